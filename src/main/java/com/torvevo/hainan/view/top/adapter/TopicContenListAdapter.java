/*
 * Feeds a list view with content rows, optionally preceded by a header view at row 0 that counts
 * only while it is visible. Content is appended through setmListcotent and cleared through
 * clearContentData. Each row binds a title, an intro and an image through the shared image loader.
 */
package com.torvevo.hainan.view.top.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.List;

public class TopicContenListAdapter extends BaseAdapter implements ImageLoaderInterface
{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Content> mListcotent;
	private View mTopView;

	public TopicContenListAdapter(Context context, LayoutInflater mInflater)
	{
		mContext = context;
		this.mInflater = mInflater;
	}

	public void setmTopView(View mTopView)
	{
		this.mTopView = mTopView;
	}

	/**
	 * The first call adopts the given list itself as the backing list. Later calls append into
	 * that same object, so the caller's first list grows with every page added.
	 */
	public void setmListcotent(List<Content> mlistcotent)
	{
		if (mListcotent == null)
			mListcotent = mlistcotent;
		else
			mListcotent.addAll(mlistcotent);
	}

	@Override
	public int getCount()
	{
		if (mListcotent == null)
			return 0;
		else
		{
			int count = mListcotent.size();
			// A visible header adds one row: for example, 10 contents give a count of 11.
			if (mTopView != null && mTopView.getVisibility() == View.VISIBLE)
				count = mListcotent.size() + 1;
			return count;
		}
	}

	@Override
	public Object getItem(int position)
	{
		return mTopView == null ? mListcotent.get(position) : mListcotent.get(position -1);
	}

	@Override
	public long getItemId(int position)
	{
		return mListcotent == null ? 0 : position;
	}

	class ViewHolder
	{
		public ImageView ivImageView;
		public TextView mTitle;
		public ImageView ivType;
		public TextView mtvIntroduce;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Row 0 is the header, and later rows shift down by one, so row 3 reads content 2.
		if (mTopView != null && mTopView.getVisibility() == View.VISIBLE){
			if(position == 0){
				return mTopView;
			}else{
				position = position -1;
			}
		}

		Content mContent = mListcotent.get(position);
		ViewHolder mViewHolder;
		// A recycled header view carries no holder, so it is never reused as a content row and a
		// new row is inflated instead.
		if (convertView == null || convertView == mTopView)
		{
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.topic_list_item, null);
			mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
			mViewHolder.mtvIntroduce = (TextView) convertView.findViewById(R.id.news_summary);
			mViewHolder.ivImageView = (ImageView) convertView.findViewById(R.id.news_image_view);
			convertView.setTag(mViewHolder);
		}
		else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.mTitle.setText(mContent.getTitle());
		imageLoader.displayImage(mContent.getImgUrl(), mViewHolder.ivImageView, options);
		mViewHolder.mtvIntroduce.setText(mContent.getIntro());

		return convertView;
	}

	public void clearContentData()
	{
		if (mListcotent != null)
			mListcotent.clear();
	}
}
