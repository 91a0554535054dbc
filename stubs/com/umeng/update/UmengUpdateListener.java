// Stand-in for the Umeng update SDK (com.umeng.update): the answer to an update check.
package com.umeng.update;

public interface UmengUpdateListener {

	/** updateStatus: 0 an update, 1 none, 2 not on Wi-Fi, 3 timed out. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
