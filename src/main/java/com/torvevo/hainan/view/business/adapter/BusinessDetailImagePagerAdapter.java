/*
 * Shows a business's detail images in a ViewPager, one image per page. The constructor inflates
 * every page and starts every image load straight away, so getCount, instantiateItem and
 * destroyItem only add and remove these prebuilt views. imageLoader is not declared here, so it
 * comes from ImageLoaderInterface.
 */
package com.torvevo.hainan.view.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.ArrayList;

/**
 * description：商家详情图片viewpager适配器
 */
public class BusinessDetailImagePagerAdapter extends PagerAdapter implements ImageLoaderInterface{
	private ArrayList<ViewGroup> viewList;
	private ArrayList<String> imgList;
	private LayoutInflater inflater;
	public BusinessDetailImagePagerAdapter(LayoutInflater inflater, ArrayList<String> imgList){
		this.inflater = inflater;
		this.imgList = imgList;
		viewList = new ArrayList<ViewGroup>();
			// A null imgList makes this constructor throw, because the loop is outside any try
			// block.
			for (int i = 0; i < imgList.size(); i++) {
				ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.business_detail_img_viewpager_item, null);
				ImageView iv = (ImageView) vg.findViewById(R.id.business_detail_img_paper_item_img_view);
				imageLoader.displayImage(imgList.get(i),iv);
				viewList.add(vg);			
			}
	}
	
	@Override
	public int getCount() {
		// imgList and viewList are built together, so their sizes match.
		return imgList == null ? 0 : imgList.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup vg = null ;
		try {
			// A position outside the list throws, is caught, and null is returned.
			vg = viewList.get(position);
			container.addView(vg);
		} catch (Exception e) {
			e.printStackTrace();
			vg = null;
		}

		return vg;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(viewList != null && position < viewList.size()){
			container.removeView(viewList.get(position));
		}
	}

}
