/*
 * Stores download tasks in the downloadinfo table through a SQLiteOpenHelper and deletes their
 * files. insert writes the first row and copies the new row id back as the task id, and update,
 * delete and the file naming all rely on that id. Tab code 20000 selects finished tasks and every
 * other code selects the rest. Listing and bulk delete share one where clause, so they always
 * agree. getInstance rebuilds the shared instance when the application context differs.
 */
package com.torvevo.hainan.database.downnewsvoid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.hainan.database.SQLiteOpenHelper;
import com.torvevo.hainan.database.Tables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务的数据库操作类（downloadinfo表）。
 * getInfos/deleteAll 的参数是"我的下载"的分页id：10000 正在下载，20000 已经下载。
 */
public class DownloadDao {

	private static DownloadDao instance;
	private Context context;
	private SQLiteOpenHelper dbHelper;

	public DownloadDao(Context context) {
		// Keeps the application context so that the long-lived singleton does not hold an
		// Activity.
		this.context = context.getApplicationContext();
		dbHelper = new SQLiteOpenHelper(this.context);
	}

	public static synchronized DownloadDao getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DownloadDao(context);
		}
		return instance;
	}

	private SQLiteDatabase db() {
		return dbHelper.getWritableDatabase();
	}

	/** 新增任务，写回任务id */
	public void insert(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put(Tables.TABLE_LOAD_TITLE, info.getName());
		values.put(Tables.TABLE_LOAD_LOADURL, info.getLoadUrl());
		values.put(Tables.TABLE_LOAD_TYPE, info.getType());
		values.put(Tables.TABLE_LOAD_STATE, info.getState());
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed, and that value
		// becomes the task id.
		info.setTaskId(db().insert(Tables.TABLE_LOAD_NAME, null, values));
	}

	/** 保存文件位置、进度和状态 */
	public void update(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put(Tables.TABLE_LOAD_FILEURL, info.getFileUrl());
		values.put(Tables.TABLE_LOAD_STARTPOS, info.getStartPos());
		values.put(Tables.TABLE_LOAD_ENDPOS, info.getEndPos());
		values.put(Tables.TABLE_LOAD_STATE, info.getState());
		// Only the file path, progress and state change; title, URL and type stay as inserted.
		db().update(Tables.TABLE_LOAD_NAME, values, Tables.TABLE_LOAD_ID + " = ?",
				new String[] { String.valueOf(info.getTaskId()) });
	}

	private static String where(int code) {
		// Example: code 20000 gives state = 500, which matches finished tasks. Code 10000 gives
		// state <> 500, so both loading (200) and paused (400) tasks appear on the downloading
		// tab.
		return Tables.TABLE_LOAD_STATE + (code == 20000 ? " = ?" : " <> ?");
	}

	public List<DownloadInfo> getInfos(int code) {
		Cursor cursor = db().query(Tables.TABLE_LOAD_NAME, null, where(code),
				new String[] { String.valueOf(DownloadInfo.STATE_FINISH) }, null, null, Tables.TABLE_LOAD_ID);
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			info.setTaskId(cursor.getLong(cursor.getColumnIndex(Tables.TABLE_LOAD_ID)));
			info.setName(cursor.getString(cursor.getColumnIndex(Tables.TABLE_LOAD_TITLE)));
			info.setLoadUrl(cursor.getString(cursor.getColumnIndex(Tables.TABLE_LOAD_LOADURL)));
			info.setFileUrl(cursor.getString(cursor.getColumnIndex(Tables.TABLE_LOAD_FILEURL)));
			info.setStartPos(cursor.getLong(cursor.getColumnIndex(Tables.TABLE_LOAD_STARTPOS)));
			info.setEndPos(cursor.getLong(cursor.getColumnIndex(Tables.TABLE_LOAD_ENDPOS)));
			info.setType(cursor.getInt(cursor.getColumnIndex(Tables.TABLE_LOAD_TYPE)));
			info.setState(cursor.getInt(cursor.getColumnIndex(Tables.TABLE_LOAD_STATE)));
			infos.add(info);
		}
		cursor.close();
		return infos;
	}

	/** 删除任务和它已下载的文件 */
	public void delete(long taskId) {
		// Files are removed before the rows, because deleting the rows first would lose the stored
		// paths.
		deleteFiles(Tables.TABLE_LOAD_ID + " = ?", String.valueOf(taskId));
		db().delete(Tables.TABLE_LOAD_NAME, Tables.TABLE_LOAD_ID + " = ?", new String[] { String.valueOf(taskId) });
	}

	/** 删除一个分页的所有任务和文件 */
	public void deleteAll(int code) {
		String state = String.valueOf(DownloadInfo.STATE_FINISH);
		deleteFiles(where(code), state);
		db().delete(Tables.TABLE_LOAD_NAME, where(code), new String[] { state });
	}

	private void deleteFiles(String where, String arg) {
		Cursor cursor = db().query(Tables.TABLE_LOAD_NAME, new String[] { Tables.TABLE_LOAD_FILEURL }, where,
				new String[] { arg }, null, null, null);
		while (cursor.moveToNext()) {
			if (cursor.getString(0) != null) {
				// The result of File.delete is ignored, and the row is deleted either way.
				new File(cursor.getString(0)).delete();
			}
		}
		cursor.close();
	}

	/** 播放页按它决定能否下载：这个地址还没有下载任务时为true */
	public boolean hasNoTask(String downloadUrl) {
		Cursor cursor = db().query(Tables.TABLE_LOAD_NAME, null, Tables.TABLE_LOAD_LOADURL + " = ?",
				new String[] { downloadUrl }, null, null, null);
		// Any row with this URL counts, whatever its state, so finished and paused tasks also
		// block a new download.
		boolean none = cursor.getCount() == 0;
		cursor.close();
		return none;
	}
}
