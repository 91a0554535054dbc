// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): a request to share a message.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		/** To a friend's chat. */
		public static final int WXSceneSession = 0;
		/** To the friends' timeline. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
