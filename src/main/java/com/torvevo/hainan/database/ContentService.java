/*
 * Caches news items in the hannannews table: insert flattens a Content into the six columns
 * newsid, title, type, types, imageurl and introduce, and the query methods rebuild Content
 * objects from those same columns by name. Every method asks the helper built in the constructor
 * for a database on each call and runs one statement on it, so no connection is kept in a field
 * between calls. Lookups work by news id, by the types column, or by recency through the
 * autoincrement _id, and the two count methods return a single aggregate number.
 */
package com.torvevo.hainan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvevo.hainan.bean.Content;

import java.util.ArrayList;
import java.util.List;

/** 
 * @FileName  com.torvevo.hainan.database.ContentService.java
 */

public class ContentService {
	private SQLiteOpenHelper dbHelper ;
	public ContentService(Context context){
		// Building the helper opens a writable database at once, so the news table is created here
		// on first use if it is missing.
		dbHelper=new SQLiteOpenHelper(context);
		}
	/**
	 * 插入一条新闻
	 * @param content
	 * @throws Exception
	 */
	public void insert(Content content) throws Exception{ 
		Log.d("insert", "数据库插入操作");
		
		SQLiteDatabase  db = dbHelper.getWritableDatabase();  
		// Keys must match the column names in Tables.getNewsTableSQL; _id is left out so SQLite
		// assigns the next value, which queryAll later sorts on.
		ContentValues values = new ContentValues();
		values.put("newsid", content.getId());
		values.put("title", content.getTitle());
		values.put("type",content.getType());
		values.put("types",content.getTypes());
		values.put("imageurl",content.getImgUrl());
		System.out.println("----"+content.getIntro());
		values.put("introduce",content.getIntro());
	
		// newsid has no unique constraint, so inserting the same item twice stores two rows;
		// callers can check getCountByNewsId first. The row id or -1 returned by insert is not
		// used.
		db.insert(Tables.TABLE_NEWS, null, values);
		Log.d("lala", "插入完毕了");
		db.close();
	}
	/**
	 * 通过ID删除内容
	 * @param id
	 * @throws Exception
	 */
	public void deleteByContentID(Integer id) throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from "+Tables.TABLE_NEWS+" where newsid = ?" ;
		// The id is bound to the ? placeholder rather than concatenated into the SQL text.
		Object[] obj = {id};
		db.execSQL(sql, obj);
	}
	/**
	 * 通过类别删除新闻列表
	 * @param types
	 * @throws Exception
	 */
	public void deleteByContentType(Integer types) throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// This matches the "types" column, not "type".
		String sql = "delete from "+Tables.TABLE_NEWS+" where types = ?" ;
		Object[] obj = {types};
		db.execSQL(sql, obj);
	}
	
	
	
	/**
	 * 删除本地存储的所有新闻列表
	 */
	public void deleteAll() throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from "+Tables.TABLE_NEWS ;
		db.execSQL(sql);
		db.close();
	}
	/**
	 * 通过新闻ID查询数据库内容
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public Content queryByContentID(Integer id) throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from "+Tables.TABLE_NEWS+" where newsid = ?";
		// rawQuery only accepts String arguments, so the id is converted with toString; a null id
		// throws NullPointerException here.
		String[] strArr = {id.toString()};
		Cursor cursor = db.rawQuery(sql, strArr);
		Content news = null;
		// If several rows share the newsid, only the first one in cursor order is read.
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			news = new Content();
			news.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
			news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			news.setType(cursor.getInt(cursor.getColumnIndex("type")));
			news.setTypes(cursor.getInt(cursor.getColumnIndex("types")));
			news.setImgUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
			news.setIntro(cursor.getString(cursor.getColumnIndex("introduce")));
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();
			return null;
		}
		
		return news;
	}
	/**
	 * 根据类别查询数据库列表
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public List<Content> queryByListContentByType(Integer type) throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from "+Tables.TABLE_NEWS+" where types = ?";
		String[] strArr = {type.toString()};
		Cursor cursor = db.rawQuery(sql, strArr);
		List<Content> contentList= new ArrayList<Content>();
		Content news = null;
		if(cursor!=null){
			while(cursor.moveToNext()){
				news = new Content();
				news.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
				news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				news.setType(cursor.getInt(cursor.getColumnIndex("type")));
				news.setTypes(cursor.getInt(cursor.getColumnIndex("types")));
				news.setImgUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
				news.setIntro(cursor.getString(cursor.getColumnIndex("introduce")));
				contentList.add(news);
			}
		}
		cursor.close();
		db.close();
		return contentList;
	}
	/**
	 * 
	 * @return 最新的20条新闻
	 */
	public List<Content> queryAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Because _id grows with each insert, sorting it descending puts the newest rows first;
		// with 25 rows stored, the rows with _id 25 down to 6 are returned.
		String sql = "select * from "+Tables.TABLE_NEWS+" order by _id desc limit 20" ;
		Cursor cursor = db.rawQuery(sql, null);
		
		List<Content> contentList = new ArrayList<Content>();
		
		// moveToNext starts before the first row, so every result row is visited; an empty table
		// yields an empty list rather than null.
		while(cursor.moveToNext()){
			Content news = new Content();
			news.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
			news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			news.setType(cursor.getInt(cursor.getColumnIndex("type")));
			news.setTypes(cursor.getInt(cursor.getColumnIndex("types")));
			news.setImgUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
			news.setIntro(cursor.getString(cursor.getColumnIndex("introduce")));
			contentList.add(news);
		}
		cursor.close();
		db.close();
		return contentList;
	}
	
	/**
	 * 根据newsid来判断是该条数据是否存在
	 * @param id
	 * @return
	 */
	public long getCountByNewsId(Integer id){
		String sql = "select count(*) from "+Tables.TABLE_NEWS+" where newsid=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{id.toString()});
		// count(*) always returns exactly one row, so moving to it and reading column 0 is enough;
		// 0 means the id is not cached, 2 means it was stored twice.
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}
	
	public long getCount(){
		String sql = "select count(*) from "+Tables.TABLE_NEWS;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
		
	}
}
