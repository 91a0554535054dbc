/*
 * Shows the business entries of one category, passed in the "category" argument, as a paged list
 * with a recommended block. Opening and pulling down call refresh, which resets the Page, clears
 * the adapter and fetches. Pulling up advances the page and fetches. CustomTask requests that page
 * as JSON and parses the entries, the recommended items on the first page only, and the server's
 * page info, then hands them to the adapter. Tapping a list row or a recommended item opens
 * BusinessDetailActivity with the tapped Content.
 */
package com.torvevo.hainan.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.api.CisApi;
import com.torvevo.hainan.api.JsonParser;
import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.business.adapter.BusinessListAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class BusinessListFragment extends BaseFragment {

	private RelativeLayout loading;

	private Category category;
	private Page page;

	private ArrayList<Content> contentList;
	private ArrayList<Content> recommendedList;

	private PullToRefreshListView listView;
	private BusinessListAdapter adapter;

	private CustomTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.include_pull_to_refresh_listview,
				null);

		// The fragment must be created with a "category" argument, since its id goes into every
		// request.
		category = (Category) getArguments().getSerializable("category");

		// Recommended items are wired through the adapter with this listener, while list rows use
		// the item listener set below.
		adapter = new BusinessListAdapter(inflater,
				new OnRecommendedClickListener());

		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);

		listView = (PullToRefreshListView) v
				.findViewById(R.id.fragment_pulltorefreshlistview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener());
		listView.setOnItemClickListener(new OnListItemClickListener());
		listView.setAdapter(adapter);

		refresh();

		return v;
	}

	private void refresh() {
		page = new Page();

		adapter.clear();

		getData();
	}

	private void getData() {
		if (task != null) {
			task.cancel();
		}

		task = new CustomTask();
		task.execute();
	}

	private void openBusinessDetail(Content content) {
		Intent intent = new Intent(context, BusinessDetailActivity.class);
		intent.putExtra("content", content);
		startActivity(intent);
	}

	// // /////////////////////////////////////////////////////////////
	// // /////////////////////事件处理///////////////////////////////
	// // /////////////////////////////////////////////////////////////
	class OnRefreshListener implements
			com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase refreshView) {
			page.nextPage();
			getData();
		}
	}

	class OnListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Rows are resolved through their view tag rather than their position, so a row
			// without a Content tag does nothing.
			if (view != null) {
				Content content = (Content) view.getTag();
				if (content != null) {
					openBusinessDetail(content);
				}
			}
		}
	}

	class OnRecommendedClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (view != null) {
				Content content = (Content) view.getTag();
				if (content != null) {
					openBusinessDetail(content);
				}
			}
		}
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
				String jsonString = CisApi.getBusinessList(category.getId(),
						page, 5, rein);
				// A failed request gives null, which the parsers below would take for a page past
				// the last; it goes to the catch instead.
				if (jsonString == null) {
					// Throwing here routes the failure into the catch, which rolls back the page.
					throw new IOException("no answer");
				}

				contentList = JsonParser.parseBusinessContentList(jsonString);

				// Recommended items are parsed only with the first page; later pages leave the
				// earlier recommendedList untouched.
				if (page.isFirstPage()) {
					recommendedList = JsonParser
							.parseBusinessRecommendedList(jsonString);
				}

				Page newPage = JsonParser.parseCisPage(jsonString);
				// This is the same past-the-end check as for comments: if page 3 is asked and the
				// server reports 2, page takes the server's value and an empty list goes to the
				// adapter.
				if (page.getCurrentPage() > newPage.getCurrentPage()) {
					page = newPage;
					contentList = new ArrayList<Content>();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed load adds nothing, and the next pull-up asks for the same page again.
				contentList = null;
				recommendedList = null;
				page.rollBackPage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();

			// On a pull-up this check is false, so the recommended block set by the first load
			// stays as it is.
			if (recommendedList != null && page.isFirstPage()) {
				adapter.setRecommendedList(recommendedList);
			}

			// Null when the request or its parsing failed.
			if (contentList != null) {
				adapter.setContentList(contentList);
			}

			// The adapter is notified even when both lists are null, so an adapter cleared by
			// refresh is redrawn empty after a failure.
			adapter.notifyDataSetChanged();
		}
	}

}
