/*
 * Builds ViewPager pages from a list of Content items, inflating a new view for each page rather
 * than reusing one. Each page shows the item's image and shows or hides its title according to
 * showTitle. It carries the Content as tag and forwards clicks to the listener given at
 * construction. The page view itself is the key object returned by instantiateItem, and
 * isViewFromObject and destroyItem rely on that.
 */
package com.torvevo.hainan.view.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter implements
		ImageLoaderInterface {

	private boolean showTitle = true;
	private ArrayList<Content> list = new ArrayList<Content>();
	private View.OnClickListener listener;
	private LayoutInflater inflater;

	public ViewPagerAdapter(LayoutInflater inflater, boolean showTitle,
			View.OnClickListener listener) {
		this.listener = listener;
		this.inflater = inflater;
		this.showTitle = showTitle;
	}

	public void setContentList(ArrayList<Content> list) {
		this.list = list;
		// Null becomes an empty list so getCount returns 0.
		if (this.list == null)
			this.list = new ArrayList<Content>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Content c = list.get(position);
		View convertView = inflater.inflate(
				R.layout.home_index_list_viewpager_item, null);
		imageLoader.displayImage(c.getImageURL(),
				(ImageView) convertView
						.findViewById(R.id.home_index_list_viewpager_item_imageview), options);
		if (showTitle) {
			((TextView) convertView
					.findViewById(R.id.home_index_list_viewpager_item_textview))
					.setText(c.getTitle());
			((TextView) convertView
					.findViewById(R.id.home_index_list_viewpager_item_textview))
					.setVisibility(View.VISIBLE);
		} else {
			((TextView) convertView
					.findViewById(R.id.home_index_list_viewpager_item_textview))
					.setVisibility(View.GONE);
		}
		convertView.setTag(c);
		// The shared listener receives this page view, and its tag tells the listener which
		// Content was clicked.
		convertView.setOnClickListener(listener);
		// The pager only displays pages that instantiateItem adds to the container; destroyItem
		// removes the same view.
		container.addView(convertView);
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** Every page is rebuilt when the list changes, so none keeps an old item. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
