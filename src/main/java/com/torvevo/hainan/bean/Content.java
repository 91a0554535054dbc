/*
 * General Serializable content record holding ids, titles, two separate image links, media URLs,
 * album data, an attached Channel, a stream list and a push flag. It is a flat getter and setter
 * bag with no logic, and BusinessContent extends it. Because it is Serializable, every
 * non-transient field must serialize too when an instance is serialized. That includes mChannel
 * and each element of mStreams.
 */
package com.torvevo.hainan.bean;

import com.torvevo.hainan.view.broadcast.bean.Stream;

import java.io.Serializable;
import java.util.List;

/**
 * 内容（新闻、视频、频道收藏、设置行等）。imgUrl 与 imageURL 是两个不同的属性。
 */
public class Content implements Serializable {

	private int id;
	private String title;
	/**
	 * type and types are separate ints, and nothing here relates them. Both default to 0 when
	 * unset.
	 */
	private int type;
	private int types;
	/**
	 * imgUrl and imageURL are independent fields, and setting one leaves the other null.
	 */
	private String imgUrl;
	private String imageURL;
	private String intro;
	private String time;
	private String linkURL;
	private String webURL;
	private int albumId;
	/**
	 * album is a primitive flag that stays false until set, independent of albumId, which defaults
	 * to 0.
	 */
	private boolean album;
	private String albumTitle;
	private String refUrl;
	private String shareUrl;
	private String source;
	private String full_text;
	private String play_url;
	private String download_url;
	/**
	 * comment_num, submitId, submitTitle and albumTitle have setters but no getters in this class.
	 */
	private int comment_num;
	private int submitId;
	private String submitTitle;
	private String create;
	/**
	 * Stored by reference; the getter returns the same list that was set.
	 */
	private List<String> displayNameList;
	/**
	 * mChannel can only be written here, through setmChannel, which keeps the field's m prefix in
	 * its name.
	 */
	private Channel mChannel;
	/**
	 * Holds Stream objects from the broadcast package and stays null until setmStreams is called.
	 */
	private List<Stream> mStreams;
	/**
	 * Defaults to false, unlike User.pushflag, which defaults to true.
	 */
	private boolean flagPush;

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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getTypes() {
		return types;
	}
	public void setTypes(int types) {
		this.types = types;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLinkURL() {
		return linkURL;
	}
	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}
	public String getWebURL() {
		return webURL;
	}
	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}
	public int getAlbumId() {
		return albumId;
	}
	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}
	public boolean isAlbum() {
		return album;
	}
	public void setAlbum(boolean album) {
		this.album = album;
	}
	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}
	public String getRefUrl() {
		return refUrl;
	}
	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getFull_text() {
		return full_text;
	}
	public void setFull_text(String full_text) {
		this.full_text = full_text;
	}
	public String getPlay_url() {
		return play_url;
	}
	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}
	public void setSubmitId(int submitId) {
		this.submitId = submitId;
	}
	public void setSubmitTitle(String submitTitle) {
		this.submitTitle = submitTitle;
	}
	public String getCreate() {
		return create;
	}
	public void setCreate(String create) {
		this.create = create;
	}
	public List<String> getDisplayNameList() {
		return displayNameList;
	}
	public void setDisplayNameList(List<String> displayNameList) {
		this.displayNameList = displayNameList;
	}
	public void setmChannel(Channel mChannel) {
		this.mChannel = mChannel;
	}
	public List<Stream> getmStreams() {
		return mStreams;
	}
	public void setmStreams(List<Stream> mStreams) {
		this.mStreams = mStreams;
	}
	public boolean isFlagPush() {
		return flagPush;
	}
	public void setFlagPush(boolean flagPush) {
		this.flagPush = flagPush;
	}
}
