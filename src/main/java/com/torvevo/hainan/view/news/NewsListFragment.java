/*
 * Shows one category's content as a pull-to-refresh list, with a paged strip of recommended items
 * as its header. The category id comes from the fragment arguments. Each load hands the previous
 * task to cancelTask, then starts a ContentListTask that requests the current page in the
 * background and parses the XML into the contentList and recommendList fields. onPostExecute then
 * updates the adapter on the UI thread. The shared Page object drives paging: pull-down resets it
 * to the first page, pull-up advances it, and an empty or failed later page rolls it back.
 */
package com.torvevo.hainan.view.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.Constants;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.news.adapter.NewsListAdapter;
import com.torvevo.hainan.view.news.adapter.RecommendNewsPagerAdapter;
import com.torvevo.hainan.xml.NewsXmlHandle;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***************************************************************************
 * @explain
 * 新闻详细 - 列表fragment
 **************************************************************************/
public class NewsListFragment extends BaseFragment{
	
	private PullToRefreshListView ptfListView;//内容列表
	private RelativeLayout progress;//加载中布局
	private NewsListAdapter adapter;//列表适配器
	private Context mContext;
	private View listHeaderView;//recommendView
	private CirclePageIndicator mIndicator;//recommendView indicator
	private List<Content> recommendList;//推荐内容
	private List<Content> contentList;//内容列表
	private RecommendNewsPagerAdapter pagerAdapter;//推荐栏目适配器
	private ViewPager pager;//推荐栏目pager
	
	private String categoryId;//栏目id
	private Page page=new Page();//页码管理
	
	private ContentListTask contentListTask;//内容加载-task
	/**
	 * recommendList starts as an empty list, so initRecommendView sees "no recommendations" rather
	 * than null until a load replaces it.
	 */
	public NewsListFragment(){
		recommendList=new ArrayList<Content>();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findview must run before loadContentList and initview, because the task and the
		// listeners use categoryId, progress, ptfListView and both adapters that it sets up.
		View view=inflater.inflate(R.layout.fragment_content, null);
		findview(view);
		//获取标签下内容列表
		loadContentList();
		initview();
		return view;
	}
	
