/*
 * Holds one report as read from the server: text fields, a location, a single image link, and
 * lists of images, videos and audio items. The has* methods give callers one check per optional
 * part. A string counts as present only when it is neither null nor empty, and a list only when it
 * is non-null with at least one element. Getters return the stored lists themselves, so a caller
 * that changes one changes this report too.
 */
package com.torvevo.hainan.view.baoliao.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 一条爆料
 */
public class ContentBaoliao {

	private int id;
	private String title;
	private String intro;
	private String tags;
	private String address;
	private String username;
	private String usernickname;
	private String identity;
	private String time;
	private String videoUrl;
	private String audioUrl;
	private String imgUrl;
	private String message;
	private String reply;
	private String shareUrl;
	private List<String> imgUrlList;
	private List<Media> videoList;
	private List<Media> audioList;
	private int status;
	private int iconKeywordType;
	/**
	 * Longitude and latitude stay at 0.0 when never set, so a missing location cannot be told
	 * apart from the point 0,0.
	 */
	private double longitude;
	private double latitude;

	/**
	 * TextUtils.isEmpty treats null and "" alike, so a field the server left out and one it sent
	 * empty both read as absent; the other string checks below follow the same rule.
	 */
	public boolean hasAddress() {
		return !TextUtils.isEmpty(address);
	}
	public boolean hasUsername() {
		return !TextUtils.isEmpty(username);
	}
	public boolean hasTime() {
		return !TextUtils.isEmpty(time);
	}
	public boolean hasMsg() {
		return !TextUtils.isEmpty(message);
	}
	public boolean hasReply() {
		return !TextUtils.isEmpty(reply);
	}
	public boolean hasShareUrl() {
		return !TextUtils.isEmpty(shareUrl);
	}
	public boolean hasImgList() {
		// The null test runs first, so a report parsed without an image list returns false instead
		// of throwing; the video and audio checks follow the same pattern.
		return imgUrlList != null && !imgUrlList.isEmpty();
	}
	public boolean hasVideoList() {
		return videoList != null && !videoList.isEmpty();
	}
	public boolean hasAudioList() {
		return audioList != null && !audioList.isEmpty();
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public List<String> getImgUrlList() {
		return imgUrlList;
	}
	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}
	public List<Media> getVideoList() {
		return videoList;
	}
	public void setVideoList(List<Media> videoList) {
		this.videoList = videoList;
	}
	public List<Media> getAudioList() {
		return audioList;
	}
	public void setAudioList(List<Media> audioList) {
		this.audioList = audioList;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setIconKeywordType(int iconKeywordType) {
		this.iconKeywordType = iconKeywordType;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
