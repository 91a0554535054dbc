/*
 * Persists the User singleton's login record and push flag in the private user_info preferences
 * file, and reads them back into that same singleton. Both read methods fill User.getInstance()
 * and return it, so they overwrite whatever the in-memory user held.
 */
package com.torvevo.hainan.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息。推送标志与登录记录分开保存：注销只清登录记录。
 */
public class SharedUser {

	private static final String NAME = "user_info";
	private SharedPreferences sp;

	public SharedUser(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 把保存的登录记录读入当前用户并返回它（重启后仍是已登录）；没有保存过用户时返回null */
	public User readUserInfo() {
		// userId marks a saved login record. Whether it is present alone decides if the other keys
		// are read.
		if (!sp.contains("userId")) {
			return null;
		}
		User user = User.getInstance();
		user.setUserId(sp.getString("userId", null));
		user.setUsername(sp.getString("username", null));
		user.setPassword(sp.getString("password", null));
		user.setCurrentState(sp.getInt("currentState", 0));
		user.setAutoLogin(sp.getBoolean("autoLogin", false));
		user.setRememberPassword(sp.getBoolean("rememberPassword", false));
		return user;
	}

	/** 把保存的推送标志读入当前用户并返回它；没有保存过时返回null */
	public User readUserInfoPush() {
		if (!sp.contains("pushflag")) {
			return null;
		}
		User user = User.getInstance();
		// The default true is never used, because the key was just checked to exist.
		user.setPushflag(sp.getBoolean("pushflag", true));
		return user;
	}

	/** 总是保存推送标志；有用户ID时才保存登录记录，未登录的用户不会覆盖它 */
	public void writeUserInfo(User user) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("pushflag", user.isPushflag());
		// Guarded on userId, so saving after User.clear() leaves the previous login record on
		// disk.
		if (user.getUserId() != null) {
			editor.putString("userId", user.getUserId());
			editor.putString("username", user.getUsername());
			editor.putString("password", user.getPassword());
			editor.putInt("currentState", user.getCurrentState());
			editor.putBoolean("autoLogin", user.isAutoLogin());
			editor.putBoolean("rememberPassword", user.isRememberPassword());
		}
		// commit writes synchronously, so this call blocks until the file is saved.
		editor.commit();
	}

	public void clearUserInfo() {
		sp.edit().remove("userId").remove("username").remove("password").remove("currentState")
				.remove("autoLogin").remove("rememberPassword").commit();
	}
}
