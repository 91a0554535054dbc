/*
 * Shows one topic's contents in a pull-to-refresh list; the topic is named by the int "itemId"
 * extra, which defaults to 0. loadData cancels any running Task and starts a new one. The task
 * fetches the topic detail JSON for the current page and parses the rows, a page descriptor and a
 * recommended item. onPostExecute branches on the parsed page number: page 1 shows the recommended
 * header and replaces the rows, while other pages hand their rows to the adapter. Pull-down resets
 * the page and pull-up advances it, and row clicks go to DetailHandler except on the header view.
 */
package com.torvevo.hainan.view.top;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.R;
import com.torvevo.hainan.api.CisApi;
import com.torvevo.hainan.api.JsonParser;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.top.adapter.TopicContenListAdapter;

import java.util.List;

public class TopicListItemActivity extends BasePopActivity {

    /**
     * Used only to read the screen width that sizes the header image.
     */
    private WindowManager wm;
    private RelativeLayout progress;
    // 推荐栏目
    private RelativeLayout reImageReconmmed;
    private ImageView ivImageReconmmed;
    private TextView tvTitleRecommed;
    // 内容列表
    private TopicContenListAdapter mTopicContenListAdapter;
    private List<Content> contentList;
    private int itemId;
    private int width;

    /**
     * The recommended item for the header. While it is null, showRecommedLayout leaves the header
     * off.
     */
    private Content mContentRcommend;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Inflated once in findView and given to the adapter as its top view in showRecommedLayout.
     */
    private View mRecommendView;
    private PullToRefreshListView ptfListView;

    /**
     * The page number parsed from the response. It decides the first-page branch and is kept apart
     * from page, which is what gets requested.
     */
    private Page newPage = new Page();
    /**
     * The page sent with each request and moved by the refresh listeners.
     */
    private Page page = new Page();

    private Task task;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list_item);
        findView();
        loadData();
        init();
    }

    @Override
    protected void findView() {
        super.findView();
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mContext = this;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read in findView, which onCreate calls before loadData, so the first request already
        // carries the id.
        itemId = getIntent().getIntExtra("itemId", 0);

        mTopicContenListAdapter = new TopicContenListAdapter(mContext, mLayoutInflater);

        mRecommendView = mLayoutInflater.inflate(R.layout.topic_deil_column_recommed_layout, null);
        reImageReconmmed = (RelativeLayout) mRecommendView.findViewById(R.id.rel_top_tpoic);
        ivImageReconmmed = (ImageView) mRecommendView.findViewById(R.id.iv_topic_deil_topic_column_images);
        tvTitleRecommed = (TextView) mRecommendView.findViewById(R.id.tv_topic_deil_column_info);

        ptfListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_top_itemlist);
        progress = (RelativeLayout) findViewById(R.id.loading_layout);
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("专题内容");
        ptfListView.setMode(PullToRefreshBase.Mode.BOTH);
        ptfListView.setOnRefreshListener(new OnListRefresh());
        ptfListView.setOnItemClickListener(new OnItemListListener());
        ptfListView.setAdapter(mTopicContenListAdapter);
    }

    private void loadData() {
        // Any running task is cancelled before the field is replaced by the new one.
        if (task != null) {
            task.cancel();
        }
        task = new Task();
        task.execute();
    }

    class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The task then requests page one, and the response's page number 1 makes it replace
            // the rows.
            page.setFirstPage();
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            // The page is advanced before loading; only a failed load rolls it back, an empty
            // result does not.
            page.nextPage();
            loadData();
        }

    }

    class OnItemListListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click on the header view is skipped, so only list rows open a detail screen.
            if (view != mRecommendView) {
                Content content = (Content) parent.getItemAtPosition(position);
                DetailHandler.openDetail(0, content, mContext);
            }
        }
    }

    class Task extends MyAsyncTask {

        @Override
        protected Object doInBackground() {
            try {
                // Requests the current page of this topic.
                String jsonString = CisApi.getAlbumDetail(itemId, page, rein);
                contentList = JsonParser.parseGetTopicDetailList(jsonString);

                // The first-page decision uses the page number in the response, not the requested
                // page.
                newPage = JsonParser.parseHomeMainMorePage(jsonString);
                if (newPage.getCurrentPage() == 1) {
                    mContentRcommend = JsonParser.parseGetTopicRecommendDetail(jsonString);
                }
                // The recommended item is parsed from every response, whatever its page.
                mContentRcommend = JsonParser.parseGetTopicRecommendDetail(jsonString);
            } catch (Exception e) {
                // After a failed load the next pull-up asks for the same page again.
                page.rollBackPage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The loading overlay and the refresh indicator are cleared before the result is
            // checked, so an empty or failed load still ends the pull.
            progress.setVisibility(View.GONE);
            ptfListView.onRefreshComplete();
            try {
                if (isNOListNull(contentList)) {
                    // On page 1 the header is shown first, then the old rows are cleared and
                    // replaced.
                    if (newPage.getCurrentPage() == 1) {
                        showRecommedLayout();
                        if(mTopicContenListAdapter != null) {
                            mTopicContenListAdapter.clearContentData();
                        }
                        mTopicContenListAdapter.setmListcotent(contentList);
                        mTopicContenListAdapter.notifyDataSetChanged();
                    } else {
                        mTopicContenListAdapter.setmListcotent(contentList);
                        mTopicContenListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
            // The superclass handler runs only after the list has been updated.
            super.onPostExecute(result);
        }

    }

    private void showRecommedLayout() {
        if (mContentRcommend != null) {
            mTopicContenListAdapter.setmTopView(mRecommendView);
            tvTitleRecommed.setText(mContentRcommend.getTitle());
            width = wm.getDefaultDisplay().getWidth();
            // Keeps a 16:9 ratio with integer division; for example, width 1080 gives 1080/16 =
            // 67, times 9 = 603.
            int height = width / 16 * 9;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            reImageReconmmed.setLayoutParams(params);
            // Loads the header image with imageLoader and options, which are not declared in this
            // class.
            imageLoader.displayImage(mContentRcommend.getImgUrl(), ivImageReconmmed, options);
        }
    }
    
    
    /**
     * Returns true only for a non-null list with at least one element; onPostExecute uses it to
     * skip null or empty results.
     */
    public boolean isNOListNull(List<Content> listContent) {
        return listContent != null && listContent.size() > 0;
    }
}
