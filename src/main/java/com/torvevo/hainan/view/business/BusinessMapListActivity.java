/*
 * Lists the businesses passed from the map screen and opens a detail screen for the one tapped.
 * refresh turns the extras into BusinessMapPointData, either by parsing the forwarded JSON
 * (LOCATION) or by rebuilding the single business from separate extras (POSITION). It then maps
 * each item to a Content holding id, title and thumbnail URL for BusinessListAdapter. The list is
 * built once during init.
 */
package com.torvevo.hainan.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.business.adapter.BusinessJsonParser;
import com.torvevo.hainan.view.business.adapter.BusinessListAdapter;
import com.torvevo.hainan.view.business.model.BusinessMapPointData;

import java.util.ArrayList;
import java.util.List;

public class BusinessMapListActivity extends BasePopActivity {

	private PullToRefreshListView pullToRefreshListView;
	private ImageButton backBtn;

	private ArrayList<Content> contentList;

	private BusinessListAdapter contentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			System.out.println("BusinessMapListActivity onCreate");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_business_map_list);
			// 控件
			pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.business_maplist_pull_refersh_listview);
			backBtn = (ImageButton) findViewById(R.id.business_maplist_back_button);
			// 初始化
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		try {
			// 设置适配器
			contentAdapter = new BusinessListAdapter(getLayoutInflater(), null);
			pullToRefreshListView.setAdapter(contentAdapter);
			pullToRefreshListView.setOnItemClickListener(new OnBusinessItemClickListener());
			// 事件监听
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// 刷新数据
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class OnBusinessItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
			// The item comes from the adapter the AdapterView reports, so position is resolved
			// against the adapter that produced the row.
			Content c = (Content) parent.getAdapter().getItem(position);
			startDetailActivity(c);
		}

	}

	/**
	 * Missing extras or a missing MAP_TASK throw inside the try, and the catch leaves the adapter
	 * empty.
	 */
	private void refresh() {
		try {
			// 获取数据
			contentList = new ArrayList<Content>();
			List<BusinessMapPointData> list = new ArrayList<BusinessMapPointData>();
			Bundle bundle = getIntent().getExtras();
			String taskType = bundle.getString(BusinessMapActivity.MAP_TASK);
			if (taskType.equals(BusinessMapActivity.LOCATION)) {
				String jsonData = bundle.getString("jsonData");
				// If the parser returns null, list.size() below throws, and the catch leaves the
				// list empty.
				list = BusinessJsonParser.getMapPointList(jsonData);
			}
			if (taskType.equals(BusinessMapActivity.POSITION)) {
				BusinessMapPointData detailData = new BusinessMapPointData();
				detailData.setLongitude(bundle.getDouble(BusinessMapActivity.LONGITUDE));
				detailData.setLatitude(bundle.getDouble(BusinessMapActivity.LATITUDE));
				detailData.setTitle(bundle.getString(BusinessMapActivity.BUSINESS_TITLE));
				detailData.setAddress(bundle.getString(BusinessMapActivity.BUSINESS_ADDRESS));
				detailData.setTelephone(bundle.getString(BusinessMapActivity.BUSINESS_TELEPHONE));
				detailData.setId(bundle.getInt(BusinessMapActivity.BUSINESS_ID));
				detailData.setThumbURL(bundle.getString("thumbURL"));
				list.add(detailData);
			}
			// Only id, title and thumbnail URL carry over; address, telephone and coordinates are
			// dropped.
			for (int i = 0; i < list.size(); i++) {
				Content c = new Content();
				c.setId(list.get(i).getId());
				c.setTitle(list.get(i).getTitle());
				c.setImageURL(list.get(i).getThumbURL());
				contentList.add(c);
			}
			// 刷新列表
			contentAdapter.setContentList(contentList);
			contentAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击列表item后跳转到详情
	 * 
	 * @param c
	 */
	private void startDetailActivity(Content c) {
		Intent intent = new Intent(this, BusinessDetailActivity.class);
		// Content travels as an intent extra, so it must be Serializable or Parcelable.
		intent.putExtra("content", c);
		startActivity(intent);
	}

}
