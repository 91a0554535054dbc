/*
 * Serializable value object for a live channel, holding its name, image, share link, media type
 * fields and display names. Several fields can be written but not read back.
 */
package com.torvevo.hainan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播频道（广播、电视）
 */
public class Channel implements Serializable {

	/**
	 * The id is kept as a String, unlike Content and Category, which use int.
	 */
	private String id;
	private String channelName;
	private String imageUrl;
	private String shareUrl;
	private String avType;
	private String channelType;
	private String playName;
	private String bitStreamType;
	/**
	 * The field type is only List, so the list assigned here must itself be serializable if the
	 * Channel is serialized.
	 */
	private List<String> displayNameList;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getAvType() {
		return avType;
	}
	public void setAvType(String avType) {
		this.avType = avType;
	}
	/**
	 * channelType, playName and bitStreamType have setters only, so nothing in this class reads
	 * them back.
	 */
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	public void setPlayName(String playName) {
		this.playName = playName;
	}
	public void setBitStreamType(String bitStreamType) {
		this.bitStreamType = bitStreamType;
	}
	public List<String> getDisplayNameList() {
		return displayNameList;
	}
	public void setDisplayNameList(List<String> displayNameList) {
		this.displayNameList = displayNameList;
	}
}
