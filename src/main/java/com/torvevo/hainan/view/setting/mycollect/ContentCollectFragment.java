/*
 * Shows a list of Content items for one category, whose id comes from the fragment's "id"
 * argument. onCreateView finds the views and attaches an empty adapter, then starts a background
 * query whose result fills the adapter. A tap opens a detail view, and a long press stores the row
 * in contentDelete and offers a dialog. The dialog deletes that item, or every item of its type,
 * from ContentService and from the adapter.
 */
package com.torvevo.hainan.view.setting.mycollect;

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
import com.torvevo.hainan.database.ContentService;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.setting.mycollect.dapter.CollectContentAdapter;

import java.util.List;

public class ContentCollectFragment extends BaseFragment {

	private List<Content> mListContent;
	private CollectContentAdapter mListAdapter;
	private Context mContext;
	private ListView ptfListView;
	private RelativeLayout progress;
	private int categoryId;
	Content contentDelete;

	private ContentService contentService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, null);
		findview(view);
		loadData();
		initview();
		return view;
	}

	private void findview(View view) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// With no arguments categoryId stays 0, so the query falls into the type 0 branch.
			categoryId = bundle.getInt("id");
		}
		mContext = getActivity();
		contentDelete = new Content();
		contentService = new ContentService(mContext);
		ptfListView = (ListView) view.findViewById(R.id.lv_base_listview);
		setEmptyView(ptfListView, "暂无收藏列表");
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		mListAdapter = new CollectContentAdapter(this.context);
		ptfListView.setAdapter(mListAdapter);
	}

	private void loadData() {
		new GetContentListTask().execute();
	}

	private void initview() {
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());
	}

	/**
	 * Returns true only for a list that is non-null and has at least one element.
	 */
	public boolean isNOListNull(List<Content> listContent) {
		if (listContent != null && listContent.size() > 0) {
			return true;
		}
		return false;
	}
	 /**
	  * Runs the query again on each resume, so the rows match the store's current contents when
	  * the user comes back.
	  */
	 public void onResume() {
	  loadData();
	  super.onResume();

	 }

	class OnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Content content = (Content) parent.getItemAtPosition(position);

			// Only types 0 and 3 open a detail view. A tap on an item of any other type does
			// nothing.
			if (content.getTypes() == 0) {
				DetailHandler.openDetail(0, content, context);
			} else if (content.getTypes() == 3) {
				DetailHandler.openDetail(3, content, context);
			}
		}
	}

	class onLongitemListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The dialog's handler reads this field later. Returning true consumes the press, so
			// the tap listener does not also fire.
			contentDelete = (Content) parent.getItemAtPosition(position);
			showDeleteDialog();
			return true;
		}

	}

	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示:");
		// The value of which follows the array order: 0 deletes one item, 1 deletes all of the
		// pressed item's type, and 2 falls through to default and only closes the dialog.
		builder.setItems(new String[] { "删除", "全部删除", "取消" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:// 删除
							try {
								if (contentDelete != null) {
									// The store is changed before the adapter, so if the delete
									// throws, the row stays visible.
									contentService
											.deleteByContentID(contentDelete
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
									contentService
											.deleteByContentType(contentDelete
													.getTypes());
									// Clears every row shown, not only rows of the deleted type.
									// removeAllItem already notifies, so the next line refreshes a
									// second time.
									mListAdapter.removeAllItem();
									mListAdapter.notifyDataSetChanged();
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
		builder.create().show();
	}

	class GetContentListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				// 查询收藏列表
				if (categoryId == 0) {
					mListContent = contentService.queryByListContentByType(0);
				} else if (categoryId == 3) {
					mListContent = contentService.queryByListContentByType(3);
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The spinner is hidden whether or not the query produced a list.
			progress.setVisibility(View.GONE);
			try {
				if (mListContent != null) {
					// The adapter keeps this same list object, so its later removals also change
					// mListContent.
					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}

}
