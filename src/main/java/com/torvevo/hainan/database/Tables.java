/*
 * Collects table and column names as constants and builds the CREATE TABLE IF NOT EXISTS
 * statements for the app's local SQLite database. createTable runs six of these statements when
 * the helper first creates the database, and the services and DAO refer to the table names defined
 * here, so renaming a constant changes the table they read. The news and history tables share one
 * column layout, which lets both services map Content objects the same way.
 */
package com.torvevo.hainan.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Tables {
	private static String Tag = "database.Tables";
	
	/**
	 * Key column of the weather, news, history and vote tables; the services sort on it to get the
	 * newest rows first.
	 */
	public static final String FIELD_ID = "_id";
	public static final String TABLE_TV_NAME = "channel_name";
	public static final String TABLE_TV_TYPE = "type";
	public static final String TABLE_TV_ID = "id";
	public static final String TABLE_TV_FAVORITE = "tvlive_favorite";
	public static final String TABLE_BD_FAVORITE = "tvbd_favorite";
	public static final String TABLE_BD_NAME = "channel_name";
	public static final String TABLE_BD_TYPE = "type";
	public static final String TABLE_BD_ID = "id";
	public static final String TABLE_ZD_FAVORITE = "zhengdang_favorite";
	public static final String TABLE_ZD_ID = "id";
	public static final String TABLE_ZD_ITEM_ID = "item_id";
    public static final String TABLE_ZD_IMG = "img_url";
	public static final String TABLE_ZD_TYPE = "type";
	public static final String TABLE_ZD_CONTENT= "content";
	/**
	 * Name used by HaiNanVoteDAO.query and onUpgrade; HaiNanVoteDAO.insert writes the same name
	 * literally in its SQL.
	 */
	public static final String  TABLE_VOTE="user_vote";
	
	public static final String TABLE_LOAD_NAME = "downloadinfo";
	public static final String TABLE_LOAD_ID = "downloadinfoId";
	public static final String TABLE_LOAD_TITLE = "titleid";
	public static final String TABLE_LOAD_LOADURL = "loadurl";
	public static final String TABLE_LOAD_FILEURL = "fileurl";
	public static final String TABLE_LOAD_LOCALName = "localname";
	public static final String TABLE_LOAD_STARTPOS = "startPos";
	public static final String TABLE_LOAD_ENDPOS = "endPos";
	public static final String TABLE_LOAD_TYPE = "loadtype";
	public static final String TABLE_LOAD_STATE = "loadstate";
	public static final String TABLE_LOAD_PID = "progrmId";
	public static final String TABLE_LOAD_PIC = "progrmImage";
	
	public static String TABLE_WEATHER="weather";
	/**
	 * 新闻缓存列表
	 */
	public static final String TABLE_NEWS="hannannews";
	/**
	 * 历史记录表
	 */
	public static final String TABLE_HISTROY="hisrecord";
	/**
	 * 住房的历史记录
	 */
	public static final String TABLE_HOUSE_HISTROY="househisrecord";
	
	
	
	/**
	 * Order: downloadinfo, news, weather, history, vote, favorites. All run in one try, so an
	 * exception stops the later statements and is only printed, leaving the earlier tables in
	 * place; IF NOT EXISTS makes a rerun leave existing tables untouched.
	 */
	public static void createTable(SQLiteDatabase db){
		try {
			Log.v(Tag,"开始创建表！！！");
			db.execSQL(getTableLoadSQL());
			db.execSQL(getNewsTableSQL());
			db.execSQL(getWeatherTableSQL());
			db.execSQL(getHisTableSQL());
			// SQLite does not enforce the VARCHAR length, so longer vote ids are still stored
			// whole.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TABLE_VOTE + "("
					+ Tables.FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "voteid VARCHAR(20)" + ");");
			db.execSQL(getTableZDSQL());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void dropAllTable(SQLiteDatabase db){
		try {
			Log.v(Tag,"删除所有表！！！");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getTableLoadSQL(){
		String sql="";
		// The statement is built piece by piece and logged, giving e.g. CREATE TABLE IF NOT EXISTS
		// downloadinfo ( downloadinfoId INTEGER primary key AutoIncrement,titleid TEXT, …
		// progrmImage TEXT ).
		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_LOAD_NAME;
		sql += " ( ";
		sql += TABLE_LOAD_ID + " INTEGER primary key AutoIncrement,";
		sql += TABLE_LOAD_TITLE + " TEXT,";
		sql += TABLE_LOAD_LOADURL + " TEXT,";
		sql += TABLE_LOAD_FILEURL + " TEXT,";
		sql += TABLE_LOAD_LOCALName + " TEXT,";
		sql += TABLE_LOAD_STARTPOS + " INTEGER,";
		sql += TABLE_LOAD_ENDPOS + " INTEGER,";
		sql += TABLE_LOAD_TYPE + " INTEGER,";
		sql += TABLE_LOAD_STATE + " INTEGER,";
		sql += TABLE_LOAD_PID + " INTEGER,";
		sql += TABLE_LOAD_PIC + " TEXT";
		sql += " ) ";
		Log.v(Tag,sql);
		return sql;
	}
	
	public static String getWeatherTableSQL(){
		String sql="CREATE TABLE IF NOT EXISTS "
				+ TABLE_WEATHER + "("
				+ Tables.FIELD_ID + " INTEGER primary key AutoIncrement,"
				+ "cityid INTEGER,"
				+ "name VARCHAR(50),"
				+ "enname VARCHAR(50)"
				+ ")";
		return sql;
	}
	
	/**
	 * Unlike the news tables, this favorites table uses id rather than _id as its key and stores
	 * type as TEXT.
	 */
	public static String getTableZDSQL() {
		String sql = "";
		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_ZD_FAVORITE;
		sql += " ( ";
		sql += TABLE_ZD_ID + " INTEGER primary key AutoIncrement,";
		sql += TABLE_ZD_ITEM_ID + " INTEGER,";
		sql += TABLE_ZD_IMG + " TEXT,";
		sql += TABLE_ZD_CONTENT+ " TEXT,";
		sql += TABLE_ZD_TYPE + " TEXT"; 
		sql += " ) ";
		Log.v(Tag, sql);
		return sql;
	}
	
	/**
	 * 新闻列表
	 * @return
	 */
	public static String getNewsTableSQL(){
		// newsid carries no unique constraint, so the same item may appear in several rows; the
		// title and imageurl lengths are not enforced by SQLite.
		String sql =  "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS + "("
				+FIELD_ID+" INTEGER primary key AutoIncrement," 
				+"newsid INTEGER,"
				+"title VARCHAR(100),"
				+"type INTEGER,"
				+"types INTEGER,"
				+"imageurl VARCHAR(50),"
				+"introduce TEXT"
				+ ")" ;
		
		return sql;
		
	}
	
	/**
	 * 历史记录的表
	 * @return
	 */
	public static String getHisTableSQL(){
		// Column for column the same as the news table, so Content maps onto both in the same way.
		String sql =  "CREATE TABLE IF NOT EXISTS " + TABLE_HISTROY + "("
				+FIELD_ID+" INTEGER primary key AutoIncrement," 
				+"newsid INTEGER,"
				+"title VARCHAR(100),"
				+"type INTEGER,"
				+"types INTEGER,"
				+"imageurl VARCHAR(50),"
				+"introduce TEXT"
				+ ")" ;
		
		return sql;
		
	}
	
	public static String getTableTVSQL() {
		String sql = "";
		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_TV_FAVORITE;
		sql += " ( ";
		sql += TABLE_TV_ID + " INTEGER primary key AutoIncrement,";
		sql += TABLE_TV_NAME + " TEXT,";
		sql += TABLE_TV_TYPE + " TEXT,";
		sql += " ) ";
		Log.v(Tag, sql);
		return sql;
	}
	
	public static String getTableBDSQL() {
		String sql = "";
		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_BD_FAVORITE;
		sql += " ( ";
		sql += TABLE_BD_ID + " INTEGER primary key AutoIncrement,";
		sql += TABLE_BD_NAME + " TEXT,";
		sql += TABLE_BD_TYPE + " TEXT,";
		sql += " ) ";
		Log.v(Tag, sql);
		return sql;
	}
}
