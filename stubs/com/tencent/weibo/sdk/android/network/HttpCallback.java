// Stand-in for the Tencent weibo SDK (com.tencent.weibo.sdk.android): the answer to an API request.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

	void onResult(Object object);
}
