// Stand-in for the Tencent weibo SDK (com.tencent.weibo.sdk.android): the web sign-in screen, not reached since sign-in through the app passes.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;

public class Authorize extends Activity {
}
