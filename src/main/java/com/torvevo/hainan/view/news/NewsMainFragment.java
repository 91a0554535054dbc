/*
 * Builds the tabbed news navigation. First the page type from the arguments is mapped to a request
 * type. NewsCategoryTask then fetches that type's category list in the background and, on success,
 * hands it to ViewPagerAdapter and refreshes the tab indicator. The adapter creates one
 * NewsListFragment per category and passes the category id in its arguments. Until the task
 * delivers a non-empty list, the adapter has no list and shows no tabs.
 */
package com.torvevo.hainan.view.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.xml.CategoryXmlHandler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 *             新闻资讯           （导航栏目）
 *
 ***/
public class NewsMainFragment extends BaseFragment{

	private Context mContext;
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private ViewPagerAdapter adapter;
	private List<Category> mListCategory;//标签列表
	private int type=0;//栏目类型
	private RelativeLayout progressBarLayout;
	
	private NewsCategoryTask newsCategoryTask;//标签一览-异步

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View indexView = inflater.inflate(R.layout.fragment_news_layout, null);
		findview(indexView);
		loadCategory();
		initview();
		return indexView;
	}

	private void findview(View v) {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Page type 11 becomes request type 5, and page type 5 becomes 6. Other values pass
			// through unchanged, and with no arguments type stays 0.
			type = bundle.getInt("type", 0);//获取页面type值
			//页面type值换算为接口请求的类型
			if(type==11){
				type=5;
			}else if(type==5){
				type=6;
			}
		}

		mIndicator = (TabPageIndicator)v.findViewById(R.id.news_tabpageindicator);
		mViewPager = (ViewPager) v.findViewById(R.id.news_viewpager);
		adapter=new ViewPagerAdapter(this.getActivity().getSupportFragmentManager());
		progressBarLayout=(RelativeLayout) v.findViewById(R.id.loading_layout);
		
		// An empty starting list makes onPostExecute report failure if the task never replaces it.
		mListCategory=new ArrayList<Category>();
	}

	/**获取栏目**/
	private void loadCategory() {
		newsCategoryTask=new NewsCategoryTask();
		newsCategoryTask.execute();
	}
	
	/**初始化列表视图*/
	private void initview() {
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mViewPager);
	}
	/******
	 * 
	 *                   新闻-顶部导航栏
	 * 
	 * *******/
	class ViewPagerAdapter extends FragmentStatePagerAdapter{
		private List<Category> categoryList;
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public void setCategoryList(List<Category> categoryList) {
			this.categoryList = categoryList;
		}
		@Override
		public int getCount() {
			// The pager gets this adapter before any categories arrive, so a null list counts as
			// zero pages.
			return categoryList!=null ? categoryList.size() : 0;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// getPageTitle and getItem index the list without a null check; the pager calls them
			// only while getCount is above zero.
			return categoryList.get(position).getTitle();
		}

		@Override
		public Fragment getItem(int position) {
			System.out.println("=========getItem position========"+position);
			// The id is passed as a string under "category_id", the key NewsListFragment reads in
			// findview.
			String categoryId=String.valueOf(categoryList.get(position).getId());
			NewsListFragment newsListFragment=new NewsListFragment();
			Bundle data=new Bundle();
			data.putString("category_id", categoryId);
			newsListFragment.setArguments(data);
			return newsListFragment;
		}
	}
	
	/******************      以下为加载数据业务逻辑         *********************/
	
	/**
	 * 	
	 *        导航栏栏目 --异步加载
	 *        
	 */
	class NewsCategoryTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			try {
				if(isCancelled()){
				    return TaskResult.CANCEL;
				}
				// For example, a page type of 11 sends <SHINYV><TYPE>5</TYPE></SHINYV>.
				String xmlContent="<SHINYV><TYPE>"+type+"</TYPE></SHINYV>";//生成请求xml文件
				String resultXml=WebServiceUtils.invoke2("categoryList", xmlContent);//调用接口
				CategoryXmlHandler xmlHandler=new CategoryXmlHandler();//xml解析
				SAXParserUtils.parsers(xmlHandler, resultXml);//xml解析
				// If the call or the parse throws, mListCategory keeps its earlier value, so
				// onPostExecute sees the empty start list and shows the failure toast.
				mListCategory=xmlHandler.getCategoryList();//列表
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
			    progressBarLayout.setVisibility(View.GONE);
			    // A cancelled task skips the update. On success both the adapter and the indicator
			    // are notified, because the tab strip reads its titles from the adapter.
			    if(!isCancelled()){
			        if(null!=mListCategory&&mListCategory.size()>0){
			            adapter.setCategoryList(mListCategory);
			            adapter.notifyDataSetChanged();
			            mIndicator.notifyDataSetChanged();
			        }else{
			            showToast("加载数据失败");
			        }
			    }
			} catch (Exception e) {
			    showToast("加载数据失败");
			}
		}
	}
}
