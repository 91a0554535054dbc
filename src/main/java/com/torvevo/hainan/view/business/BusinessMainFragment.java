/*
 * Builds the business section's tab bar. It fetches the category list from the "categoryList" web
 * service, gives it to a BusinessMainTabAdapter behind a ViewPager, and binds a TabPageIndicator
 * to that pager. The notice view is shown while loading and on failure; on failure its text
 * becomes a tap-to-retry prompt, and tapping it runs getData again. Switching tabs also changes a
 * SlidingMenu touch mode.
 */
package com.torvevo.hainan.view.business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.business.adapter.BusinessMainTabAdapter;
import com.torvevo.hainan.view.main.MainActivity;
import com.torvevo.hainan.xml.CategoryXmlHandler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class BusinessMainFragment extends BaseFragment {

	private TextView noticeView;

	private TabPageIndicator indicator;
	private ViewPager viewPager;

	private BusinessMainTabAdapter adapter;

	private ArrayList<Category> list;

	private CustomTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_business_main, null);

		adapter = new BusinessMainTabAdapter(getFragmentManager());

		noticeView = (TextView) v.findViewById(R.id.fragment_nolist_textview);
		noticeView.setOnClickListener(new OnNoticeClickListener());

		indicator = (TabPageIndicator) v
				.findViewById(R.id.business_main_tabindicator);
		viewPager = (ViewPager) v.findViewById(R.id.business_main_viewpager);

		// The pager gets its adapter before the indicator binds to it, because the indicator reads
		// the pager's adapter to build its tabs.
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		// The listener goes on the indicator rather than the pager, since the indicator takes over
		// the pager's page-change listener once bound.
		indicator.setOnPageChangeListener(new OnCustomPageChangeListener());

		getData();

		return v;
	}

	private void getData() {
		if (task != null) {
			task.cancel();
		}

		task = new CustomTask();
		task.execute();
	}

	// // /////////////////////////////////////////////////////////////
	// // /////////////////////事件处理///////////////////////////////
	// // /////////////////////////////////////////////////////////////
	class OnNoticeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			getData();
		}
	}

	class OnCustomPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// the sliding menu only opens by full-screen swipe on the first tab
			if (index >= 1) {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			} else {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
		}
	}

	class CustomTask extends MyAsyncTask {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The notice keeps whatever text it had, so after a failure it still reads as the
			// retry prompt while the new load runs.
			noticeView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				// The body is fixed, so every call asks the service for the same set of
				// categories.
				String params = "<SHINYV><TYPE>8</TYPE></SHINYV>";
				String xml = WebServiceUtils.invoke2("categoryList", params);
				CategoryXmlHandler xmlHandler = new CategoryXmlHandler();
				SAXParserUtils.parsers(xmlHandler, xml);

				// If the first load fails, list stays null, and onPostExecute treats that as
				// failure.
				list = (ArrayList<Category>) xmlHandler.getCategoryList();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null list and an empty list both count as failure: the tabs and pager are hidden
			// and only the retry prompt remains.
			if (list == null || list.size() == 0) {
				showToast("获取商圈分类失败");
				noticeView.setText("点击重试");
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				noticeView.setVisibility(View.VISIBLE);
			} else {
				noticeView.setVisibility(View.GONE);
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				
				// Both the adapter and the indicator are notified, since the indicator rebuilds
				// its tabs from the adapter only when told.
				adapter.setCategoryList(list);
				adapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
			}
		}
	}

}
