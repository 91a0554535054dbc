/*
 * Activity form of the history screen, which lists stored history, opens type-0 items on tap, and
 * after a long press deletes one item or all items of its type. onCreate looks up views and starts
 * GetContentListTask, then init builds the adapter and attaches the listeners. The task fills that
 * adapter from historyService in onPostExecute. contentDelete carries the long-pressed item from
 * the listener to the dialog callback.
 */
package com.torvevo.hainan.view.setting.history;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.database.HistoryService;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.setting.history.adapter.ViewPagerHistoryAdapter;
import com.torvevo.hainan.view.setting.mycollect.dapter.CollectContentAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BasePopActivity {

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;

	private RelativeLayout progress;
	private HistoryService historyService;
	private Context mContext;
	private CollectContentAdapter mListAdapter;
	private ViewPagerHistoryAdapter mViewPagerAdapter;
	private List<Content> mListContent;
	private List<Category> mList;
	Content contentDelete;
	/**
	 * Never assigned in this class, so it keeps its default of 0 and GetContentListTask queries
	 * type 0.
	 */
	private int categoryId;
	private ListView ptfListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.histroy_listview_layout);

		findView();
		// loadData runs before init(), which creates mListAdapter; onPostExecute uses the adapter,
		// so it must be set by the time the task finishes.
		loadData();
		init();
	}

	@Override
	protected void findView() {

		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mContext = this;
		// Starts as an empty list so onPostExecute sees a non-null list even when no query runs or
		// the query throws.
		mListContent = new ArrayList<Content>();
		historyService = new HistoryService(mContext);

		ptfListView = (ListView) findViewById(R.id.lv_base_listview);
		// The list shows this empty view whenever the adapter has no items, for example before the
		// task finishes or after a delete-all.
		setEmptyView(ptfListView, "暂无历史记录 ");

	}

	@Override
	protected void init() {

		super.init();
		setTitleText("历史记录");

		// Created here, after loadData has started the task.
		mListAdapter = new CollectContentAdapter(mContext);

		ptfListView.setAdapter(mListAdapter);
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());
	}

	private void loadData() {
		new GetContentListTask().execute();

	}

	class OnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Content content = (Content) parent.getItemAtPosition(position);

			// Only items of type 0 open a detail screen; taps on other types are ignored.
			if (content.getTypes() == 0) {
				DetailHandler.openDetail(0, content, mContext);

			}

		}

	}

	class onLongitemListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
									   int position, long id) {
			contentDelete = (Content) parent.getItemAtPosition(position);
			showDeleteDialog();
			// Returning true consumes the long press so the ordinary item click does not fire as
			// well.
			return true;
		}
	}

	private void showDeleteDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("提示:");

		String[] stringItems = { "删除", "全部删除", "取消" };
		dialog.setItems(stringItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes stringItems: 0 deletes the pressed item, 1 deletes every row of
				// its type, and 2 (cancel) reaches default and does nothing.
				switch (which) {
				// 删除
					case 0:

						try {
							if (contentDelete != null) {
								// The row is removed from the database before the adapter; if the
								// delete throws, the catch skips removeById so the list keeps the
								// item.
								historyService.deleteByContentID(contentDelete
										.getId());
								mListAdapter.removeById(contentDelete);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					// 全部删除
					case 1:

						try {
							if (contentDelete != null) {
								// Uses the pressed item's type, so every stored row of that type
								// is removed, then removeAllItem clears the whole list.
								historyService.deleteByContentType(contentDelete
										.getTypes());
								mListAdapter.removeAllItem();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						break;

					default:
						break;
				}
			}
		});

		dialog.create().show();

	}

	class GetContentListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {

			try {
				// Only 0 and 3 trigger a query; other values, or a thrown query, leave
				// mListContent as the empty list set in findView.
				if (categoryId == 0) {
					mListContent = historyService.queryByListContentByType(0);
				} else if (categoryId == 3) {
					mListContent = historyService.queryByListContentByType(3);

				}

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Hides the loading indicator on every completion, including when the query failed.
			progress.setVisibility(View.GONE);
			try {
				if (mListContent != null) {

					// Skipped when the query returned null, leaving the adapter as it was.
					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * True only when the list is non-null and holds at least one element; null or an empty list
	 * returns false.
	 */
	public boolean isNOListNull(List<Content> listContent) {

		if (listContent != null && listContent.size() > 0) {

			return true;
		} else {

			return false;
		}

	}

	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {

			try {
				// Rebuilds mList on each run with two categories whose ids, 0 and 3, match the
				// type values GetContentListTask queries.
				mList = new ArrayList<Category>();
				Category newsCategory = new Category();
				newsCategory.setTitle("新闻");
				newsCategory.setId(0);

				Category videoCategory = new Category();
				videoCategory.setTitle("视频");
				videoCategory.setId(3);

				mList.add(newsCategory);
				mList.add(videoCategory);


			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				progress.setVisibility(View.GONE);
				if (mList != null) {
					// The pager adapter and the tab indicator are both notified so the tabs match
					// the new category list.
					mViewPagerAdapter.setMlistCategories(mList);
					mViewPagerAdapter.notifyDataSetChanged();
					mIndicator.notifyDataSetChanged();
				}

			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}
}
