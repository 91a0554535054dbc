/*
 * Hosts the two download tabs in a ViewPager with a TabPageIndicator, using categories built
 * locally. Each Category id picks the fragment: 10000 gives DownloadingFragment and 20000 gives
 * DownloadedFragment. findview must run before initview, because it creates the adapter that
 * initview attaches to the pager before linking the indicator and filling the categories. The
 * activity keeps a reference to the downloaded fragment so that selecting that tab reloads its
 * list.
 */
package com.torvevo.hainan.view.setting.mydown;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Category;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyDownLoadActivity extends FragmentActivity implements OnClickListener{

	private MyDownLoadActivity mContext;
	private ViewPagerAdapter adapter;
	/**
	 * Set in getItem and instantiateItem and read by the page listener; it is null until the
	 * second page has been created.
	 */
	private DownloadedFragment downloadedFragment;

	/** Views */
	private ViewPager viewPager; // 分页
	private TabPageIndicator indicator;// 分页标题

	private ImageButton ivBtnBack;// 返回按钮
	private TextView title;// 标题
	private TextView edit;// 编辑

	/**
	 * Override Methods
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_down_load);
		this.findview();
		this.initview();
	}

	/**
	 * Findbyviews
	 */
	private void findview() {
		mContext = this;
		ivBtnBack = (ImageButton) findViewById(R.id.activity_back_button);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		title.setText("我的下载");
		
		indicator = (TabPageIndicator) findViewById(R.id.activity_download_indicator);
		// The listener is set on the indicator rather than on the pager, because setViewPager
		// makes the indicator the pager's page-change listener and it forwards the events.
		indicator.setOnPageChangeListener(new OnTabPageChangeListener());

		viewPager = (ViewPager) findViewById(R.id.activity_download_viewpager);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
	}

	/**
	 * Methods
	 */
	private void initview() {
		ivBtnBack.setOnClickListener(this);
		
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		
		getCategoriesList();
	}

	/**
	 * 分页处理--------------------------------------------------------
	 */
	// 分页的adapter
	class ViewPagerAdapter extends FragmentStatePagerAdapter {
		private List<Category> categoryList;

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setCategoryList(List<Category> categoryList) {
			this.categoryList = categoryList;
		}

		@Override
		public int getCount() {
			// Reports zero pages until getCategoriesList supplies the list.
			return categoryList != null ? categoryList.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryList != null ? categoryList.get(position).getTitle() : "";
		}

		@Override
		public Fragment getItem(int position) {
			// getItem only runs once the categories are set, because getCount is zero before then;
			// any id other than 10000 or 20000 returns null.
			int id=categoryList.get(position).getId();
			Fragment fragment = null;
			if(id==10000){
				// 待下载
				fragment=new DownloadingFragment();
				
			}else if (id == 20000){
				// 已经完成
				downloadedFragment = new DownloadedFragment();
				fragment = downloadedFragment;
			}
			
			return fragment;			
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A recreated activity gets its pages back from the saved state without getItem, so
			// the downloaded page is kept from here as well.
			Object item = super.instantiateItem(container, position);
			if (item instanceof DownloadedFragment) {
				downloadedFragment = (DownloadedFragment) item;
			}
			return item;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	/**
	 * 得到标题
	 */
	private void getCategoriesList() {
		/**
		 * 构造一个本地Category对象,给adapter设置
		 */
		List<Category> categories = new ArrayList<Category>();
		Category cloaded=new Category();
		Category cloading=new Category();
		cloading.setTitle("正在下载");
		cloading.setId(10000);
		cloaded.setTitle("已经下载");
		cloaded.setId(20000);
		// The add order fixes the page positions: downloading is page 0 and downloaded is page 1,
		// which onPageSelected relies on.
		categories.add(cloading);
		categories.add(cloaded);
		adapter.setCategoryList(categories);
		// Both the pager adapter and the indicator are notified, so the page count and the tab
		// titles appear together.
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	class OnTabPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Position 1 is the downloaded tab, so switching to it reloads the finished list; the
			// reference can still be null if that page has not been created yet.
			if (position == 1 && downloadedFragment != null) {
				downloadedFragment.loadData();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == ivBtnBack){
			finish();
		}
	}
}
