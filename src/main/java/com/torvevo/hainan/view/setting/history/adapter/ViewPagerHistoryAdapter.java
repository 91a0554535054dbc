/*
 * Supplies one ContenthistroyFragment page per Category in a list that is set after construction,
 * passing the category's id to the page as the "id" argument and using its title as the tab label.
 * Until setMlistCategories is called, getCount reports zero pages, so the pager builds none.
 */
package com.torvevo.hainan.view.setting.history.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.view.setting.history.ContenthistroyFragment;

import java.util.List;

/**
 * ViewPager Adapter
 *
 */
public class ViewPagerHistoryAdapter extends FragmentStatePagerAdapter {
    private List<Category> mListCategorie;

    public ViewPagerHistoryAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setMlistCategories(List<Category> mlistCategories) {
        this.mListCategorie = mlistCategories;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ContenthistroyFragment();
        // Assumes the list has been set and position is below getCount; the fragment reads the id
        // back from its arguments.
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
        // Like getItem, this needs a set list and an in-range position.
        return mListCategorie.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
