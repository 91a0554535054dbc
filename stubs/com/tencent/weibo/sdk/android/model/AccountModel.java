// Stand-in for the Tencent weibo SDK (com.tencent.weibo.sdk.android): the signed-in account.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

	/**
	 * Keeps no token, unlike the SDK's model.
	 */
	public AccountModel(String accessToken) {
	}
}
