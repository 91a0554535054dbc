/*
 * Saves and reads Sina Weibo login fields (uid, token, nickname, expiry time) in the "user_sina"
 * shared preferences and copies them to and from a SinaWeiBo bean. ShareActivity writes them after
 * authorization, reads them to label its button, and turns them into an Oauth2AccessToken for
 * posting.
 */
package com.torvevo.hainan.view.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvevo.hainan.bean.SinaWeiBo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class SinaShareKeeper {

	private static final String KEY_WEIBOID = "KEY_WEIBOID";
	private static final String KEY_WEIBO_TOKEN = "KEY_WEIBO_TOKEN";
	private static final String KEY_WEIBO_NICKNAME = "KEY_WEIBO_NICKNAME";
	private static final String KEY_WEIBO_EXPIRES_IN = "KEY_WEIBO_EXPIRES_IN";
	
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	/**
	 * Each instance opens the same preferences file and creates one editor, which writeUser
	 * commits.
	 */
	public SinaShareKeeper(Context context) {
		pref = context.getSharedPreferences("user_sina",
				Context.MODE_APPEND);
		editor = pref.edit();
	}

	/**
	 * 保存完整用户信息
	 * 
	 * @param sina
	 */
	public void writeUser(SinaWeiBo sina) {
		// Only non-empty strings and a positive expiry are written, so a blank field never erases
		// a stored value.
		if (!TextUtils.isEmpty(sina.getWeiboId())) {
			editor.putString(KEY_WEIBOID, sina.getWeiboId());
		}
		if (!TextUtils.isEmpty(sina.getWeiboNickname())) {
			editor.putString(KEY_WEIBO_NICKNAME, sina.getWeiboNickname());
		}
		if (!TextUtils.isEmpty(sina.getWeiboToken())) {
			editor.putString(KEY_WEIBO_TOKEN, sina.getWeiboToken());
		}
		if (sina.getWeiboExpiresIn() > 0) {
			editor.putLong(KEY_WEIBO_EXPIRES_IN, sina.getWeiboExpiresIn());
		}
		// commit writes synchronously, so a read right after this call sees the new values.
		editor.commit();
	}

	/**
	 * Sets every bean field, using null for a missing id or token, "" for a missing nickname and 0
	 * for a missing expiry.
	 */
	public void readSina(SinaWeiBo sina) {
		String weiboid =pref.getString(KEY_WEIBOID, null);
		String weiboNickname = pref.getString(KEY_WEIBO_NICKNAME, "");
		String weibo_token = pref.getString(KEY_WEIBO_TOKEN, null);
		long weibo_expires_in = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);
		
		sina.setWeiboId(weiboid);
		sina.setWeiboToken(weibo_token);
		sina.setWeiboExpiresIn(weibo_expires_in);
		sina.setWeiboNickname(weiboNickname);
	}
	
	/**
	 * Returns null unless both the uid and the token are stored; the expiry defaults to 0. The
	 * bean is updated only in the non-null case, and its nickname is left untouched.
	 */
	public Oauth2AccessToken readAccessToken(SinaWeiBo sina) {
		
		Oauth2AccessToken mAccessToken = null;

		String weiboid = pref.getString(KEY_WEIBOID, null);
		String weibo_token = pref.getString(KEY_WEIBO_TOKEN, null);
		long weibo_expires_in = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);
		
		if (!TextUtils.isEmpty(weiboid) && !TextUtils.isEmpty(weibo_token)) {
			mAccessToken = new Oauth2AccessToken();
			mAccessToken.setUid(weiboid);
			mAccessToken.setToken(weibo_token);
			mAccessToken.setExpiresTime(weibo_expires_in);
			
			sina.setWeiboId(weiboid);
			sina.setWeiboToken(weibo_token);
			sina.setWeiboExpiresIn(weibo_expires_in);
		}

		return mAccessToken;
	}
}
