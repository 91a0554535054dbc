/*
 * Extends Android's SQLiteOpenHelper to open hainan_database.db at version 1, delegating table
 * creation to Tables.createTable and rebuilding tables on upgrade.
 */
package com.torvevo.hainan.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作类
 * @FileName  com.torvevo.hainan.database.SQLiteOpenHelper.java
 */
public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper{
	public static String DATABASE_NAME = "hainan_database.db";
	public static int DATABASE_VERSION = 1;
	private SQLiteDatabase database;

	public SQLiteDatabase getDatabase() {
		return database;
	}
	public SQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			// Opening in the constructor triggers onCreate on first run; if opening fails the
			// exception is only printed and getDatabase returns null.
			database = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Tables.createTable(db);
	}

	/*
	 * 更新数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DATABASE_VERSION drops these six tables and recreates them, so their data is
		// lost; downloadinfo is not dropped and keeps its rows, because createTable uses IF NOT
		// EXISTS.
		db.execSQL("drop table if exists "+Tables.TABLE_VOTE);
		db.execSQL("drop table if exists "+Tables.TABLE_WEATHER);
		db.execSQL("drop table if exists "+Tables.TABLE_NEWS);
		db.execSQL("drop table if exists "+Tables.TABLE_HISTROY);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.TABLE_ZD_FAVORITE);
		db.execSQL("drop table if exists "+Tables.TABLE_HOUSE_HISTROY);
		onCreate(db);
	}
}
