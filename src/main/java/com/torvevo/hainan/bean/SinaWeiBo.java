/*
 * Lazily created singleton holding the Weibo authorization id, token, nickname and expiry.
 * getInstance is synchronized so that concurrent first calls share one instance.
 */
package com.torvevo.hainan.bean;

/**
 * 新浪微博授权信息（单例）
 */
public class SinaWeiBo {

	private static SinaWeiBo instance;

	/**
	 * Only creation is synchronized; the fields themselves are read and written without locking.
	 */
	private String weiboId;
	private String weiboToken;
	private String weiboNickname;
	/**
	 * Kept as a long with no unit conversion here, and it stays 0 until set.
	 */
	private long weiboExpiresIn;

	public static synchronized SinaWeiBo getInstance() {
		if (instance == null) {
			instance = new SinaWeiBo();
		}
		return instance;
	}
	public String getWeiboId() {
		return weiboId;
	}
	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}
	public String getWeiboToken() {
		return weiboToken;
	}
	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}
	public String getWeiboNickname() {
		return weiboNickname;
	}
	public void setWeiboNickname(String weiboNickname) {
		this.weiboNickname = weiboNickname;
	}
	public long getWeiboExpiresIn() {
		return weiboExpiresIn;
	}
	public void setWeiboExpiresIn(long weiboExpiresIn) {
		this.weiboExpiresIn = weiboExpiresIn;
	}
}
