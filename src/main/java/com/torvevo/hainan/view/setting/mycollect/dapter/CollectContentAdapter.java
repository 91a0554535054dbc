/*
 * Binds a list of Content items to rows showing title, time, an intro rendered from HTML and an
 * image. The image is loaded through the imageLoader and options fields inherited from
 * ImageLoaderInterface. setNewsList stores the caller's list itself, so the add and remove methods
 * change that list too. getCount reports zero until a list is set, but getItem, getView and the
 * mutators assume one has been set.
 */
package com.torvevo.hainan.view.setting.mycollect.dapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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

public class CollectContentAdapter extends BaseAdapter implements
		ImageLoaderInterface {

	private Context context;
	private LayoutInflater inflater;
	private List<Content> newsList;

	public void setNewsList(List<Content> mnewsList) {
		this.newsList = mnewsList;
	}

	public CollectContentAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, or 0 when no list is set.
		return newsList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		Content news = newsList.get(position);

		// A new row is inflated and its views are cached in a ViewHolder tag. A recycled row
		// reuses that tag, so findViewById runs only once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contents_list_item_layout,null);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
			viewHolder.mSummary = (TextView) convertView.findViewById(R.id.news_summary);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.news_time);
			viewHolder.mNewsImg = (ImageView) convertView.findViewById(R.id.news_image_view);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mTitle.setText(news.getTitle());
		viewHolder.mTime.setText(news.getTime());
		imageLoader.displayImage(news.getImgUrl(), viewHolder.mNewsImg, options);

		// Blanking an empty or null intro stops a recycled row from still showing the previous
		// item's summary.
		if (!TextUtils.isEmpty(news.getIntro())) {
			viewHolder.mSummary.setText(Html.fromHtml(news.getIntro()));
		} else {
			viewHolder.mSummary.setText("");
		}

		return convertView;
	}

	class ViewHolder {
		public TextView mTitle;
		public ImageView mNewsImg;
		public TextView mSummary;
		public TextView mTime;
	}

	/**
	 * Does not notify, so the caller must call notifyDataSetChanged for the row to appear.
	 */
	public void addItem(Content news) {
		newsList.add(news);
	}

	public void removeAllItem() {
		newsList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Matches on getType, not the getTypes used by the fragment. Example: with types [1, 1, 2] and
	 * mType 1, index 0 is removed, leaving [1, 2]. The decrement makes the loop re-check index 0,
	 * which is then removed, leaving [2].
	 */
	public void removeByType(int mType) {
		for (int i = 0; i < newsList.size(); i++) {
			if (newsList.get(i).getType() == mType) {
				newsList.remove(newsList.get(i));
				// stay on this index, the next item has shifted into it
				i--;
			}
		}
		this.notifyDataSetChanged();
	}

	public void removeById(Content news) {
		// List.remove(Object) removes the first element equal to news and does nothing if none
		// matches.
		newsList.remove(news);
		this.notifyDataSetChanged();
	}

}
