/*
 * Shows a pull-to-refresh list in one of two modes, chosen by whether the launching intent carries
 * an "id" extra. With the extra it loads a today's-hot news list from a web service as XML;
 * without it, it loads a topic list as JSON through CisApi. onCreate reads the id, finds the
 * views, starts the first load and then wires the listeners. Each pull resets or advances the
 * shared Page and calls loadContentList again. The tasks write contentList and recommendList in
 * the background and fill the adapter in onPostExecute, and row and header clicks open a screen
 * chosen by the same mode test.
 */
package com.torvevo.hainan.view.top;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.api.CisApi;
import com.torvevo.hainan.api.JsonParser;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.Constants;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.news.NewsDetailActivity;
import com.torvevo.hainan.view.news.adapter.RecommendNewsPagerAdapter;
import com.torvevo.hainan.view.top.adapter.TopicListAdapter;
import com.torvevo.hainan.xml.NewsXmlHandle;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Date;
import java.util.List;

/**
 * 专题
 */
public class TopActivity extends BasePopActivity {

    private Context mContext;
    private PullToRefreshListView ptfListView;
    private RelativeLayout progress;

    /**
     * Holds the parsed topic response. Key 1 is read as the recommended items and key 2 as the
     * list rows.
     */
    private SparseArray<List<Content>> mSparseArray;
    /**
     * Written by whichever task ran last and read in its onPostExecute, so both tasks share these
     * two lists.
     */
    private List<Content> contentList;
    private List<Content> recommendList;

    /**
     * Inflated once in findView and reused as the carousel header on every first-page load.
     */
    private View listHeaderView;
    private CirclePageIndicator mIndicator;
    private ViewPager pager;

    private TopicListAdapter adapter;
    private RecommendNewsPagerAdapter pagerAdapter;

    /**
     * Only one of these two fields is assigned per load, depending on toplineid, and each load
     * replaces the earlier task.
     */
    private TopAsyncTask topAsyncTask; // 专题
    private ContentListTask topLineTask; // 今日热点

