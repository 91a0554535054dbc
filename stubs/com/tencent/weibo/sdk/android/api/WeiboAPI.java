// Stand-in for the Tencent weibo SDK (com.tencent.weibo.sdk.android): posting a weibo, answered as posted.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	public WeiboAPI(AccountModel account) {
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude, Bitmap pic,
			int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultClass, int resultType) {
		addWeibo(context, content, format, longitude, latitude, syncFlag, compatibleFlag, callback, resultClass, resultType);
	}

	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> resultClass, int resultType) {
		// Answers success at once, on the caller's thread, with no request sent; the SDK posts
		// over the network.
		callback.onResult(new ModelResult(true, ""));
	}
}
