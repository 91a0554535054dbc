/*
 * Serializable record of one download task that mirrors a downloadinfo row. DownloadDao reads and
 * writes it, and DownloadService changes its progress and state while downloading.
 */
package com.torvevo.hainan.database.downnewsvoid;

import java.io.Serializable;

/**
 * 一个下载任务（downloadinfo表的一行）。
 * 状态：200 下载中，400 已暂停，500 已完成。
 */
public class DownloadInfo implements Serializable {

	/**
	 * State codes stored in the state column. DownloadDao treats every value other than
	 * STATE_FINISH as unfinished.
	 */
	public static final int STATE_LOADING = 200;
	public static final int STATE_PAUSE = 400;
	public static final int STATE_FINISH = 500;

	/**
	 * The row id assigned by DownloadDao.insert; it is 0 before insertion.
	 */
	private long taskId;
	private String name;
	private String loadUrl;
	private String fileUrl;
	/**
	 * Also used as the resume offset that DownloadService sends in the Range header.
	 */
	private long startPos;
	private long endPos;
	private int type;
	private int state;

	public long getTaskId() {
		return taskId;
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLoadUrl() {
		return loadUrl;
	}
	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	/** 已下载的字节数 */
	public long getStartPos() {
		return startPos;
	}
	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}
	/** 文件总字节数，未知时为0 */
	public long getEndPos() {
		return endPos;
	}
	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
}
