/*
 * Shows the comments of one Content from the intent as a paged pull-to-refresh list. onCreate
 * finds the views, starts the first load, then attaches listeners. Pulling down or adding a
 * comment clears the adapter and reloads from the first page; pulling up moves to the next page
 * and appends. Each load is a Task that fetches XML from the web service and parses it into mList,
 * then in onPostExecute hands the rows to the adapter or shows an empty prompt. Only one Task is
 * kept, and refresh cancels it before starting another.
 */
package com.torvevo.hainan.view.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.Constants;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.comment.adapter.CommentListAdapter;
import com.torvevo.hainan.view.comment.view.CommentAddLayout;
import com.torvevo.hainan.view.xml.CommentListXmlHandler;

import java.util.Date;
import java.util.List;

/**
 * 评论主页
 */
public class CommentMainActivity extends BasePopActivity {

	/** 上下文 */
	private Context mContext;
	/** 列表信息 */
	private List<Content> mList;
	/** 页码信息 */
	private Page page = new Page();
	private Page newPage = new Page();
	/** listView */
	private PullToRefreshListView list;
	/** 适配器 */
	private CommentListAdapter mAdapter;
	/** 异步框架 */
	private Task task;
	/** 加载进度条布局 */
	private RelativeLayout progress;
	/**
	 * The item whose comments are shown; its id selects the comments requested.
	 */
	private Content content;
	
	private ImageButton ibWriteComment;
	private CommentAddLayout commentAddLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_main);
		findView();
		// The load starts before init attaches listeners; findView has already set content, list
		// and the adapter that the task uses.
		refresh();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		mContext=this;
		 
		// The extras must hold a serializable Content under "content"; if the intent has no
		// extras, getExtras returns null and this line throws.
		content=(Content)getIntent().getExtras().getSerializable("content");
		
		ibWriteComment=(ImageButton)findViewById(R.id.activity_write_comment_button);
		ibWriteComment.setVisibility(View.VISIBLE);
		
		commentAddLayout=(CommentAddLayout)findViewById(R.id.detail_comment_add_layout);
		
		mAdapter = new CommentListAdapter(mContext);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		list = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
		list.setOnRefreshListener(new OnListRefresh());
		// BOTH turns on pull-down reload and pull-up paging, matching the two OnListRefresh
		// callbacks.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(mAdapter);
	}
	

	@Override
	protected void init() {
		super.init();
		setTitleText("评论");
		ibWriteComment.setOnClickListener(new onWriteCommentListener());
		commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());
	}
	/**
	 * 执行异步下载
	 */
	public void refresh() {
		// Only one task is tracked; an earlier one is cancelled before the new one starts.
		if (task != null) {
			task.cancel();
		}
		task = new Task();
		task.execute();
	}
	
	// 评论成功之后加评论回调
	class OnCommentAddedListener implements CommentAddLayout.OnCommentAddedListener{
		  
		@Override
		public void onAdded() {
			// Clearing first lets the first page's rows replace the old ones, since setmList
			// appends to an existing list.
			if (mAdapter != null)
				mAdapter.removeAllItem();
			page.setFirstPage();
			refresh();
		}
		
	}
	
	/**
	 * 接口设置上拉刷新和下拉刷新监听
	 * 
	 */
	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Stamps the pull header with the refresh time in month-day hour:minute form.
			String label = Utils.formatData(new Date(), "MM-dd HH:mm");
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			
			if (mAdapter != null)
				mAdapter.removeAllItem();
			page.setFirstPage();
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The page number advances before loading; doInBackground rolls it back if the load
			// fails.
			page.nextPage();
			refresh();
		}
	}
	/**
	 * 异步框架
	 */
	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				 // Asks the contentComment service for this content's comments on the current page
				 // and parses the XML reply with SAX.
				 String resultXml = WebServiceUtils.invoke("contentComment", Constants.requestCommentList(content.getId(), page.getCurrentPage()));
				 CommentListXmlHandler handler= new CommentListXmlHandler();
				 SAXParserUtils.parsers(handler, resultXml);
				 // mList holds only this page's rows; the adapter holds the rows gathered so far.
				 mList = handler.getLists();
				 
			} catch (Exception e) {
				// A failed load adds nothing, and the next pull-up asks for the same page again.
				mList = null;
				page.rollBackPage();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// The loading overlay and the pull indicator are reset whether or not the load
			// succeeded.
			progress.setVisibility(View.GONE);
			list.onRefreshComplete();
			try {
				// A null or empty result, from a failure or a page past the end, goes to
				// setEmptyView; rows already in the adapter stay.
				if (mList != null && mList.size() > 0) {
					// setmList appends once the adapter has a list, e.g. page one with 10 rows
					// then page two with 10 gives 20 rows.
					mAdapter.setmList(mList);
					mAdapter.notifyDataSetChanged();
				} else {
					setEmptyView(list, "快来抢沙发吧~");
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}
	
	class onWriteCommentListener implements View.OnClickListener{
		  
		@Override
		public void onClick(View view) {
			// Passes this activity and the current Content to the add-comment layout; the listener
			// set in init reloads from the first page when onAdded is called.
			commentAddLayout.checkCommentLayoutShow(CommentMainActivity.this, content, reins);
		}
		
	}
	
}
