/*
 * Adapter that shows each live channel as a row with its name and image, loaded through the
 * imageLoader and options from ImageLoaderInterface. The list is held by reference and may be
 * null, which counts as zero rows. setChannelList does not refresh the view, so the caller must
 * call notifyDataSetChanged afterwards.
 */
package com.torvevo.hainan.view.broadcast.adapter;

import android.content.Context;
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

/**
 * 直播频道列表（广播、电视）：频道图片和名称
 */
public class LiveChannelListAdapter extends BaseAdapter implements ImageLoaderInterface {

	private List<Channel> channelList;
	private LayoutInflater inflater;

	public LiveChannelListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setChannelList(List<Channel> channelList) {
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public Object getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; name and image are both set on every call, so a
		// reused row never keeps the previous channel.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.live_channel_item, null);
		}
		Channel channel = channelList.get(position);
		((TextView) convertView.findViewById(R.id.live_channel_item_name)).setText(channel.getChannelName());
		// Any exception from the image load is printed and dropped, so a bad image link leaves the
		// row with its text instead of breaking the list.
		try {
			imageLoader.displayImage(channel.getImageUrl(), (ImageView) convertView.findViewById(R.id.live_channel_item_image), options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
