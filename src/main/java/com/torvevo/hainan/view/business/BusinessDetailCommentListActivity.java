/*
 * Shows the comments on one business entry, passed in as the "content" extra, in a list that pages
 * in both directions. Opening the screen or pulling down runs refresh, which starts a fresh Page,
 * clears the adapter and fetches. Pulling up advances the page and fetches again. Each fetch
 * cancels any earlier CustomTask before starting a new one. The task writes commentList and page
 * in doInBackground and reads them back in onPostExecute, where it either hands the comments to
 * the adapter or shows a no-more-comments toast.
 */
package com.torvevo.hainan.view.business;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.BusinessContent;
import com.torvevo.hainan.bean.Comment;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.business.adapter.BusinessCommentAdapter;
import com.torvevo.hainan.view.business.handler.BusinessCommentXmlHandler;

import java.util.ArrayList;

public class BusinessDetailCommentListActivity extends BasePopActivity {

	private RelativeLayout loading;

	private ArrayList<Comment> commentList;

	private BusinessContent content;

	private PullToRefreshListView listView;

	private BusinessCommentAdapter adapter;

	private Page page;

	private CustomTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new BusinessCommentAdapter(getLayoutInflater());

		// The extra must be present, because every request is built from content.getId().
		content = (BusinessContent) getIntent().getSerializableExtra("content");

		setContentView(R.layout.activity_business_detail_comment_list);
		findView();
		init();

		setTitleText("评论");

		loading = (RelativeLayout) findViewById(R.id.loading_layout);

		listView = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
		// BOTH enables both gestures, and OnRefreshListener maps them to a full reload and to the
		// next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener());
		listView.setAdapter(adapter);

		refresh();
	}

	private void refresh() {
		// A new Page drops any position that earlier pull-ups advanced or failures rolled back.
		page = new Page();

		adapter.clear();

		getData();
	}

	private void getData() {
		// Cancelling before replacing means the task field only ever refers to the newest request.
		if (task != null) {
			task.cancel();
		}

		task = new CustomTask();
		task.execute();
	}

	// // /////////////////////////////////////////////////////////////
	// // /////////////////////事件处理///////////////////////////////
	// // /////////////////////////////////////////////////////////////
	class OnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			page.nextPage();
			getData();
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
				// The request body is a small XML document carrying the entry id and the requested
				// page number.
				String params = "<SHINYV><CID>" + content.getId()
						+ "</CID><CURRENTPAGE>" + page.getCurrentPage()
						+ "</CURRENTPAGE></SHINYV>";
				String resultXml = WebServiceUtils.invoke("contentComment",
						params);

				BusinessCommentXmlHandler xmlHandler = new BusinessCommentXmlHandler();
				SAXParserUtils.parser(xmlHandler, resultXml);

				commentList = xmlHandler.getCommentList();

				Page newPage = xmlHandler.getPage();
				// The server reports the page it actually served; if page 3 is asked and it
				// reports 2, the list has run past its end, so page takes the server's value and
				// the list is emptied, which leads to the no-more-comments toast.
				if (page.getCurrentPage() > newPage.getCurrentPage()) {
					page = newPage;
					commentList = new ArrayList<Comment>();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed load adds nothing, and the next pull-up asks for the same page again.
				commentList = null;
				page.rollBackPage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// This ends the pull gesture's spinner whether the load succeeded or not.
			listView.onRefreshComplete();

			loading.setVisibility(View.GONE);

			// Null when the request or its parsing failed; empty when past the last page.
			if (commentList == null || commentList.size() == 0) {
				showToast("无更多评论");
			} else {
				adapter.setCommentList(commentList);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
