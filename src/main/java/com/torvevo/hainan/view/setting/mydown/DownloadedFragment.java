/*
 * Shows the finished downloads that DownloadDao returns for 20000, the same id MyDownLoadActivity
 * gives its second tab, in a pull-to-refresh list. A LoadTask reads the list off the UI thread
 * into the shared infos field and then refills the adapter. View creation, pulling down and the
 * activity's page selection all start that task through loadData. Tapping a row opens
 * SimplePlayerActivity on the entry's file URL. The adapter's per-row operation click opens a
 * bottom dialog whose buttons route back into onClick to delete one entry, delete all entries, or
 * close.
 */
package com.torvevo.hainan.view.setting.mydown;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.database.downnewsvoid.DownloadDao;
import com.torvevo.hainan.database.downnewsvoid.DownloadInfo;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.news.voidplayer.SimplePlayerActivity;
import com.torvevo.hainan.view.setting.mydown.adapter.LoadCompleteAdapter;

import java.util.Date;
import java.util.List;

public class DownloadedFragment extends BaseFragment implements
		OnItemClickListener, OnClickListener,
		OnRefreshListener2<ListView> {
	
	public static final String ACTION_PLAY_DOWNLOAD_PROGRAM = "com.torvevo.hainan.action.PLAY_DOWNLOAD_PROGRAM";

	private View v;
	
	private Activity activity;
	private PullToRefreshListView pullListView;
	private RelativeLayout progressBarLayout;
	private LoadCompleteAdapter adapter;
	private DownloadDao dao;
	
	private Dialog dialog;
	private Button btnDialogDeleteOne;
	private Button btnDialogDeleteAll;
	private Button btnDialogBack;

	private List<DownloadInfo> infos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_downloadcomplete, null);
		this.findview(view);
		this.initview();
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// onAttach runs before onCreateView, so activity is already set when findview builds the
		// adapter and initview fetches the dao.
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * FindViewByIds
	 */
	private void findview(View v) {
		progressBarLayout = (RelativeLayout) v.findViewById(R.id.loading_layout);
		pullListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		pullListView.setOnRefreshListener(this);
		// Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
		pullListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		pullListView.setOnItemClickListener(this);
		
		// The adapter is created here but attached in initview, so initview must run after
		// findview.
		adapter = new LoadCompleteAdapter(activity);
	}

	/**
	 * Methods
	 */
	private void initview() {
		adapter.setOnOperatClickListener(onOperatClickListener);
		pullListView.setAdapter(adapter);
		
		dao = DownloadDao.getInstance(activity);
		
		loadData();
	}
	
	private OnClickListener onOperatClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The view's tag is expected to hold the row's DownloadInfo; any other tag type
				// throws ClassCastException, which is caught and printed, so the tap does nothing.
				DownloadInfo dInfo =  (DownloadInfo) v.getTag();
				DownloadedFragment.this.showDialog(dInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public void loadData() {
		// Each call hands the previous task to the inherited cancelTask before storing a new one,
		// so creation, pull refreshes and page selection all share the single task field.
		cancelTask(task);// 如果有,取消task;
		task = new LoadTask().execute();
	}
	
	private void showDialog(DownloadInfo downloadInfo) {
		// A new dialog and new buttons are built on every call and overwrite the fields, so
		// onClick only matches clicks against the most recent dialog's buttons.
		dialog = new Dialog(activity, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_control_dowloaded);
		
		btnDialogDeleteOne = (Button) dialog.findViewById(R.id.dialog_btn_control_deleteone);
		// The delete-one button carries the entry as its tag, and onClick reads it back from there
		// rather than from a field.
		btnDialogDeleteOne.setTag(downloadInfo);
		btnDialogDeleteOne.setOnClickListener(this);
		
		btnDialogDeleteAll = (Button) dialog.findViewById(R.id.dialog_btn_control_deleteAll);
		btnDialogDeleteAll.setOnClickListener(this);
		
		btnDialogBack = (Button) dialog.findViewById(R.id.dialog_btn_control_back);
		btnDialogBack.setOnClickListener(this);
		
		dialog.show();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the refresh time in month-day hour:minute form before
		// reloading.
		String label = Utils.formatData(new Date(), "MM-dd HH:mm");
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onClick(View v) {
		if(btnDialogBack == v){
			dialog.dismiss();
		}
		else if(btnDialogDeleteAll == v){
			// Deletes every stored record under the same 20000 key used when loading, then empties
			// the adapter without reloading.
			dao.deleteAll(20000);
			adapter.removeAll();
			dialog.dismiss();
			
			showToast("删除所有成功");
		}
		else if (btnDialogDeleteOne == v){
			DownloadInfo info = (DownloadInfo) v.getTag();
			// Storage is updated by task id and the adapter by the info object itself, and the
			// list is not reloaded afterwards.
			dao.delete(info.getTaskId());
			adapter.removeItem(info);
			
			dialog.dismiss();
			
			showToast("成功删除" + info.getName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		DownloadInfo info = (DownloadInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity,
				SimplePlayerActivity.class);
		intent.putExtra("playUrl", info.getFileUrl());
		intent.putExtra("isdown", 1);
		intent.putExtra("title", info.getName());
		startActivity(intent);
	}

	/**
	 * class AsyncTask==========================================
	 * 
	 */
	class LoadTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// Writes the shared infos field from the background thread; on an exception the
				// previous list stays in place, and null is returned either way.
				infos = dao.getInfos(20000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try{
				// Ends the pull animation and hides the loading overlay before the cancel check,
				// so both are cleared even when this load was cancelled.
				pullListView.onRefreshComplete();
				progressBarLayout.setVisibility(View.GONE);
				super.onPostExecute(result);
				
				if (!isCancelled()) {
					// A non-empty list replaces the adapter's rows, and a null or empty one shows
					// the empty-state text instead.
					if (infos != null && infos.size() > 0) {
						adapter.removeAll();
						adapter.setInfos(infos);
						adapter.notifyDataSetChanged();
					}else{
						setEmptyView(pullListView, "暂时无下载内容");
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				
				// Any exception while updating the views falls back to the same empty-state text.
				setEmptyView(pullListView, "暂时无下载内容");
			}
		}
	}
}