    /**
     * Sent as the count in the topic request. The today's-hot request reads
     * Constants.RECOMMEND_NUM directly instead.
     */
    private int recommendNum = Constants.RECOMMEND_NUM; // 推荐数目
    /**
     * A null value selects topic mode. Any other value selects today's-hot mode and is sent as the
     * list id in the content request.
     */
    private String toplineid = null;
    /**
     * Shared by the refresh listeners and both tasks: it is moved before a load starts and rolled
     * back when a later page fails or comes back empty.
     */
    private Page page = new Page();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        // Must be read before loadContentList, because that method picks the mode from it.
        toplineid = getIntent().getStringExtra("id");
        // findView must run before the load starts, because the tasks' onPostExecute uses the
        // list, the progress view and the adapters created there.
        findView();
        loadContentList();
        init();
    }

    @Override
    protected void findView() {
        super.findView();
        mContext = this;
        ptfListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_top);
        progress = (RelativeLayout) findViewById(R.id.loading_layout);
        mSparseArray = new SparseArray<List<Content>>();
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.recommend_viewpaper, null);
        adapter = new TopicListAdapter(mContext);
        pagerAdapter = new RecommendNewsPagerAdapter(mContext);
    }

    @Override
    protected void init() {
        super.init();
        ptfListView.setAdapter(adapter);
        ptfListView.setOnRefreshListener(new OnReshListView());
        ptfListView.setOnItemClickListener(new OnItemsListenner());
        // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
        // respectively.
        ptfListView.setMode(PullToRefreshBase.Mode.BOTH);
        pagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
    }

    /**
     * 加载数据
     */
    private void loadContentList() {
        // Each call creates and starts a new task for the current mode and overwrites the matching
        // field.
        if (this.toplineid != null) {
            setTitleText("今日热点");
            topLineTask = new ContentListTask();
            topLineTask.execute();
        } else {
            setTitleText("专题");
            topAsyncTask = new TopAsyncTask();
            topAsyncTask.execute();
        }
    }

    /**
     * 初始化推荐模块
     */
    private void initRecommendView() {
        try {
            // With no recommendations the header is detached, so the list shows rows only.
            if (recommendList == null || recommendList.size() == 0) {
                adapter.setRecommendView(null);
            } else {
                pager = (ViewPager) listHeaderView.findViewById(R.id.recommend_viewpaper);
                mIndicator = (CirclePageIndicator) listHeaderView.findViewById(R.id.indicator);
                pagerAdapter.setListRecommendContent(recommendList);
                // The pager gets its adapter before the indicator is bound, because the indicator
                // reads the pager's adapter when it is attached.
                pager.setAdapter(pagerAdapter);
                mIndicator.setViewPager(pager);

                adapter.setRecommendView(listHeaderView);
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a non-null list with at least one element.
     */
    public boolean isNOListNull(List<Content> listContent) {
        return listContent != null && listContent.size() > 0;
    }

    /**
     * 下拉刷新、上提加载 事件监听
     */
    class OnReshListView implements PullToRefreshBase.OnRefreshListener2<ListView> {

        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 更新时间
            String label = Utils.formatData(new Date(), "MM-dd HH:mm");
            // Shows the time of this refresh as month-day hour:minute on the pull-down header.
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Resetting to the first page sends the task's onPostExecute into the branch that
            // clears and rebuilds the list.
            page.setFirstPage();
            loadContentList();
        }

        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is advanced before loading, and the task rolls it back if that page yields
            // no rows.
            page.nextPage();
            loadContentList();
        }
    }

    /**
     * Item点击事件监听
     */
    class OnItemsListenner implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Content content = (Content) parent.getItemAtPosition(position);
            // A position with no Content behind it is ignored.
            if (content == null) {
                return;
            }
            Intent intent;
            // 今日热点列表
            if (toplineid != null) {
                intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("contentId", content.getId());
            } else {
                intent = new Intent(mContext, TopicListItemActivity.class);
                intent.putExtra("itemId", content.getId());
            }
            startActivity(intent);
        }
    }

    /**
     * 推荐栏目页面点击事件监听
     */
    public class OnRecommendedClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The Content comes from the clicked view's tag, and an untagged view does nothing.
            Content content = (Content) view.getTag();
            if (content != null) {
                // In today's-hot mode the header items are news, opened as the rows are.
                Intent intent = toplineid != null ? new Intent(mContext, NewsDetailActivity.class).putExtra("contentId", content.getId())
                        : new Intent(mContext, TopicListItemActivity.class).putExtra("itemId", content.getId());
                startActivity(intent);
            }
        }
    }


    // 专题列表任务
    class TopAsyncTask extends MyAsyncTask {

        @Override
        protected Object doInBackground() {
            try {
                // Requests the current page of topics.
                String json = CisApi.getAlbumlists(recommendNum, page, rein);
                // A failed request leaves mSparseArray empty, so onPostExecute adds nothing and
                // takes back the page step.
                mSparseArray = JsonParser.parseGetTopicList(json);
            } catch (Exception e) {
                mSparseArray = new SparseArray<List<Content>>();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The loading overlay and the refresh indicator are cleared on every outcome, before
            // the content is handled.
            progress.setVisibility(View.GONE);
            ptfListView.onRefreshComplete();
            try {
                if (mSparseArray != null) {
                    // SparseArray.get returns null for a missing key, and the size checks below
                    // handle that.
                    recommendList = mSparseArray.get(1);
                    contentList = mSparseArray.get(2);

                    // On the first page the rows are cleared and the header is rebuilt before new
                    // rows are set. A later page passes its rows to setLists without clearing.
                    if (page.isFirstPage()) {
                        if (contentList != null && contentList.size() > 0) {
                            adapter.removeAllItem();
                            initRecommendView();
                            adapter.setLists(contentList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // No rows are removed here, so earlier items stay in the adapter while
                            // the empty view prompts a pull to reload.
                            setEmptyView(ptfListView, "下拉重新加载");
                        }
                    } else {
                        if (contentList != null && contentList.size() > 0) {
                            adapter.setLists(contentList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // For example, an empty page 3 steps back to 2, so the next pull-up
                            // asks for page 3 again.
                            page.rollBackPage();
                        }
                    }
                }
            } catch (Exception e) {
                // An error while updating the views also steps the page back and shows a failure
                // toast.
                page.rollBackPage();
                showToast("获取内容失败");
            }
        }
    }

    // 今日热点
    class ContentListTask extends MyAsyncTask {

        @Override
        protected Object doInBackground() {
            try {
                // Cancellation is checked only before the request, not after it.
                if (isCancelled()) {
                    return TaskResult.CANCEL;
                }
                // Sends toplineid, the constant 1, the recommend count and the current page
                // number.
                String resultXml = WebServiceUtils.invoke2("contentList",
                        Constants.requestContentList(toplineid, 1, Constants.RECOMMEND_NUM, page.getCurrentPage()));
                NewsXmlHandle handle = new NewsXmlHandle();
                SAXParserUtils.parsers(handle, resultXml);
                // Both lists come from the same parsed response.
                contentList = handle.getLists();
                recommendList = handle.getRecommendList();
            } catch (Exception e) {
                // Only contentList is cleared, which sends onPostExecute down its empty path;
                // initRecommendView is not reached, so the old recommendList goes unused there.
                contentList = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            try {
                progress.setVisibility(View.GONE);
                ptfListView.onRefreshComplete();
                if (page.isFirstPage()) {
                    if (contentList != null && contentList.size() > 0) {
                        adapter.removeAllItem();
                        initRecommendView();
                        adapter.setLists(contentList);
                        adapter.notifyDataSetChanged();
                    } else {
                        setEmptyView(ptfListView, "下拉重新加载");
                    }
                } else {
                    if (contentList != null && contentList.size() > 0) {
                        adapter.setLists(contentList);
                        adapter.notifyDataSetChanged();
                    } else {
                        page.rollBackPage();
                    }
                }
            } catch (Exception e) {
                page.rollBackPage();
                showToast("获取内容失败");
            }
        }
    }

}
