/*
 * Shows a pull-to-refresh list of recommended apps loaded from a remote XML feed, and starts an
 * APK download when an entry is tapped. onCreateView inflates the layout, wires the adapter and
 * listeners, and calls refresh, which cancels any running CustomTask before starting a new one.
 * The task fetches the XML on a background thread, parses it with TY4GXMLHandler into the shared
 * list field, and on completion hands that list to the adapter. Item clicks read the App that the
 * adapter stored as the row's tag and pass it to DownloadHandler.
 */
package com.torvevo.hainan.view.ty4g;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.App;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.ty4g.adapter.TY4GListAdapter;
import com.torvevo.hainan.view.ty4g.handler.DownloadHandler;
import com.torvevo.hainan.view.ty4g.handler.TY4GXMLHandler;

import java.util.ArrayList;

public class TY4GMainFragment extends BaseFragment {

	/**
	 * Public and non-final, so other code can reassign it; doInBackground reads it again on every
	 * refresh.
	 */
	public static String URL = "http://app.tvstation.example:88/4GAPP.xml"; // 天翼4G应用推荐的下载地址
	private TY4GListAdapter adapter;
	/**
	 * Written on the background thread and read in onPostExecute; if fetching or parsing throws,
	 * it keeps its previous value, which is null before the first success.
	 */
	private ArrayList<App> list;
	private RelativeLayout loading;
	private PullToRefreshListView listView;
	/**
	 * Only the latest task is kept, so refresh can cancel it before starting another.
	 */
	private CustomTask task;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			view = inflater.inflate(R.layout.include_pull_to_refresh_listview, null);
			view.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

			adapter = new TY4GListAdapter(inflater);

			loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
			listView = (PullToRefreshListView) view.findViewById(R.id.fragment_pulltorefreshlistview);
			listView.setOnRefreshListener(new OnRefreshListener());
			listView.setOnItemClickListener(new OnCustomItemClickListener());
			listView.setAdapter(adapter);

			// The first load starts as soon as the view is built, with no pull needed.
			refresh();
		} catch (Exception e) {
			// Any failure during setup makes onCreateView return null, so no view is shown.
			e.printStackTrace();
			view = null;
		}

		return view;
	}

	private void refresh() {
		if (task != null) {
			task.cancel();
		}
		task = new CustomTask();
		task.execute();
	}

	class CustomTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				String xml = HttpUtils.getContent(URL);
				TY4GXMLHandler xmlHandler = new TY4GXMLHandler();
				SAXParserUtils.parser(xmlHandler, xml);
				list = xmlHandler.getApps();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The spinner and loading overlay are cleared even after a failed fetch, so the UI
			// never stays stuck in the loading state.
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			// A null list leaves the adapter untouched, so rows from an earlier successful load
			// stay visible.
			if (list != null) {
				adapter.setAppList(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	class OnCustomItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			if (view != null) {
				try {
					// The App comes from the row's tag, not from position, which avoids mapping
					// the list position back to the adapter's data.
					App app = (App) view.getTag();
					if (app != null) {
						DownloadHandler.downloadApk(getActivity(), app);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	class OnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh(); // refresh data
		}

		/**
		 * Pull-up does nothing; only pull-down reloads.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}
}
