/*
 * Runs a paged merchant keyword search against a web service and opens a detail screen for a
 * tapped result. getData replaces any running SearchTask with a new one, whose background step
 * builds an XML request from the inherited keywords and page, calls searchList and parses the
 * reply into the inherited list.
 */
package com.torvevo.hainan.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.search.SearchActivity;
import com.torvevo.hainan.view.search.handler.SearchXmlHandler;

public class BusinessSearchActivity extends SearchActivity {
	
	private SearchTask task;
	private RelativeLayout loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化对象
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		loading.setVisibility(View.GONE);
		
		// 设置列表点击事件
		listView.setOnItemClickListener(new OnSearchItemClickListener());
	}
	
	@Override
	protected void getData() {
		// The earlier task is cancelled before a new one starts, so only one search task is held
		// at a time.
		if(task != null) { task.cancel(); }
		task = new SearchTask();
		task.execute();
	}
	
	/**
	 * 列表点击事件
	 */
	class OnSearchItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
			// The tapped row's Content is passed to the detail screen under the key content.
			Content content = (Content) parent.getItemAtPosition(position);
			Intent intent = new Intent(BusinessSearchActivity.this, BusinessDetailActivity.class);
			intent.putExtra("content", content);
			BusinessSearchActivity.this.startActivity(intent);
		}
	}
	
	/**
	 * 定义一个异步线程封装商家检索数据
	 */
	class SearchTask extends CustomTask {
		
		@Override
		protected Object doInBackground() {
			// The keywords are Base64 encoded into SEARCH_WORD, and the page number and page size
			// come from page.
			try {
				// 封装xml格式到后台检索商户
				String xmlContext = "<TORVEVO><SEARCH_WORD>"
						+ Base64.encodeToString(keywords.getBytes(), Base64.DEFAULT)
						+ "</SEARCH_WORD><TYPE>2"
						+ "</TYPE><IS_PAGE>1</IS_PAGE><IS_GET_PLAY_URL>0</IS_GET_PLAY_URL><PAGE>"
						+ page.getCurrentPage() + "</PAGE><PRE_PAGE>" + page.getPerPage() + "</PRE_PAGE></TORVEVO>";
				String resultXml = WebServiceUtils.invoke2("searchList", xmlContext);
				SearchXmlHandler handler = new SearchXmlHandler();
				SAXParserUtils.parser(handler, resultXml);
				// 将检索到商户内容放入列表
				list = handler.getContentList();
			} catch (Exception e) {
				// On any failure list keeps its previous value; the task always returns null.
				e.printStackTrace();
			}
			return null;
		}
		
	}
}
