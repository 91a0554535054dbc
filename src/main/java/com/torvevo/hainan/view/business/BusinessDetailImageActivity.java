/*
 * Shows a business entry's images in a swipeable pager with a dot indicator, opening at the image
 * whose index came in the "imgIndex" extra, or at the first image when that extra is absent.
 * onCreate reads both extras and builds the adapter from the entry's image URL list before
 * setContentView, because the findView and init overrides run right after and use both content and
 * adapter.
 */
package com.torvevo.hainan.view.business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.BusinessContent;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.business.adapter.BusinessDetailImagePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class BusinessDetailImageActivity extends BasePopActivity {

	private ViewPager viewPager;
	private CirclePageIndicator indicator;

	private BusinessDetailImagePagerAdapter adapter;

	private BusinessContent content;
	
	private int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		index = getIntent().getIntExtra("imgIndex", 0);
		content = (BusinessContent) getIntent().getSerializableExtra("content");

		adapter = new BusinessDetailImagePagerAdapter(getLayoutInflater(), content.getImgUrlList());

		setContentView(R.layout.activity_business_detail_image);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();

		viewPager = (ViewPager) findViewById(R.id.business_detail_img_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.business_detail_img_indicator);
	}

	@Override
	protected void init() {
		super.init();
		
		setTitleText(content.getTitle());
		
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		indicator.setViewPager(viewPager);
		indicator.notifyDataSetChanged();
		// This is called after setViewPager so the indicator has a pager to move to the starting
		// image; the index is not range-checked here.
		indicator.setCurrentItem(index);
	}
}
