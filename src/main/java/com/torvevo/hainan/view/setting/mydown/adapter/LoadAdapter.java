/*
 * Rows of the in-progress download list, reusing the inflater, list and button listener of
 * LoadCompleteAdapter but adding a progress bar and status text. getView draws each row from the
 * stored DownloadInfo. updateView lets a progress broadcast redraw one visible row and copies its
 * positions into the list, so a later getView shows the same progress.
 */
package com.torvevo.hainan.view.setting.mydown.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.database.downnewsvoid.DownloadInfo;

/**
 * 正在下载列表：在已下载列表之上显示进度和状态
 */
public class LoadAdapter extends LoadCompleteAdapter {

	public LoadAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_loading_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.download_item_name);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.download_item_progress);
			holder.state = (TextView) convertView.findViewById(R.id.download_item_state);
			holder.operate = (ImageButton) convertView.findViewById(R.id.download_item_operate);
			// The listener is attached only when a row is first inflated, so
			// setOnOperatClickListener must be called before any rows are drawn.
			holder.operate.setOnClickListener(onOperatClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DownloadInfo info = infos.get(position);
		// The button tag is reset on every bind, so a recycled row's button always points at the
		// item now shown.
		holder.operate.setTag(info);
		show(holder, info, info.getState());
		return convertView;
	}

	/** 收到进度广播时更新一行，并把进度记入列表 */
	public void updateView(ViewHolder holder, DownloadInfo info, int usedStatus, int position) {
		// position must be the row's index in infos. Only the start and end positions are copied,
		// not the state, so a later getView draws with the stored state rather than usedStatus.
		DownloadInfo item = infos.get(position);
		item.setStartPos(info.getStartPos());
		item.setEndPos(info.getEndPos());
		show(holder, info, usedStatus);
	}

	private void show(ViewHolder holder, DownloadInfo info, int status) {
		// Progress is startPos over endPos as a whole percent, or 0 while the size is unknown; for
		// example, 512 of 2048 gives 25.
		int percent = info.getEndPos() > 0 ? (int) (info.getStartPos() * 100 / info.getEndPos()) : 0;
		holder.name.setText(info.getName());
		holder.progress.setProgress(percent);
		// Any state other than pause or finish, including unlisted ones, is shown as downloading.
		if (status == DownloadInfo.STATE_PAUSE) {
			holder.state.setText("已暂停 " + percent + "%");
		} else if (status == DownloadInfo.STATE_FINISH) {
			holder.state.setText("已完成");
		} else {
			holder.state.setText("下载中 " + percent + "%");
		}
	}

	public class ViewHolder {
		TextView name;
		ProgressBar progress;
		TextView state;
		ImageButton operate;
	}
}
