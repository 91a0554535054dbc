// Stand-in for the Umeng update SDK (com.umeng.update): every check answers that there is no update.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	/** Answers later on the main thread, so a listener set right after this call gets the answer. */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	/** The answer does not depend on the network. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** No update means there is nothing to pop up. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Not reached: there is never an update to show. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
