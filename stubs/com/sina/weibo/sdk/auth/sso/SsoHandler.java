// Stand-in for the Sina weibo SDK (com.sina.weibo.sdk): sign-in through the weibo app, never started by the app.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuth;

public class SsoHandler {

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}
}
