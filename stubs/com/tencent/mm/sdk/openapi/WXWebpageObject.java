// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): a link to a web page.
package com.tencent.mm.sdk.openapi;

/**
 * Only the url field is here; the SDK's class also implements WXMediaMessage.IMediaObject, with
 * its argument check and serialization.
 */
public class WXWebpageObject {

	public String webpageUrl;
}
