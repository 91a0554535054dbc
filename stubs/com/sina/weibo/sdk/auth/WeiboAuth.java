// Stand-in for the Sina weibo SDK (com.sina.weibo.sdk): sign-in, answered as for a user who accepts.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", "1000000001");
		values.putString("access_token", "sina-access-token");
		values.putString("expires_in", "2592000");
		values.putString("userName", "weibo_user");
		listener.onComplete(values);
	}
}
