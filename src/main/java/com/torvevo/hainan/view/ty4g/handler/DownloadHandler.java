/*
 * Downloads an app's APK through the system DownloadManager and opens the package installer when
 * the download finishes. downloadApk classifies the network with checkNet: with no network it
 * shows a toast, on mobile data it asks first, and on Wi-Fi it downloads at once. doDownload
 * enqueues the request and then registers a broadcast receiver keyed on the returned download id.
 * The receiver launches the installer and unregisters itself, so each call handles exactly one
 * completion.
 */
package com.torvevo.hainan.view.ty4g.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.torvevo.hainan.bean.App;
import com.torvevo.hainan.utils.NetworkType;

/**
 * APK下载处理.
 * 
 */
public class DownloadHandler {

	/**
	 * 根据网络类型下载apk, 非WIFI环境下先询问用户.
	 * 
	 * @param activity
	 * @param app
	 */
	public static void downloadApk(final Activity activity, final App app) {
		// checkNet falls back to NONE on any error, so failures also end in the "network
		// unavailable" toast.
		NetworkType type = checkNet(activity);
		if (type == NetworkType.NONE) {
			Toast.makeText(activity, "当前网络不可用", Toast.LENGTH_LONG).show();
		} else if (type == NetworkType.MOBILE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("您当前处于非WIFI环境，要继续下载么？");
			// The download starts only after the user confirms; the negative button just shows a
			// toast.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					doDownload(activity, app, false);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(activity, "取消下载", Toast.LENGTH_LONG).show();
				}
			});
			builder.show();
		} else if (type == NetworkType.WIFI) {
			doDownload(activity, app, true);
		}
	}

	/**
	 * 通过DownloadManager下载, 完成后打开安装界面.
	 * 
	 * @param context
	 * @param app
	 * @param isWIFI
	 */
	public static void doDownload(final Context context, App app, boolean isWIFI) {
		try {
			// A null URL from the feed makes Uri.parse throw, which the catch below only logs, so
			// no toast appears.
			String url = app.getUrl();
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// The system notification stays visible after completion, so the user can tap it
			// later.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The file lands in the public Downloads directory and is named after the app, for
			// example "Foo" becomes "Foo.apk".
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, app.getName() + ".apk");
			final DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// enqueue returns the id that identifies this download in later completion broadcasts.
			final long downloadReference = mgr.enqueue(request);

			Toast.makeText(context, app.getName() + "开始下载", Toast.LENGTH_LONG).show();

			IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Completion broadcasts arrive for every download; -1 is the fallback when the
					// extra is missing. For example, if enqueue returned 42, only a broadcast
					// carrying id 42 gets past this check.
					if (downloadReference == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
						// Null when the download failed; otherwise a content URI the installer may read.
						Uri apkUri = mgr.getUriForDownloadedFile(downloadReference);
						if (apkUri != null) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(apkUri, "application/vnd.android.package-archive");
							// NEW_TASK is required because the receiving context need not be an
							// Activity, and the read grant lets the installer open the content
							// URI.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							context.startActivity(install);
						}

						// Unregistering happens whether or not the download succeeded, so the
						// receiver runs once; broadcasts for other ids leave it registered.
						context.unregisterReceiver(this);
					}
				}
			};

			context.registerReceiver(downloadReceiver, downloadFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * check network type.
	 * 
	 * @param context
	 * @return
	 */
	public static NetworkType checkNet(Context context) {
		try {
			// A missing or unavailable active network gives NONE. Other connection types, such as
			// Ethernet, also fall through to the final NONE.
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if (info == null) {
				return NetworkType.NONE;
			} else if (!info.isAvailable()) {
				return NetworkType.NONE;
			} else {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					return NetworkType.WIFI;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					return NetworkType.MOBILE;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return NetworkType.NONE;
	}
}
