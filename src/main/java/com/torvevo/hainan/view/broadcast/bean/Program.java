/*
 * One schedule entry, with checks for whether it is on air now or not yet playable on demand. Both
 * checks compare the current second of the day from now() with a start from Utils.timeToSeconds
 * and an end of start plus duration. The date in currentdate decides whether that clock comparison
 * applies at all.
 */
package com.torvevo.hainan.view.broadcast.bean;

import com.torvevo.hainan.utils.Utils;

import java.util.Calendar;

/**
 * 节目单中的一个节目。startTime 以 时:分[:秒] 结尾（前面可带日期），duration 为秒数；
 * currentdate 与 Utils.getToday() 同格式（年在前、补零，可按字符串比较先后）。
 */
public class Program {

	private String programId;
	private String videoId;
	private String videoType;
	private String terminalType;
	private String programName;
	private String startTime;
	private String duration;
	private String currentdate;

	/** 正在播出：今天的节目，且开始 <= 现在 < 开始+时长 */
	public boolean isPlaying() {
		// now() is read once, so both bounds are tested against the same instant. For example, a
		// start of 30600 (08:30) with duration "3600" ends at 34200, so 32400 (09:00) is playing
		// and 34200 is not.
		int now = now();
		return Utils.getToday().equals(currentdate) && Utils.timeToSeconds(startTime) <= now && now < endSeconds();
	}

	/** 还没有录制完成（直播中或未开始），或没有点播参数 */
	public boolean isEmptyProgram() {
		// compareTo only orders correctly because both dates share the getToday() format, so a
		// positive result means a later day. && binds before ||, so the clock is consulted only
		// for today. currentdate must be non-null here.
		int day = currentdate.compareTo(Utils.getToday());
		return programId == null || day > 0 || day == 0 && now() < endSeconds();
	}

	private int endSeconds() {
		// duration must hold a plain integer string; null or other text makes Integer.parseInt
		// throw NumberFormatException out of both checks.
		return Utils.timeToSeconds(startTime) + Integer.parseInt(duration);
	}

	private static int now() {
		// Counts seconds since midnight in the device's default time zone, from 0 to 86399.
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
	}

	public String getProgramId() {
		return programId;
	}
	public void setProgramId(String programId) {
		this.programId = programId;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getVideoType() {
		return videoType;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	public String getTerminalType() {
		return terminalType;
	}
	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getCurrentdate() {
		return currentdate;
	}
	public void setCurrentdate(String currentdate) {
		this.currentdate = currentdate;
	}
}
