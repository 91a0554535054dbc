// Stand-in for the Tencent weibo SDK (com.tencent.weibo.sdk.android): sign-in, answered as for a user who accepts.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {

	private static OnAuthListener listener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	/**
	 * Answers passed at once with a fixed token, where the SDK opens the weibo app and answers
	 * later.
	 */
	public static void auth(Context context, String extra) {
		WeiboToken token = new WeiboToken();
		token.accessToken = "tencent-access-token";
		token.expiresIn = 2592000;
		token.openID = "tencent-open-id";
		token.omasKey = "tencent-open-key";
		listener.onAuthPassed("tencent_user", token);
	}

	public static void unregister(Context context) {
		listener = null;
	}
}
