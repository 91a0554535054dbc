/*
 * Shows a list of Content items as grid cells, each inflated from one item layout, with the item's
 * image loaded through the shared imageLoader and options and its title as text. setContentList
 * replaces the backing list and setItemHeight can fix every cell's height. Each cell view carries
 * its Content as tag for click handlers.
 */
package com.torvevo.hainan.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter implements ImageLoaderInterface {

	private ArrayList<Content> list = new ArrayList<Content>();
	private LayoutInflater inflater;
	private int itemHeight;

	public GridViewAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setContentList(ArrayList<Content> list) {
		this.list = list;
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if (this.list == null) this.list = new ArrayList<Content>();
	}

	public void setItemHeight(int height) {
		this.itemHeight = height;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Content c = list.get(position);
		if(convertView == null){
			convertView = inflater.inflate(
					R.layout.home_index_list_viewpager_item, null);
		}
		imageLoader.displayImage(c.getImageURL(),
				(ImageView) convertView
						.findViewById(R.id.home_index_list_viewpager_item_imageview), options);
		((TextView) convertView
				.findViewById(R.id.home_index_list_viewpager_item_textview))
				.setText(c.getTitle());
		// With the default 0 or a negative height, the inflated layout keeps its own sizing.
		if (itemHeight > 0) {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
			convertView.setLayoutParams(params);
		}
		// Click handlers read the item back from this tag.
		convertView.setTag(c);

		return convertView;
	}

}
