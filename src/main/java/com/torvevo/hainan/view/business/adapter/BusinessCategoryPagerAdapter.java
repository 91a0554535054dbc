/*
 * Supplies one BusinessListFragment page per Category to a ViewPager and uses each category's
 * title as the tab label. The category list is set after construction with setCategoryList;
 * getCount and getItem both read it, so the pager needs a notifyDataSetChanged after a new list is
 * set. Pages are never detached once created.
 */
package com.torvevo.hainan.view.business.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.view.business.BusinessListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * description：商家分类viewpager适配器
 */
public class BusinessCategoryPagerAdapter extends FragmentPagerAdapter {

	private List<Category> categoryList;
	
	public void setCategoryList(List<Category> categoryList) {
		this.categoryList = categoryList;
        // A null list is replaced by an empty one, so getCount then returns 0 and no page is
        // requested.
        if(this.categoryList==null)this.categoryList = new ArrayList<Category>();
	}

	public BusinessCategoryPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// If setCategoryList was never called, null is returned instead of a fragment.
		Fragment fragment = null;
		if (categoryList != null) {
			Category cat = categoryList.get(position);
			Bundle bundle = new Bundle();
			// The fragment reads the category under the key "category" and its pager position
			// under "tabIndex".
			bundle.putSerializable("category", cat);
			bundle.putInt("tabIndex",position);
			fragment = new BusinessListFragment();
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return categoryList == null ? 0 : categoryList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categoryList.get(position).getTitle();
	}

	/**
	 * The empty override skips FragmentPagerAdapter's own destroyItem, so fragments that scroll
	 * off screen stay attached with their views alive.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 页面不销毁
	}
}