	private void findview(View v) {
		// NewsMainFragment's pager adapter always puts "category_id" into the arguments, and every
		// request of this fragment is scoped to that id.
		categoryId=getArguments().getString("category_id");
		progress=(RelativeLayout) v.findViewById(R.id.loading_layout);
		ptfListView=(PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		listHeaderView=LayoutInflater.from(mContext).inflate(R.layout.recommend_viewpaper, null);//推荐view
		adapter=new NewsListAdapter(mContext);//列表adapter
		pagerAdapter=new RecommendNewsPagerAdapter(mContext);
	}
	private void initview() {
		ptfListView.setAdapter(adapter);
		ptfListView.setOnRefreshListener(new OnReshListView());
		ptfListView.setOnItemClickListener(new OnItemsListenner());
		// BOTH enables pull-down, which OnReshListView uses to reload page one, and pull-up, which
		// it uses to load the next page.
		ptfListView.setMode(PullToRefreshBase.Mode.BOTH);
		pagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
	}

	/**获取标签下内容列表**/
	private void loadContentList(){
		// The old task is cancelled first so that two overlapping loads do not both write
		// contentList, recommendList and the page state.
		cancelTask(contentListTask);
		contentListTask=new ContentListTask();
		contentListTask.execute();
	}
	
	/*****
	 * 
	 *                       推荐栏目
	 *       
	 *****/
	
	/**初始化内容推荐栏目**/
	private void initRecommendView(){
		try {
			// The header is attached only when recommendations exist; otherwise it is set to null
			// so a header left from an earlier load is removed.
			if(recommendList!=null&&recommendList.size()!=0){
				pager=(ViewPager) listHeaderView.findViewById(R.id.recommend_viewpaper);
				mIndicator=(CirclePageIndicator) listHeaderView.findViewById(R.id.indicator);
				pagerAdapter.setListRecommendContent(recommendList);
				pager.setAdapter(pagerAdapter);
				mIndicator.setViewPager(pager);
				adapter.setRecommendView(listHeaderView);//设置头部
				pagerAdapter.notifyDataSetChanged();
			}else{
				adapter.setRecommendView(null);//去头部
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTask(contentListTask);
	}
	
	/****
	 * 
	 *       内容列表--异步
	 *       
	 ****/
	class ContentListTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			try {
			    if(isCancelled()){
			        return TaskResult.CANCEL;
			    }
				// The request carries the category id, the constant 1, Constants.RECOMMEND_NUM and
				// the page number held by the shared Page.
				String xmlContent=Constants.requestContentList(categoryId,1,Constants.RECOMMEND_NUM,page.getCurrentPage());//生成请求xml文件
				String resultXml=WebServiceUtils.invoke2("contentList",xmlContent);//调用接口
				NewsXmlHandle xmlHandle=new NewsXmlHandle();//xml解析
				SAXParserUtils.parsers(xmlHandle,resultXml);//xml解析
				contentList=xmlHandle.getLists();
				recommendList = xmlHandle.getRecommendList();
			} catch (Exception e) {
				contentList = null;
			}
			// Null is returned whether or not parsing worked; onPostExecute reads the contentList
			// and recommendList fields instead, and a failed load leaves no contentList.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
			    // The loading layout and the pull indicator are cleared first, so the spinner
			    // stops whatever the result.
			    progress.setVisibility(View.GONE);
			    ptfListView.onRefreshComplete();
			    // On the first page, a non-empty result clears the adapter and rebuilds the header
			    // before the rows are set. An empty result shows the pull-down prompt. On a later
			    // page, an empty result undoes the nextPage step made by the pull-up.
			    if(page.isFirstPage()){//第一页
			        if(contentList!=null&&contentList.size()>0){//显示
			        	adapter.removeAllItem();//清空
			        	initRecommendView();
			         	adapter.setLists(contentList);
			            adapter.notifyDataSetChanged();
			        }else{
			            setEmptyView(ptfListView,"下拉重新加载");
			        }
			    }else{//其余页数
			        if(contentList!=null&&contentList.size()>0){//显示
			            adapter.setLists(contentList);
			            adapter.notifyDataSetChanged();
			        }else{
			            page.rollBackPage();//回退一页
			        }
			    }
            } catch (Exception e) {
                // Any exception while updating the views also undoes the page step, even on the
                // first page, and a toast reports the failure.
                page.rollBackPage();//回退一页
    		    showToast("获取内容失败");
            }
		}
	}
	
	
	/******
	 * 
	 *              ---------内容列表listenner 
	 *              
	 *******/
	class OnItemsListenner implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked row's item is cast to Content and opened through DetailHandler, with 0
			// as the first argument.
			Content content = (Content) parent.getItemAtPosition(position);
			DetailHandler.openDetail(0, content, context);
		}
	}
	
	/*******
	 * 
	 *                         pullListview
	 * 
	 * *****/
    class OnReshListView implements PullToRefreshBase.OnRefreshListener2<ListView>{

		//下拉刷新
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Stamps the pull header with the time of this refresh, shown as month-day
			// hour:minute.
			String label = Utils.formatData(new Date(),"MM-dd HH:mm");
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			page.setFirstPage();//设置第一页
			loadContentList();
		}
		
		//上拉加载
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			loadContentList();
		}
	}
	/**推荐栏目点击事件**/
	public class OnRecommendedClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// Each recommended image carries its Content as the view tag; a view with no tag is
			// ignored.
			Content content= (Content) view.getTag();
			if(content!=null){
				DetailHandler.openDetail(0, content, context);
			}
		}
	}
	
	
}
