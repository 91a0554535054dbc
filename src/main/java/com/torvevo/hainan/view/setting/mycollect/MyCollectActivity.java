/*
 * Hosts a tabbed ViewPager with one ContentCollectFragment per category. findView creates the
 * pager adapter, and loadData starts a task that builds the category list. init then attaches the
 * adapter to the pager and the pager to the TabPageIndicator. When the task finishes, the list
 * goes to the adapter and the pager and indicator both refresh. Until then the adapter has no
 * categories and shows no pages.
 */
package com.torvevo.hainan.view.setting.mycollect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.setting.mycollect.dapter.ViewPagerCollectAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollectActivity extends BasePopActivity {

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private ViewPagerCollectAdapter mViewPagerAdapter;
	private List<Category> mList;
	private RelativeLayout progress;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		findView();
		loadData();
		init();
	}

	private void loadData() {
		new Task().execute();
	}

	@Override
	protected void findView() {
		mContext = this;
		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mIndicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
		mViewPagerAdapter = new ViewPagerCollectAdapter(
				getSupportFragmentManager());
	}

	protected void init() {
		setTitleText("我的收藏");
		mViewPager.setAdapter(mViewPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		super.init();
	}

	class Task extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				// The list is fixed at two categories, with ids 0 and 3. These are the only ids
				// for which ContentCollectFragment runs a query.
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
				// mList is only null if building it threw before assignment. In that case the
				// pager stays empty, but the spinner is still hidden.
				if (mList != null) {
					mViewPagerAdapter.setMlistCategories(mList);
					mViewPagerAdapter.notifyDataSetChanged();
					// The indicator keeps its own tab views, so it needs a separate refresh after
					// the adapter changes.
					mIndicator.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}

			super.onPostExecute(result);
		}

	}
}
