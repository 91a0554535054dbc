// Stand-in for the Tencent weibo SDK (com.tencent.weibo.sdk.android): the answer to an API request.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

	private boolean success;
	private String error_message;

	public ModelResult(boolean success, String error_message) {
		this.success = success;
		this.error_message = error_message;
	}

	public boolean isSuccess() {
		return success;
	}

	/** Tokens of this stand-in do not expire. */
	public boolean isExpires() {
		return false;
	}

	public String getError_message() {
		return error_message;
	}
}
