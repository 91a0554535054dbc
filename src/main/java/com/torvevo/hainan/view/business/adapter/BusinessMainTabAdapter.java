/*
 * Gives a ViewPager one BusinessListFragment per category, with each category's title as the tab
 * label. Because it extends FragmentStatePagerAdapter, fragments that leave the screen are
 * destroyed with their state saved and are created again by getItem later.
 */
package com.torvevo.hainan.view.business.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.view.business.BusinessListFragment;

import java.util.ArrayList;

public class BusinessMainTabAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Category> cateList;
	public BusinessMainTabAdapter(FragmentManager fm) {
		super(fm);
	}
	/**
	 * The pager is not notified here, so a notifyDataSetChanged call has to follow a new list.
	 */
	public void setCategoryList(ArrayList<Category> list){
		cateList = list;
	}
	@Override
	public int getCount() {
		return this.cateList == null ? 0 : this.cateList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.cateList.get(position).getTitle();
	}
	@Override
	public Fragment getItem(int position) {
        //往商家页传分类数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", cateList.get(position));
        BusinessListFragment fragment = new BusinessListFragment();
        fragment.setArguments(bundle);
		return fragment;
	}


}
