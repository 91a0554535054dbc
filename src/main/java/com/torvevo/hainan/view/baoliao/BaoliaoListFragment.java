/*
 * Pages through 报料 items into a pull-to-refresh list. Pulling down reloads page one, pulling up
 * requests the next page, and each load runs a ContentListTask whose result replaces or extends
 * the adapter's list. With a category id in the arguments it reads that category's approved items;
 * otherwise it reads the logged-in user's own items. Only one task is kept at a time, and it is
 * cancelled on destroy.
 */
package com.torvevo.hainan.view.baoliao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.bean.SharedUser;
import com.torvevo.hainan.utils.Constants;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hainan.view.baoliao.util.JsonParser;
import com.torvevo.hainan.view.base.BaseFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/***
 * 报料列表：有分类id时为该分类已审核的报料，否则为当前用户的报料
 */
public class BaoliaoListFragment extends BaseFragment implements ImageLoaderInterface {

	private PullToRefreshListView ptfListView;
	private View progress;
	private ListAdapter adapter = new ListAdapter();
	private String categoryId;
	private Page page = new Page();
	private ContentListTask contentListTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_baoliao_list, null);
		// The activity opens the user's own list without arguments, so a null id selects the user
		// endpoint.
		categoryId = getArguments() == null ? null : getArguments().getString(Constants.CATEGORY_ID);
		progress = view.findViewById(R.id.loading_layout);
		ptfListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		ptfListView.setAdapter(adapter);
		// BOTH enables both the pull-down and the pull-up gestures handled below.
		ptfListView.setMode(PullToRefreshBase.Mode.BOTH);
		ptfListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page.setFirstPage();
				loadContentList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page.nextPage();
				loadContentList();
			}
		});
		ptfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// parent.getItemAtPosition maps the position through any header rows the ListView
				// holds, which adapter.list.get would not do.
				ContentBaoliao content = (ContentBaoliao) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), BaoLiaoDetailActivity.class);
				intent.putExtra(BaoLiaoDetailActivity.EXTRA_BID, content.getId());
				startActivity(intent);
			}
		});
		page.setFirstPage();
		loadContentList();
		return view;
	}

	private void loadContentList() {
		// The running task is handed to cancelTask before the field is overwritten, because no
		// reference to it remains afterwards.
		cancelTask(contentListTask);
		contentListTask = new ContentListTask();
		contentListTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTask(contentListTask);
	}

	class ContentListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			reins.add(rein);
			// Any exception, including an encoding or parse failure, returns null, which
			// onPostExecute treats like an empty page.
			try {
				if (categoryId != null) {
					String url = String.format(Constants.listApprovedProgramByCategoryId, categoryId, page.getCurrentPage());
					return JsonParser.parseContentList(HttpUtils.requestGet(url, rein));
				}
				String userName = new SharedUser(context).readUserInfo().getUsername();
				// The user name is URL-encoded because it goes into the query; this endpoint also
				// receives PAGENUM.
				String url = String.format(Constants.listProgramByUser, URLEncoder.encode(userName, "UTF-8"), page.getCurrentPage(), Constants.PAGENUM);
				return JsonParser.parseUploadedList(HttpUtils.requestGet(url, rein));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			// Stops the pull indicator whatever the result.
			ptfListView.onRefreshComplete();
			List<ContentBaoliao> list = (List<ContentBaoliao>) result;
			// On the first page, old rows are dropped and an empty result shows 暂无报料. On a later
			// page, an empty or failed result rolls the page back, so the next pull-up asks for
			// the same page again; for example, a failed page 3 is retried as page 3.
			if (page.isFirstPage()) {
				adapter.list.clear();
				if (list == null || list.isEmpty()) {
					setEmptyView(ptfListView, "暂无报料");
				}
			} else if (list == null || list.isEmpty()) {
				page.rollBackPage();//回退一页
			}
			if (list != null) {
				adapter.list.addAll(list);
			}
			adapter.notifyDataSetChanged();
		}
	}

	class ListAdapter extends BaseAdapter {
		List<ContentBaoliao> list = new ArrayList<ContentBaoliao>();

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
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.baoliao_list_item, null);
			}
			ContentBaoliao content = list.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.baoliao_item_image);
			// Rows are recycled, so both visibility branches must run to undo the state of a
			// previous row.
			if (content.hasImgList()) {
				image.setVisibility(View.VISIBLE);
				// Only the item's first image is shown.
				imageLoader.displayImage(content.getImgUrlList().get(0), image, options);
			} else {
				image.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.baoliao_item_title)).setText(content.getTitle());
			((TextView) convertView.findViewById(R.id.baoliao_item_time)).setText(content.getTime());
			return convertView;
		}
	}
}
