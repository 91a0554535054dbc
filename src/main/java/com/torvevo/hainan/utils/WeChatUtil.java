/*
 * Sends a web page link with a title, a description and an optional thumbnail to WeChat. The two
 * public methods differ only in the scene value they pass to share.
 */
package com.torvevo.hainan.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享：网页链接，带标题、描述和缩略图
 */
public class WeChatUtil {

	private IWXAPI api;

	/**
	 * @param scene 0 好友，1 朋友圈；实际场景由调用的分享方法决定
	 */
	public WeChatUtil(Activity activity, int scene) {
		api = WXAPIFactory.createWXAPI(activity, Constants.WEIXIN_APP_ID);
		// Registration happens in the constructor, so every share goes through an api that is
		// already registered.
		api.registerApp(Constants.WEIXIN_APP_ID);
	}

	public void shareToWXSceneSession(String title, String desc, String url, Bitmap thumb) {
		share(title, desc, url, thumb, SendMessageToWX.Req.WXSceneSession);
	}

	public void shareToWXSceneTimeline(String title, String desc, String url, Bitmap thumb) {
		share(title, desc, url, thumb, SendMessageToWX.Req.WXSceneTimeline);
	}

	private void share(String title, String desc, String url, Bitmap thumb, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// 图片加载失败时不带缩略图；缩略图需很小
		if (thumb != null) {
			// The thumbnail is always scaled to 100 by 100, whatever the aspect ratio of the
			// source.
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each request's transaction tag distinct.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}
}
