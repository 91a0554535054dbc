// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): WeChat takes every request, as for a user who accepts.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/** The last request WeChat took. */
	static SendMessageToWX.Req sent;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				sent = req;
				return true;
			}
		};
	}
}
