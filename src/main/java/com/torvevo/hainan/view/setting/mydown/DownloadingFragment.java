/*
 * Lists the unfinished downloads stored in DownloadDao under 10000, the id MyDownLoadActivity
 * gives its first tab, and lets the user pause, resume or delete them. Creating the view starts
 * and binds DownloadService. The ServiceConnection fills the service field, which stays null until
 * the bind completes and again after a disconnect, and each control call checks it first. While
 * the fragment is resumed, a receiver takes progress and error broadcasts, and each progress
 * update redraws only the matching visible row through the adapter's ViewHolder instead of
 * reloading the list. The infos field filled by LoadTask is both what the adapter is given and the
 * table indexOfTask searches.
 */
package com.torvevo.hainan.view.setting.mydown;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.hainan.R;
import com.torvevo.hainan.database.downnewsvoid.DownloadDao;
import com.torvevo.hainan.database.downnewsvoid.DownloadInfo;
import com.torvevo.hainan.database.downnewsvoid.DownloadService;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.setting.mydown.adapter.LoadAdapter;

import java.util.List;

public class DownloadingFragment extends BaseFragment implements OnItemClickListener, OnClickListener{

	private Activity activity;
	private ListView listView;
	private RelativeLayout progressBarLayout;
	private LoadAdapter adapter;

	private DownloadDao dao;
	private List<DownloadInfo> infos;
	
	private Dialog dialog;
	private Button btnDialogDown;
	private Button btnDialogDelete;
	private Button btnDialogBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View v = inflater.inflate(R.layout.fragment_download, null);
		// activity was set in onAttach, which runs before onCreateView, so the dao, the adapter
		// and the service calls get a live context here.
		dao=DownloadDao.getInstance(activity);
		
		progressBarLayout = (RelativeLayout) v.findViewById(R.id.loading_layout);
		listView = (ListView) v.findViewById(R.id.fragment_download_listview);
		adapter = new LoadAdapter(activity);
		adapter.setOnOperatClickListener(onOperatClickListener);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Intent intent = new Intent(activity, DownloadService.class);
		// Starting the service before binding keeps it running after the unbind in onDestroy; a
		// bind alone would tie its lifetime to this fragment.
		activity.startService(intent);
		activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		
		loadData();
		
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torvevo.hainan.action.REFRESH_PROGRESS");
		filter.addAction("com.torvevo.hainan.action.SOCKET_CONNECTION_FAIL");
		filter.addAction("com.torvevo.hainan.action.OCCURRED_EXCEPTION");
		// The receiver is registered in onResume and unregistered in onPause, so broadcasts sent
		// while the fragment is paused are not seen.
		activity.registerReceiver(downloadReceiver, filter);
		
