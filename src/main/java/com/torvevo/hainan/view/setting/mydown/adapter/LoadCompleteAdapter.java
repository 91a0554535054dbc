/*
 * Adapter for the finished downloads list: each row shows a name and an operate button whose tag
 * is that row's DownloadInfo, so one shared click listener can tell which item was pressed.
 * LoadAdapter extends it and reuses its inflater, list and listener.
 */
package com.torvevo.hainan.view.setting.mydown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.database.downnewsvoid.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经下载列表：名称，操作按钮的tag是该行的DownloadInfo
 */
public class LoadCompleteAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount works before setInfos; setInfos stores the caller's list
	 * itself and does not refresh the view.
	 */
	protected List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
	protected View.OnClickListener onOperatClickListener;

	public LoadCompleteAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setOnOperatClickListener(View.OnClickListener onOperatClickListener) {
		this.onOperatClickListener = onOperatClickListener;
	}

	public void setInfos(List<DownloadInfo> infos) {
		this.infos = infos;
	}

	public void removeItem(DownloadInfo info) {
		// List.remove drops the first element equal to info under DownloadInfo's equals, then the
		// list is redrawn.
		infos.remove(info);
		notifyDataSetChanged();
	}

	public void removeAll() {
		// Replaces the list instead of clearing it, so a list handed in through setInfos is left
		// untouched.
		infos = new ArrayList<DownloadInfo>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_complete_item, null);
			// The listener is set once per inflated row, while the tag below is set on every bind
			// so recycled rows carry the current item.
			convertView.findViewById(R.id.download_item_operate).setOnClickListener(onOperatClickListener);
		}
		DownloadInfo info = infos.get(position);
		((TextView) convertView.findViewById(R.id.download_item_name)).setText(info.getName());
		convertView.findViewById(R.id.download_item_operate).setTag(info);
		return convertView;
	}
}
