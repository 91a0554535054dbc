// Stand-in for the Sina weibo SDK (com.sina.weibo.sdk): posting a status, answered as posted.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import org.json.JSONObject;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		update(content, lat, lon, listener);
	}

	/** Answers the posted status as JSON. */
	public void update(String content, String lat, String lon, RequestListener listener) {
		listener.onComplete("{\"text\":" + JSONObject.quote(content) + "}");
	}
}
