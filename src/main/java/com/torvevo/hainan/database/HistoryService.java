/*
 * Keeps a browsing history of news items in the hisrecord table, which has the same columns as the
 * news cache, so Content objects are stored and rebuilt with the same field-to-column mapping as
 * in ContentService. The helper created in the constructor hands out a database for each call, and
 * every method runs a single statement. Records can be looked up by news id or by types, listed
 * newest first, counted per news id or in total, and deleted singly, by types or all at once.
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
 * 历史记录的数据库操作类
 * @FileName  com.torvevo.hainan.database.HistoryService.java
 */

public class HistoryService {
	private SQLiteOpenHelper dbHelper ;
	public HistoryService(Context context){
		// Creating the helper opens the database immediately, which runs the table creation in
		// Tables on a fresh install.
		dbHelper=new SQLiteOpenHelper(context);
		}
	/**
	 * 插入一条历史记录
	 * @param content
	 * @throws Exception
	 */
	public void insert(Content content) throws Exception{ 
		Log.d("insert", "数据库插入操作");
		
		SQLiteDatabase  db = dbHelper.getWritableDatabase();  
		ContentValues values = new ContentValues();
		// Each key is a column of the table built by Tables.getHisTableSQL; _id is omitted and
		// filled in by SQLite's autoincrement.
		values.put("newsid", content.getId());
		values.put("title", content.getTitle());
		values.put("type",content.getType());
		values.put("types",content.getTypes());
		values.put("imageurl",content.getImgUrl());
		values.put("introduce",content.getIntro());
	
		// Nothing prevents duplicate newsid values, so recording the same item twice leaves two
		// history rows unless the caller checks getCountByNewsId first.
		db.insert(Tables.TABLE_HISTROY, null, values);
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
		String sql = "delete from "+Tables.TABLE_HISTROY+" where newsid = ?" ;
		Object[] obj = {id};
		db.execSQL(sql, obj);
	}
	/**
	 * 通过类别删除历史记录
	 * @param types
	 * @throws Exception
	 */
	public void deleteByContentType(Integer types) throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from "+Tables.TABLE_HISTROY+" where types = ?" ;
		Object[] obj = {types};
		db.execSQL(sql, obj);
	}
	
	
	
	/**
	 * 删除本地存储的所有历史记录
	 */
	public void deleteAll() throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from "+Tables.TABLE_HISTROY ;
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
		String sql = "select * from "+Tables.TABLE_HISTROY+" where newsid = ?";
		// Bound arguments to rawQuery must be strings, hence toString; a null id fails with
		// NullPointerException before the query runs.
		String[] strArr = {id.toString()};
		Cursor cursor = db.rawQuery(sql, strArr);
		Content news = null;
		// When several rows match the newsid, only the first one returned is turned into a
		// Content.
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
		}else{
			cursor.close();
			db.close();
			return null;
		}
		
		return news;
	}
	
	/**
	 * 
	 * @return 最新的20条历史记录
	 */
	public List<Content> queryAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Newest first by _id, capped at 20: with 30 history rows, only _id 30 through 11 come
		// back.
		String sql = "select * from "+Tables.TABLE_HISTROY+" order by _id desc limit 20" ;
		Cursor cursor = db.rawQuery(sql, null);
		
		List<Content> contentList = new ArrayList<Content>();
		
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
		String sql = "select count(*) from "+Tables.TABLE_HISTROY+" where newsid=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{id.toString()});
		// count(*) yields one row even when nothing matches, so column 0 is always readable and is
		// 0 for an id never recorded.
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}
	/**
	 * 根据类别查询数据库列表
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public List<Content> queryByListContentByType(Integer type) throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from "+Tables.TABLE_HISTROY+" where types = ?";
		String[] strArr = {type.toString()};
		Cursor cursor = db.rawQuery(sql, strArr);
		List<Content> contentList= new ArrayList<Content>();
		Content news = null;
		if(cursor!=null){
			// The loop runs once per matching row; with no match the returned list is empty, never
			// null.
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
	 * 获取历史记录总数
	 * @return
	 */
	public long getCount(){
		String sql = "select count(*) from "+Tables.TABLE_HISTROY;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		// Same single-row count as above, taken over the whole table.
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
		
	}
}
