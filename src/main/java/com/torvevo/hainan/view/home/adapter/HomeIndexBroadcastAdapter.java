/*
 * Adapts a list of Channel items into cells that show the channel name and its image, loaded
 * through the shared imageLoader and options. The list stays null until setChannelList is called,
 * and until then the count, item and id methods report empty.
 */
package com.torvevo.hainan.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Channel;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.List;

public class HomeIndexBroadcastAdapter extends BaseAdapter implements ImageLoaderInterface {

	private List<Channel> list;
	private LayoutInflater inflater;

	public HomeIndexBroadcastAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setChannelList(List<Channel> list) {
		this.list = list;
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
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any failure is printed and whatever convertView holds is returned; if list.get throws
		// first, that is the view passed in.
		try {
			Channel data = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.home_index_broadcast_item, null);
			}
			// HomeIndexBroadcastManager's item click reads this Channel tag back.
			convertView.setTag(data);
			((TextView) convertView.findViewById(R.id.home_index_broadcast_item_titleview)).setText(data.getChannelName());
			imageLoader.displayImage(data.getImageUrl(), (ImageView) convertView.findViewById(R.id.home_index_broadcast_item_imageview), options);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
