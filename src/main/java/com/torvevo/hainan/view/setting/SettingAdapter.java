/*
 * Adapter for the settings list. The fragment hands it a list of Content rows, and each row shows
 * its title plus an icon and either an arrow or a push toggle, chosen by the row's id. Row views
 * are reused through a ViewHolder kept in the view's tag, so child lookups happen once per
 * inflated row.
 */
package com.torvevo.hainan.view.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;

import java.util.List;

/**
 *@TiTle:SettingAdapter.java
 *@Description: 设置
 */
public class SettingAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Content> mListcotent;

	public SettingAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged.
	 */
	public void setmListcotent(List<Content> mListcotent) {
		this.mListcotent = mListcotent;
	}

	@Override
	public int getCount() {
		return mListcotent == null ? 0 : mListcotent.size();
	}

	@Override
	public Object getItem(int position) {
		return mListcotent == null ? null : mListcotent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mListcotent == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Content content = mListcotent.get(position);
		ViewHolder mViewHolder;
		// A fresh row is inflated and its child views are cached in a ViewHolder, while a recycled
		// row reads its holder back from the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.fragment_settting_item_layout, null);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.tv_title_set);
			mViewHolder.ivImageView = (ImageView) convertView
					.findViewById(R.id.iv_setting_right);
			mViewHolder.ivArrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			mViewHolder.ivPush = (ImageView) convertView
					.findViewById(R.id.iv_push);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.mTitle.setText(content.getTitle());
		setImage(content, content.getId(), mViewHolder.ivImageView,
				mViewHolder.ivArrow, mViewHolder.ivPush);
		return convertView;
	}

	/**
	 * Every case sets both the arrow and the push visibility, because a recycled row may still
	 * carry another case's state. For example, a view that showed the toggle for id 4 and is
	 * reused for id 6 gets its toggle hidden and its arrow shown. An id outside 1 to 7 changes
	 * nothing, so the recycled icons remain.
	 */
	private void setImage(Content content, int id, ImageView iv,
			ImageView ivArraw, ImageView ivPush) {
		switch (id) {
		case 1:
			iv.setImageResource(R.drawable.icon_setting_zhgl);
			ivPush.setVisibility(View.GONE);
			ivArraw.setVisibility(View.VISIBLE);
			break;
		case 2:
			iv.setImageResource(R.drawable.icon_setting_myxz);
			ivPush.setVisibility(View.GONE);
			ivArraw.setVisibility(View.VISIBLE);
			break;
		case 3:
			iv.setImageResource(R.drawable.icon_setting_mysc);
			ivPush.setVisibility(View.GONE);
			ivArraw.setVisibility(View.VISIBLE);
			break;
		case 4:
			ivArraw.setVisibility(View.GONE);
			ivPush.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.icon_setting_push);
			// The toggle background mirrors the row's push flag: on for true, off for false.
			if (content.isFlagPush()) {
				ivPush.setBackgroundResource(R.drawable.toggle_bg_on);
			} else {
				ivPush.setBackgroundResource(R.drawable.toggle_bg_off);
			}
			break;
		case 5:
			ivPush.setVisibility(View.GONE);
			ivArraw.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.icon_setting_histroy);
			break;
		case 6:
			ivPush.setVisibility(View.GONE);
			ivArraw.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.icon_setting_about_our);
			break;
		case 7:
			ivPush.setVisibility(View.GONE);
			ivArraw.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.icon_setting_bbsj);
			break;
		}
	}

	/**
	 * Holds the child views of one inflated row, so recycling skips findViewById.
	 */
	public class ViewHolder {
		public TextView mTitle;
		public ImageView ivImageView;
		public ImageView ivArrow;
		public ImageView ivPush;
	}
}