		super.onResume();
	}

	@Override
	public void onPause() {
		if (downloadReceiver != null) {
			activity.unregisterReceiver(downloadReceiver);
		}
		
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			// Reloads whenever the fragment becomes visible again after being hidden.
			loadData();
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onDestroy() {
		// Unbinding happens only here, which matches the single bind done in onCreateView.
		if(activity != null && connection != null){
			activity.unbindService(connection);
		}
		super.onDestroy();
	}
	
	/**
	 * Methods
	 */
	private void loadData() {
		// Uses the same single-slot pattern: the previous task goes to the inherited cancelTask
		// before a new one is stored.
		cancelTask(task);// 如果有,取消task;
		task = new LoadTask().execute();
	}
	
	private void showDialog(DownloadInfo dInfo) {
		int status = dInfo.getState();
		
		dialog = new Dialog(activity, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_control_dowloading);
		
		btnDialogDown = (Button) dialog.findViewById(R.id.dialog_btn_control_load);
		// The label follows the state at the moment the dialog opens: a paused entry offers start,
		// and any other state offers pause. controlDownload checks the state again when the button
		// is clicked.
		if(status == DownloadInfo.STATE_PAUSE){
			btnDialogDown.setText("开始下载");
		}else{
			btnDialogDown.setText("暂停下载");
		}
		btnDialogDown.setTag(dInfo);
		btnDialogDown.setOnClickListener(this);
		
		btnDialogDelete = (Button) dialog.findViewById(R.id.dialog_btn_control_canle);
		btnDialogDelete.setTag(dInfo);
		btnDialogDelete.setOnClickListener(this);
		
		btnDialogBack = (Button) dialog.findViewById(R.id.dialog_btn_control_back);
		btnDialogBack.setOnClickListener(this);
		
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// The tag is read before branching; the back button has no tag, so dInfo is null on that
		// path and is not used there.
		DownloadInfo dInfo = (DownloadInfo) v.getTag();
		if(btnDialogBack == v){
			dialog.dismiss();
		}
		else if(btnDialogDown == v){
			controlDownload(dInfo);
			dialog.dismiss();
		}
		else if (btnDialogDelete == v){
			dao.delete(dInfo.getTaskId());
			adapter.removeItem(dInfo);
			
			// Only an entry that is not paused is passed to stopDownloadTask, and only while the
			// service is bound; the record and the row are removed first in every case.
			if (dInfo.getState() != DownloadInfo.STATE_PAUSE && service != null) {
				service.stopDownloadTask(dInfo);
			}
			
			dialog.dismiss();
		}
	}
	
	/**
	 * class
	 */
	class LoadTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			TaskResult result;
			try {
				// A task cancelled before it ran returns CANCEL without querying the dao; an
				// exception returns FAILED and leaves infos as it was.
				if (isCancelled()) {
					result = TaskResult.CANCEL;
				} else {
					infos = dao.getInfos(10000);
					result = TaskResult.OK;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			try{
				progressBarLayout.setVisibility(View.GONE);
				super.onPostExecute(result);
				if (!isCancelled()) {
					// An empty or null result also clears the adapter before the empty-state text
					// is shown.
					if (infos == null || infos.size() <= 0) {
						adapter.removeAll();
						setEmptyView(listView, "暂时无下载内容");
					} else {
						adapter.setInfos(infos);
						adapter.notifyDataSetInvalidated();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				setEmptyView(listView, "暂时无下载内容");
			}
		}
	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// After a disconnect, service is null, so controlDownload and delete stop calling into
			// it.
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Only the service's own LocalBinder is accepted; any other binder leaves service
			// null.
			if (binder instanceof DownloadService.LocalBinder) {
				DownloadService.LocalBinder b = (DownloadService.LocalBinder) binder;
				service = b.getService();

			}
		}
	};
	private DownloadService service;

	private OnClickListener onOperatClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				DownloadInfo dInfo =  (DownloadInfo) v.getTag();
				DownloadingFragment.this.showDialog(dInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 广播接收
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.torvevo.hainan.action.REFRESH_PROGRESS".equals(action)) {
				DownloadInfo dInfo = (DownloadInfo) intent
						.getSerializableExtra("INFO");
				// STATUS defaults to 0 when the extra is missing. It is handed to the adapter as
				// the status to draw, while the state stored in the list comes from the info
				// object.
				int status = intent.getIntExtra("STATUS", 0);
				DownloadingFragment.this.updateView(dInfo, status);
			} else if ("com.torvevo.hainan.action.SOCKET_CONNECTION_FAIL".equals(action)) {
				showToast("服务器连接失败");
			} else if ("com.torvevo.hainan.action.OCCURRED_EXCEPTION".equals(action)) {
				showToast("下载出错");
			}
		}
	};

	/**
	 * 更新adapter
	 * 
	 * @param dInfo
	 * @param usedStatus
	 */
	private void updateView(DownloadInfo dInfo, int usedStatus) {
		try {
			// Finds the row by task id cast to int. As a side effect, indexOfTask copies the
			// broadcast info's state into the matching entry of infos.
			int position = indexOfTask((int) dInfo.getTaskId(),
					dInfo.getState());
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			// Converts the data position into a child index among the visible rows: position 7
			// with first visible position 5 gives child 2. A missing task (-1) gives a negative
			// offset, and a row below the screen gives a null child, so only on-screen rows are
			// redrawn.
			int offset = position - firstVisiblePosition;
			if (offset >= 0) {
				View view = listView.getChildAt(offset);
				if (view != null) {
					LoadAdapter.ViewHolder holder = (LoadAdapter.ViewHolder) view
							.getTag();
					adapter.updateView(holder, dInfo, usedStatus, position);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到task在 list里面的索引
	 * 
	 * @param taskid
	 * @return
	 */
	private int indexOfTask(int taskid, int status) {
		if (infos != null) {
			// A linear scan returns the first entry whose int-cast task id matches, or -1 when
			// infos is null or nothing matches.
			for (int i = 0; i < infos.size(); i++) {
				DownloadInfo di = infos.get(i);
				int id = (int) di.getTaskId();
				if (id == taskid) {
					di.setState(status);
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadInfo dInfo = (DownloadInfo) parent.getItemAtPosition(position);
		// A tap on the row toggles the download directly, without opening the dialog.
		controlDownload(dInfo);
		
	}

	private void controlDownload(DownloadInfo dInfo) {
		try {
			int status = dInfo.getState();
			if (service != null) {
				// A finished entry only gets a toast; a paused entry is started, and any other
				// state is stopped. Nothing happens while the service is unbound.
				if (status == DownloadInfo.STATE_FINISH) {
					showToast("已经完成下载");
				} else {
					if (status == DownloadInfo.STATE_PAUSE)
						service.startDownloadTask(dInfo);
					else {
						service.stopDownloadTask(dInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
