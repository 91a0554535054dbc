/*
 * Hosts three 报料 modes chosen by a RadioGroup. The category tab shows a ViewPager with one
 * BaoliaoListFragment per category. The other two tabs first check for login, then replace a
 * container with the user's list or the upload form. Categories load once in CategoryTask; until
 * then the pager has no pages, and the upload form reads the same list through getCategoryList.
 */
package com.torvevo.hainan.view.baoliao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.torvevo.hainan.R;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.Constants;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.baoliao.bean.Category;
import com.torvevo.hainan.view.baoliao.util.JsonParser;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

/***
 * 报料：分类浏览、我的报料、我要报料
 */
public class BaoliaoMainActivity extends BasePopActivity implements RadioGroup.OnCheckedChangeListener {

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private ViewPagerAdapter adapter;
	private View listLayout;//分类浏览
	private View container;//我的报料、我要报料
	private View progressLayout;
	private List<Category> categoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the indicator styling applies to the
		// views inflated afterwards.
		setTheme(R.style.DetailPlaylistIndicatorStyle);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoliao_main);
		findView();
		init();
		// Started after init so that adapter and mIndicator exist when onPostExecute notifies
		// them.
		new CategoryTask().execute();
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("报料");
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.baoliao_viewpager);
		listLayout = findViewById(R.id.baoliao_list_layout);
		container = findViewById(R.id.baoliao_container);
		progressLayout = findViewById(R.id.loading_layout);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mViewPager);
		((RadioGroup) findViewById(R.id.baoliao_tabs)).setOnCheckedChangeListener(this);
	}

	/** 上传页选择分类用 */
	public List<Category> getCategoryList() {
		// Null until CategoryTask finishes, so callers must accept null.
		return categoryList;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.baoliao_tab_list) {
			listLayout.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
			return;
		}
		// 我的报料和上传都要先登录
		if (!DetailHandler.getLogin(this)) {
			DetailHandler.openLoginActivity(this);
			// Checking the list tab fires this listener again, which shows the category pager
			// instead of an empty container.
			group.check(R.id.baoliao_tab_list);
			return;
		}
		// A new fragment is created each time; the upload form restores its own draft in
		// onCreateView.
		Fragment fragment = checkedId == R.id.baoliao_tab_mine ? new BaoliaoListFragment() : new BaoliaoUploadFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.baoliao_container, fragment).commit();
		listLayout.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return categoryList != null ? categoryList.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Only called while getCount is above zero, so categoryList is non-null here.
			return categoryList.get(position).getName();
		}

		@Override
		public Fragment getItem(int position) {
			BaoliaoListFragment fragment = new BaoliaoListFragment();
			Bundle data = new Bundle();
			// The id under Constants.CATEGORY_ID makes the fragment load that category's approved
			// items.
			data.putString(Constants.CATEGORY_ID, categoryList.get(position).getId());
			fragment.setArguments(data);
			return fragment;
		}
	}

	/** 报料分类 */
	class CategoryTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			reins.add(rein);
			return JsonParser.parseCategoryList(HttpUtils.requestGet(Constants.listCategoryByParentId, rein));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progressLayout.setVisibility(View.GONE);
			// A null or empty result keeps the pager at zero pages and shows a toast.
			categoryList = (List<Category>) result;
			if (categoryList != null && categoryList.size() > 0) {
				adapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
			} else {
				showToast("加载数据失败");
			}
		}
	}
}
