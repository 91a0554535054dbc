/*
 * Shows the stored history of one content type in a list. onCreateView looks up views, starts
 * GetContentListTask, and attaches listeners; the task reads rows from historyService in
 * doInBackground and fills the adapter in onPostExecute. A tap opens a detail screen for type-0
 * items. A long press stores the item in contentDelete and opens a dialog that deletes that item,
 * or every history row of its type, from both the database and the adapter.
 */
package com.torvevo.hainan.view.setting.history;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.database.HistoryService;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.setting.mycollect.dapter.CollectContentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContenthistroyFragment extends BaseFragment {

	private RelativeLayout progress;
	private HistoryService historyService;
	private Context mContext;
	private CollectContentAdapter mListAdapter;
	private List<Content> mListContent;
	/**
	 * Item from the last long press; the dialog callback reads it later, so it must be set before
	 * showDeleteDialog runs.
	 */
	Content contentDelete;
	/**
	 * History type to list, read from the "id" argument; it stays 0 when the fragment has no
	 * arguments.
	 */
	private int categoryId;
	private ListView ptfListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout,
				null);

		// findview must run first because it creates mListContent, historyService and the adapter
		// that the task and listeners use.
		findview(view);
		loadData();
		initview();
		return view;
	}

	private void findview(View view) {

		Bundle arguments = getArguments();
		if (arguments != null) {
			categoryId = arguments.getInt("id");
		}

		mContext = getActivity();
		mListContent = new ArrayList<Content>();
		historyService = new HistoryService(mContext);
		ptfListView = (ListView) view.findViewById(R.id.lv_base_listview);
		setEmptyView(ptfListView, "暂无历史记录 ");
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		mListAdapter = new CollectContentAdapter(super.context);
		ptfListView.setAdapter(mListAdapter);

	}

	private void loadData() {
		new GetContentListTask().execute();
	}

	private void initview() {
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());
	}

	class OnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Content content = (Content) parent.getItemAtPosition(position);

			// Only items of type 0 open a detail screen; taps on other types do nothing.
			if (content.getTypes() == 0) {
				DetailHandler.openDetail(0, content, context);

			}

		}

	}

	class onLongitemListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
									   int position, long id) {
			contentDelete = (Content) parent.getItemAtPosition(position);
			showDeleteDialog();
			// Returning true consumes the long press, so the ordinary click listener does not also
			// fire.
			return true;
		}
	}

	private void showDeleteDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("提示:");

		String[] stringItems = { "删除", "全部删除","取消" };
		dialog.setItems(stringItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index into stringItems: 0 deletes the one item, 1 deletes all rows
				// of its type, and 2 falls to default and closes.
				switch (which) {
				case 0:

					try {
						if (contentDelete != null) {
							// The database row is deleted before the adapter entry; if the delete
							// throws, the catch skips removeById and the list still shows the
							// item.
							historyService.deleteByContentID(contentDelete
									.getId());
							mListAdapter.removeById(contentDelete);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 1:

					try {
						if (contentDelete != null) {
							// Deletes every stored row whose type matches the long-pressed item,
							// then empties the whole adapter.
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
				// Only ids 0 and 3 run a query; any other categoryId, or a thrown query, leaves
				// mListContent as the empty list from findview.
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
			// The loading indicator is hidden whether or not the query succeeded.
			progress.setVisibility(View.GONE);
			try {
				// A null query result skips the update and leaves the adapter's current contents.
				if (mListContent != null) {

					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * True only for a non-null list with at least one element; null or an empty list gives false.
	 */
	public boolean isNOListNull(List<Content> listContent) {

		if (listContent != null && listContent.size() > 0) {

			return true;
		} else {

			return false;
		}

	}

}
