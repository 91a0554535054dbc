/*
 * Process-wide singleton for the signed-in user, holding credentials, login state, preferences and
 * profile data. getInstance creates it lazily. clear swaps in a fresh instance but carries the
 * push flag over, so references obtained earlier keep the old data. SharedUser fills and saves
 * this same instance.
 */
package com.torvevo.hainan.bean;

/**
 * 当前用户（单例）。登录状态由 currentState 决定：1 为已登录。
 */
public class User {

	private static User instance;

	/**
	 * Last server response for a user request; SharedUser does not persist it.
	 */
	private ResponseResult responseResult;
	private String userId;
	private String username;
	private String password;
	private int currentState;
	private boolean autoLogin;
	private boolean rememberPassword;
	// 未保存过推送设置时，推送默认开启
	private boolean pushflag = true;
	private String phone;
	private String userPhotoUrl;
	private String sinaToken;
	private long sinaExpiration;
	private String sinaUid;
	private String userCodes;
	private String userRankImgUrl;
	private String userRank;
	private String userIntegral;

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	/** 注销：清空当前用户，推送设置保留 */
	public static synchronized void clear() {
		// Read through getInstance, so the flag is captured even when no user existed yet; in that
		// case it is the default true.
		boolean pushflag = getInstance().pushflag;
		// Replacing the instance rather than resetting fields drops every other value, including
		// ids and tokens.
		instance = new User();
		instance.pushflag = pushflag;
	}

	/**
	 * Any currentState other than 1, including the default 0, counts as logged out.
	 */
	public boolean isLogined() {
		return currentState == 1;
	}
	public int getCurrentState() {
		return currentState;
	}
	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}
	public ResponseResult getResponseResult() {
		return responseResult;
	}
	public void setResponseResult(ResponseResult responseResult) {
		this.responseResult = responseResult;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public boolean isAutoLogin() {
		return autoLogin;
	}
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	public boolean isRememberPassword() {
		return rememberPassword;
	}
	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}
	public boolean isPushflag() {
		return pushflag;
	}
	public void setPushflag(boolean pushflag) {
		this.pushflag = pushflag;
	}
	/**
	 * The phone, photo, Sina and rank fields can be set but not read back in this class.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}
	public void setSinaToken(String sinaToken) {
		this.sinaToken = sinaToken;
	}
	public void setSinaExpiration(long sinaExpiration) {
		this.sinaExpiration = sinaExpiration;
	}
	public void setSinaUid(String sinaUid) {
		this.sinaUid = sinaUid;
	}
	public void setUserCodes(String userCodes) {
		this.userCodes = userCodes;
	}
	public void setUserRankImgUrl(String userRankImgUrl) {
		this.userRankImgUrl = userRankImgUrl;
	}
	public void setUserRank(String userRank) {
		this.userRank = userRank;
	}
	public void setUserIntegral(String userIntegral) {
		this.userIntegral = userIntegral;
	}
}
