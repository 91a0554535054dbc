/*
 * Holds one play stream's fields as strings, set through setters and read through getters. Because
 * it is Serializable, it can be carried in an Intent or Bundle.
 */
package com.torvevo.hainan.view.broadcast.bean;

import java.io.Serializable;

public class Stream implements Serializable{

	
	private String id;
	private String displayName;
	private String streamURL;
	private String standbyStreamURL;
	/**
	 * Kept as a string; nothing in this class interprets its value.
	 */
	private String isdefault;
	private String countParams;
	private String downLoadUrl;

	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getStreamURL() {
		return streamURL;
	}
	public void setStreamURL(String streamURL) {
		this.streamURL = streamURL;
	}
	
	public String getStandbyStreamURL() {
		return standbyStreamURL;
	}
	public void setStandbyStreamURL(String standbyStreamURL) {
		this.standbyStreamURL = standbyStreamURL;
	}
	/**
	 * Includes only id, displayName and streamURL; the other four fields are left out.
	 */
	@Override
	public String toString() {
		return "Stream [id=" + id + ", displayName=" + displayName
				+ ", streamURL=" + streamURL + "]";
	}
	public String getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
	public String getCountParams() {
		return countParams;
	}
	public void setCountParams(String countParams) {
		this.countParams = countParams;
	}
	public String getDownLoadUrl() {
		return downLoadUrl;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	
	
}
