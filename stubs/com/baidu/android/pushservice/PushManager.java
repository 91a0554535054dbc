// Stand-in for the Baidu push SDK (com.baidu.android.pushservice): keeps only whether push is started.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/** True between startWork and stopWork. */
	static boolean working;

	public static void startWork(Context context, int loginType, String apiKey) {
		working = true;
	}

	public static void stopWork(Context context) {
		working = false;
	}
}
