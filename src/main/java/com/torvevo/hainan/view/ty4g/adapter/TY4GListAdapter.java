/*
 * Backs the app list: it holds the list given to setAppList, reports its size and fills each row
 * with the app's name and icon. Every bound row is tagged with its App so click handlers can
 * recover it. Icons load through imageLoader, which comes from ImageLoaderInterface.
 */
package com.torvevo.hainan.view.ty4g.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.App;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.ArrayList;

public class TY4GListAdapter extends BaseAdapter implements ImageLoaderInterface {

	/**
	 * Null until setAppList is called; getCount then reports 0, so the list shows empty.
	 */
	private ArrayList<App> list;// app的集合
	private LayoutInflater inflater;

	public TY4GListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setAppList(ArrayList<App> list) {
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
		// The position serves as the id, so ids are not stable across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		try {
			App apk = list.get(position);

			// A recycled row view is reused when offered; a new one is inflated only when none is
			// given.
			if (convert == null) {
				convert = inflater.inflate(R.layout.ty4g_list_item, null);
			}

			// The tag is reset on every bind, so a recycled row always carries the App it
			// currently shows.
			convert.setTag(apk);
			TextView textView = (TextView) convert.findViewById(R.id.ty4g_list_item_textview);
			textView.setText(apk.getName());

			ImageView imageView = (ImageView) convert.findViewById(R.id.ty4g_list_item_imageview);
			imageLoader.displayImage(apk.getIcon(), imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convert;
	}
}
