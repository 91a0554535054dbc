/*
 * Stores the ids of votes the user has cast in the user_vote table and reads them back as Vote
 * objects, keeping one helper and one open database in fields across calls.
 */
package com.torvevo.hainan.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.hainan.view.vote.bean.Vote;

import java.util.ArrayList;

/**
 * One database stays open from openDB until closeDB. insert and query use the db field, which
 * stays null until openDB has run.
 */
public class HaiNanVoteDAO {
	private SQLiteOpenHelper dbHelper;
	private SQLiteDatabase db;
	private Context mContext;
	
	public HaiNanVoteDAO(Context ctx){
		mContext=ctx;
	}
	
	/**
	 * A new helper is made on each call; returning this lets callers chain new
	 * HaiNanVoteDAO(ctx).openDB().query().
	 */
	public HaiNanVoteDAO openDB(){
		dbHelper=new SQLiteOpenHelper(mContext);
		db=dbHelper.getWritableDatabase();
		return this;
	}
	
	public void closeDB() {  
          
        if (db!= null) {  
            db.close();  
        }  
        if (dbHelper!= null) {  
            dbHelper.close();  
        }  
    }  
	
	public void insert(Vote vote){
		db.execSQL("insert into user_vote(voteid) values(?)",new Object []{
			vote.getVoteid()
		});
	}

	public ArrayList<Vote> query(){
		ArrayList<Vote> votelists=new ArrayList<Vote>();
		// All null arguments select every column of every row with no ordering or filter; an empty
		// table gives an empty list.
		Cursor cursor=db.query(Tables.TABLE_VOTE,null, null, null, null, null, null);
		while(cursor.moveToNext()){
			Vote vote=new Vote();
			vote.setVoteid(cursor.getString(cursor.getColumnIndex("voteid")));
			votelists.add(vote);
		}
		cursor.close();
		return votelists;
	}
}
