// Stand-in for the Sina weibo SDK (com.sina.weibo.sdk): user look-up; the app passes no listener, so nothing answers.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
	}

	public void show(String screenName, RequestListener listener) {
	}
}
