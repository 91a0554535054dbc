// Stand-in for the Tencent weibo SDK (com.tencent.weibo.sdk.android): the token a sign-in answers.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

	public String accessToken;
	/** Seconds. */
	public long expiresIn;
	public String openID;
	public String omasKey;
}
