/*
 * Feeds a business ListView whose first row can be a recommended-items carousel, with the ordinary
 * content rows after it. The constructor builds that header once: a ViewPager driven by a
 * BusinessRecommendAdapter, with a circle indicator and a page listener. Every position
 * calculation checks whether the recommended adapter has pages, and shifts list indexes by one
 * when it does. setRecommendedList refreshes the carousel itself; setContentList appends pages of
 * items, and clear resets both.
 */
package com.torvevo.hainan.view.business.adapter;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.view.main.MainActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * description：普通列表适配器
 */
public class BusinessListAdapter extends BaseAdapter implements ImageLoaderInterface {

    /**
     * The header view is created once and returned for position 0 every time, never recycled.
     */
    private View recommendedLayout;                     // 推荐位Layout
    private BusinessRecommendAdapter adapter;         // 推荐位适配器
    private CirclePageIndicator recommendedIndicator;   // 推荐位indicator
    private ArrayList<Content> recommendedList;         // 推荐位数据
    private ViewPager recommendedViewPager;             // 推荐位

    private ArrayList<Content> contentList;             // 列表数据

    private LayoutInflater inflater;

    public BusinessListAdapter(LayoutInflater inflater, View.OnClickListener onRecommendedClickListener) {
        this.inflater = inflater;

        // 推荐位适配器
        adapter = new BusinessRecommendAdapter(inflater, onRecommendedClickListener);
        // 推荐位
        recommendedLayout = inflater.inflate(R.layout.recommend_viewpaper, null);
        recommendedIndicator = (CirclePageIndicator) recommendedLayout.findViewById(R.id.indicator);
        recommendedViewPager = (ViewPager) recommendedLayout.findViewById(R.id.recommend_viewpaper);
        // The indicator is bound after the adapter is set, so it sees the pager's pages.
        recommendedViewPager.setAdapter(adapter);
        recommendedIndicator.setViewPager(recommendedViewPager);
        // The listener goes on the indicator because setViewPager makes the indicator the pager's
        // listener, and the indicator passes page events on.
        recommendedIndicator.setOnPageChangeListener(new OnCustomPageChangeListener());
    }

    public void setRecommendedList(ArrayList<Content> recommendedList) {
        this.recommendedList = recommendedList;
        // 刷新数据
        adapter.setContentList(this.recommendedList);
        adapter.notifyDataSetChanged();
        // The indicator is refreshed separately, so its dot count matches the new number of pages.
        recommendedIndicator.notifyDataSetChanged();
    }

    /**
     * The first call keeps the given list object and later calls append to it. The list view is
     * not notified here, so the caller calls notifyDataSetChanged.
     */
    public void setContentList(ArrayList<Content> list) {
        if(this.contentList==null){
            this.contentList = list;
        }else{
            this.contentList.addAll(list);
        }
        
    }

    public void clear() {
        contentList = null;
        recommendedList = null;

        if (adapter != null) {
            // The recommended adapter gets an empty list instead of null, so it stays usable for
            // the next setRecommendedList call.
            adapter.setContentList(new ArrayList<Content>());
            adapter.notifyDataSetChanged();    
        }
        
    }

    /**
     * The count is the number of content items plus one for the header when the carousel has
     * pages. For example, 3 recommended items and 10 contents give 11 rows, and with no
     * recommended items the same contents give 10.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (adapter != null && adapter.getCount() > 0) {
            count++;
        }
        if (contentList != null) {
            count += contentList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the header View, not a Content, so callers check the type before
        // casting.
        if (position == 0 && adapter != null && adapter.getCount() > 0) {
            return recommendedLayout;
        }
        if (contentList == null) {
            return null;
        }
        int index = position;
        if (adapter != null && adapter.getCount() > 0) {
            // The header takes position 0, so position 5 maps to content index 4.
            index -= 1;
        }

        return contentList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (position == 0 && adapter != null && adapter.getCount() > 0) {
                // The carousel height is 9/16 of the list's measured width, in integer division; a
                // width of 1080 gives 1080/16 = 67, times 9 = 603 pixels.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, parent.getMeasuredWidth() / 16 * 9);
                recommendedLayout.setLayoutParams(lp);
                return recommendedLayout;
            }
            int index = position;
            if (adapter != null && adapter.getCount() > 0) {
                index -= 1;
            }
            Content item = contentList.get(index);

            // A new row is inflated every time and convertView is ignored, so a recycled header
            // view is never reused as a content row.
            convertView = inflater.inflate(R.layout.business_list_item, null);
            // The row's tag holds its Content, for click handlers to read.
            convertView.setTag(item);
            ((TextView) convertView.findViewById(R.id.business_list_item_titleview)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.business_list_item_createdview)).setText(item.getTime());
            imageLoader.displayImage(item.getImageURL(), (ImageView) convertView.findViewById(R.id.business_list_item_imageview), options);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Sets the sliding menu's touch mode from the carousel page, so a sideways swipe on a later
     * page moves the carousel and not the menu.
     */
    class OnCustomPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 侧滑菜单触摸模式：非首页为0，首页为1
            if (position >= 1) {
                MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            } else {
                MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            }
        }
    }

}
