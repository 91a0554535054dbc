// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** True when WeChat took the request. */
	boolean sendReq(SendMessageToWX.Req req);
}
