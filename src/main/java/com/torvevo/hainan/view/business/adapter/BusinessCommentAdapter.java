/*
 * Shows business comments in a ListView, one inflated row per Comment with nick, content and
 * creation time. setCommentList adds pages of comments to the end of the list and clear drops them
 * all, so a caller refreshing from the first page calls clear first and then notifyDataSetChanged.
 */
package com.torvevo.hainan.view.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Comment;

import java.util.ArrayList;

/**
 * description：商家评论适配器
 */
public class BusinessCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Comment> list;

	public BusinessCommentAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * The first call adopts the given list object itself, and later calls append to it with
	 * addAll. For example, 10 comments and then 10 more give getCount 20.
	 */
	public void setCommentList(ArrayList<Comment> list) {
        if(this.list==null){
            this.list = list;
        }else{
            this.list.addAll(list);
        }
        
	}
	
	/**
	 * Setting the list to null rather than emptying it makes the next setCommentList start a new
	 * list.
	 */
	public void clear() {
		this.list = null;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding a row is printed and the row, possibly null, is returned
		// unchanged.
		try {
            Comment item = list.get(position);
            // A recycled row is reused as is; all three text fields are overwritten, so no stale
            // text remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.comment_list_item, null);
            }
            ((TextView)convertView.findViewById(R.id.tv_comment_nick)).setText(item.getUserName());
            ((TextView)convertView.findViewById(R.id.tv_comment_content)).setText(item.getDescription());
            ((TextView)convertView.findViewById(R.id.tv_comment_created)).setText(item.getCreatedTime());
        }catch(Exception e) {
            e.printStackTrace();
        }
		return convertView;
	}

}
