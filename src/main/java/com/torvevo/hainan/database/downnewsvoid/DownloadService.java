/*
 * Bound service that runs each download on its own thread, saving progress through DownloadDao and
 * broadcasting each change. loadNewsRadio inserts a task row, names the target file after the new
 * id, then calls startDownloadTask, which registers a DownloadThread in threads under that id.
 * stopDownloadTask removes the entry and sets the paused flag, which the thread checks between
 * reads before it saves the final state.
 */
package com.torvevo.hainan.database.downnewsvoid;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.Constants;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台下载服务：任务保存在downloadinfo表中，文件下载到应用存储下的 Constants.DOWNLOAD_LOCAL_URL，
 * 暂停后从已下载的位置继续。进度通过广播通知"正在下载"页。
 */
public class DownloadService extends Service {

	public static final String ACTION_REFRESH_PROGRESS = "com.torvevo.hainan.action.REFRESH_PROGRESS";
	public static final String ACTION_SOCKET_CONNECTION_FAIL = "com.torvevo.hainan.action.SOCKET_CONNECTION_FAIL";
	public static final String ACTION_OCCURRED_EXCEPTION = "com.torvevo.hainan.action.OCCURRED_EXCEPTION";

	/**
	 * Clients that bind get this service object directly through LocalBinder.getService.
	 */
	private final IBinder binder = new LocalBinder();
	private DownloadDao dao;
	/** 正在运行的任务，按任务id */
	private final Map<Long, DownloadThread> threads = new HashMap<Long, DownloadThread>();

	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dao = DownloadDao.getInstance(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 新建下载任务并开始下载
	 * @param type 下载类型，保存在任务中
	 */
	public void loadNewsRadio(Content content, int type) {
		DownloadInfo info = new DownloadInfo();
		info.setName(content.getTitle());
		info.setLoadUrl(content.getDownload_url());
		info.setType(type);
		info.setState(DownloadInfo.STATE_LOADING);
		// The insert must come first, because the file name below uses the task id it assigns.
		dao.insert(info);
		File dir = new File(getExternalFilesDir(null), Constants.DOWNLOAD_LOCAL_URL);
		dir.mkdirs();
		// Example: task 7 downloading a URL ending in a.mp3 is saved as 7_a.mp3, which keeps names
		// apart for tasks whose files share a name.
		info.setFileUrl(new File(dir, info.getTaskId() + "_" + Uri.parse(info.getLoadUrl()).getLastPathSegment()).getPath());
		startDownloadTask(info);
	}

	/** 开始或继续下载 */
	public synchronized void startDownloadTask(DownloadInfo info) {
		info.setState(DownloadInfo.STATE_LOADING);
		dao.update(info);
		refresh(info);
		DownloadThread thread = new DownloadThread(info);
		// A second start for the same task replaces the map entry. The older thread keeps running,
		// but it no longer removes the entry when it ends.
		threads.put(info.getTaskId(), thread);
		thread.start();
	}

	/** 暂停下载；没有在运行的任务直接记为暂停 */
	public synchronized void stopDownloadTask(DownloadInfo info) {
		DownloadThread thread = threads.remove(info.getTaskId());
		if (thread != null) {
			// The thread saves the paused state itself once its read loop exits, so nothing is
			// written here.
			thread.paused = true;
		} else {
			info.setState(DownloadInfo.STATE_PAUSE);
			dao.update(info);
			refresh(info);
		}
	}

	private void refresh(DownloadInfo info) {
		Intent intent = new Intent(ACTION_REFRESH_PROGRESS);
		intent.putExtra("INFO", info);
		intent.putExtra("STATUS", info.getState());
		sendBroadcast(intent);
	}

	class DownloadThread extends Thread {
		private final DownloadInfo info;
		volatile boolean paused;

		DownloadThread(DownloadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(info.getLoadUrl()).openConnection();
				conn.setRequestProperty("Range", "bytes=" + info.getStartPos() + "-");
				// 服务器不支持断点续传时从头下载
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					info.setStartPos(0);
				}
				// getContentLength counts only the remaining bytes, so adding startPos gives the
				// full size. Example: resuming at 1000 with 4000 remaining gives endPos 5000.
				info.setEndPos(info.getStartPos() + conn.getContentLength());
				InputStream in = conn.getInputStream();
				RandomAccessFile out = new RandomAccessFile(info.getFileUrl(), "rw");
				// Truncates the file at startPos, so restarting from 0 leaves no stale tail bytes.
				out.setLength(info.getStartPos());
				out.seek(info.getStartPos());
				byte[] buffer = new byte[8192];
				long percent = -1;
				for (int n; !paused && (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					info.setStartPos(info.getStartPos() + n);
					// Broadcasts only when the whole percent changes, which is at most about 101
					// times per run.
					if (info.getStartPos() * 100 / info.getEndPos() != percent) {
						percent = info.getStartPos() * 100 / info.getEndPos();
						refresh(info);
					}
				}
				out.close();
				in.close();
				info.setState(paused ? DownloadInfo.STATE_PAUSE : DownloadInfo.STATE_FINISH);
			} catch (SocketException e) {
				fail(ACTION_SOCKET_CONNECTION_FAIL);
			} catch (UnknownHostException e) {
				fail(ACTION_SOCKET_CONNECTION_FAIL);
			} catch (Exception e) {
				e.printStackTrace();
				fail(ACTION_OCCURRED_EXCEPTION);
			}
			// Removes the entry only if it still maps to this thread, so a newer thread for the
			// same task stays registered.
			synchronized (DownloadService.this) {
				if (threads.get(info.getTaskId()) == this) {
					threads.remove(info.getTaskId());
				}
			}
			// Runs after success, pause or failure alike, so the stored row reflects the final
			// state.
			dao.update(info);
			refresh(info);
		}

		private void fail(String action) {
			// Failures are recorded as paused, so a later start resumes from the saved startPos.
			info.setState(DownloadInfo.STATE_PAUSE);
			sendBroadcast(new Intent(action));
		}
	}
}
