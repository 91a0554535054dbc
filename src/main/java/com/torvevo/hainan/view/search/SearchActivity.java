/*
 * Keyword search screen. The search button or the keyboard's search action stores the keyword and
 * calls refresh, which resets to the first page, clears the adapter and starts a CustomTask. The
 * task builds an XML request with the Base64 keyword and the paging values, calls the searchList
 * web service, and parses the reply with SearchXmlHandler into the shared list field.
 * onPostExecute then appends that list to the adapter. Pull-down repeats the search from page one,
 * and pull-up advances the page and fetches more. getData cancels any running task before it
 * starts a new one.
 */
package com.torvevo.hainan.view.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.search.adapter.SearchListAdapter;
import com.torvevo.hainan.view.search.handler.SearchXmlHandler;

import java.util.ArrayList;

public class SearchActivity extends BasePopActivity{
	
	protected SearchListAdapter adapter;
	protected ArrayList<Content> list;
	
	protected PullToRefreshListView listView;
	protected LinearLayout resultLayout;
	protected RelativeLayout loading;
	protected TextView noticeView;
	
	protected Page page = new Page();
	protected EditText editText;
	protected TextView searchBtn;
	protected Context context;
	
	/**
	 * Stays null until the first search. Until then refresh, getData and pull-up do nothing.
	 */
	protected String keywords = null;
	
	private OnSearchClickListener onSearchClickListener = new OnSearchClickListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		// The adapter is created before init, which attaches it to the list view.
		adapter = new SearchListAdapter(getLayoutInflater());
		
		findView();
		init();
	}
	
	protected void findView(){
		super.findView();
		this.context = this;
		
		editText = (EditText)findViewById(R.id.search_edittext);
		searchBtn = (TextView)findViewById(R.id.search_textview);
		listView = (PullToRefreshListView)findViewById(R.id.fragment_pulltorefreshlistview);
		resultLayout = (LinearLayout)findViewById(R.id.search_result_layout);
		loading = (RelativeLayout)findViewById(R.id.loading_layout);
		noticeView =(TextView) findViewById(R.id.fragment_nolist_textview);
		
	}
	
	protected void init(){
		super.init();
		
		setTitleText("搜索");
		loading.setVisibility(View.GONE);
		
		editText.setOnEditorActionListener(new OnCustomeEditorActionListener());
		searchBtn.setOnClickListener(onSearchClickListener);
		
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener());
		listView.setOnItemClickListener(new OnSearchItemClickListener());
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * Starts a new search on page one with an empty adapter, so results from the previous keyword
	 * do not mix in.
	 */
	protected void refresh(){
		if(keywords!=null){
			page.setFirstPage();
			adapter.clear();
			adapter.notifyDataSetChanged();
			getData();
		}
	}
	
	protected void getData(){
		if(keywords!=null){
			// Only one task is kept. The previous one is cancelled before it is replaced.
			if(task != null){
				task.cancel();
			}
			task = new CustomTask();
			task.execute();
		}
	}
	
	private CustomTask task;
	public class CustomTask extends MyAsyncTask {
		
		protected CustomTask() {
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
			noticeView.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			
			try {
				// The keyword goes in as Base64 of its bytes in the platform default charset. With
				// Base64.DEFAULT the encoded text ends in a line break. The page number and page
				// size come from page.
				String xmlContent = "<TORVEVO>"
						+ "<SEARCH_WORD>"+Base64.encodeToString(keywords.getBytes(), Base64.DEFAULT)+"</SEARCH_WORD>"
						+ "<TYPE>1</TYPE>"
						+ "<IS_PAGE>1</IS_PAGE>"
						+ "<IS_GET_PLAY_URL>0</IS_GET_PLAY_URL>"
						+ "<PAGE>"+page.getCurrentPage()+"</PAGE>"
						+ "<PRE_PAGE>"+page.getPerPage()+"</PRE_PAGE>"
						+ "</TORVEVO>";
				String resultXml = WebServiceUtils.invoke2(
						"searchList", xmlContent);
				SearchXmlHandler handler = new SearchXmlHandler();
				SAXParserUtils.parser(handler, resultXml);
				// This field is written here on the background thread and read in onPostExecute on
				// the UI thread.
				list = handler.getContentList();
				
			} catch (Exception e) {
				e.printStackTrace();
				// A null list marks the failure, and onPostExecute uses it to roll the page back.
				list = null;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			// A failed load (null list) adds nothing and takes back the page step.
			if(list!=null){
				adapter.setContentList(list);
			}else{
				page.rollBackPage();
			}
			adapter.notifyDataSetChanged();
			// An empty result on the first page shows the notice view. On a later page it only
			// shows a toast saying there are no more results.
			if(list!=null&&list.size()==0){
				if(page.isFirstPage()){
					noticeView.setText("");
					noticeView.setVisibility(View.VISIBLE);
				}else{
					showToast("无更多结果");
				}
			}
		}
	}
	
	class OnCustomeEditorActionListener implements TextView.OnEditorActionListener{

		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			if(actionId == EditorInfo.IME_ACTION_SEARCH){
				// Passes a null view, so the click handler skips hiding the keyboard.
				onSearchClickListener.onClick(null);
			}
			// Returning false lets the default handling of the editor action go on.
			return false;
		}
		
	}
	
	class OnSearchClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(editText.getText())){
				showToast("请输入搜索关键字");
			}else{
				// v is null when the search comes from the keyboard action, so there is no window
				// token to hide the keyboard with.
				if(v!=null){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				}
				
				keywords = editText.getText().toString();
				refresh();
			}
		}
		
	}
	
	class OnSearchItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(view!=null){
				// The Content is read from the clicked row's tag, not looked up by position.
				DetailHandler.openDetail(0, (Content) view.getTag(), context);
			}
		}
		
	}
	
	class OnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(keywords!=null){
				// The page is advanced before the fetch. If the fetch fails, onPostExecute rolls
				// it back, so the next pull-up asks for the same page again.
				page.nextPage();
				getData();
			}
		}
	}

}
