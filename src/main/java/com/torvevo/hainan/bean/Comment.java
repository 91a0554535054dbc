/*
 * Plain holder for one merchant comment: the author name, the text and the creation time, all kept
 * as strings exactly as set.
 */
package com.torvevo.hainan.bean;

/**
 * 商家评论
 */
public class Comment {

	private String userName;
	private String description;
	/**
	 * Kept as text, so no date parsing or validation happens here.
	 */
	private String createdTime;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
}
