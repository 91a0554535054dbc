/*
 * Backs the comment list with one growing List of Content. setmList keeps the first list it gets
 * and appends every later one to it, removeAllItem empties it, and getView fills each row with the
 * entry's title, intro and creation text. Rows are reused through a ViewHolder stored as the
 * view's tag, so the findViewById lookups run only when a row is first inflated.
 */
package com.torvevo.hainan.view.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.List;

public class CommentListAdapter extends BaseAdapter implements ImageLoaderInterface {

	private List<Content> mList;
	private LayoutInflater inflater;
	private Context mcontext;

 
	public void setmList(List<Content> mmList) {
		
		// The first list is kept by reference, not copied, so later addAll calls grow that same
		// list object.
		if(mList==null){
			this.mList = mmList;
		}else{
			this.mList.addAll(mmList);
		}
	}

	class ViewHolder {
		private TextView mNick;
		private TextView mCommentContent;
		private TextView mTime;
		 
	}

	public CommentListAdapter(Context context) {
		mcontext = context;
		inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Zero rows until setmList is first called, so the adapter can be attached before any data
		// arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Content m = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comment_list_item, null);	
			
			holder.mNick = (TextView)convertView.findViewById(R.id.tv_comment_nick);
			holder.mCommentContent = (TextView)convertView.findViewById(R.id.tv_comment_content);
			holder.mTime = (TextView)convertView.findViewById(R.id.tv_comment_created);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mNick.setText(m.getTitle());
		holder.mCommentContent.setText(m.getIntro());
		holder.mTime.setText(m.getCreate());
		return convertView;
	}

	public void addItem(Content m) {
		mList.add(m);
	}

	public void removeAllItem() {
		// Clears in place rather than nulling, so the next setmList appends to this now-empty
		// list.
		if (mList != null)
			mList.clear();
	}

}
