/*
 * Builds one ContentCollectFragment page per Category in a list set after construction. Each page
 * receives the category id as the "id" argument, which selects which content type it queries, and
 * the tab label comes from the category's title. getCount is zero until setMlistCategories is
 * called.
 */
package com.torvevo.hainan.view.setting.mycollect.dapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.view.setting.mycollect.ContentCollectFragment;

import java.util.List;

/**
 * ViewPager Adapter
 *
 */
public class ViewPagerCollectAdapter extends FragmentStatePagerAdapter {
    private List<Category> mListCategorie;

    public ViewPagerCollectAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setMlistCategories(List<Category> mlistCategories) {
        this.mListCategorie = mlistCategories;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ContentCollectFragment();
        // Needs the list to be set and position to be within getCount.
        int categoryId = mListCategorie.get(position).getId();
        Bundle arguments = new Bundle();
        arguments.putInt("id", categoryId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return mListCategorie != null ? mListCategorie.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Like getItem, this fails if the list is not set or the position is out of range.
        return mListCategorie.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
