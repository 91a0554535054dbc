/*
 * Pages image URLs into a ViewPager with up to three images per page, each page inflated from the
 * same three-slot layout. setStringList builds every page once and stores each URL in the tag of
 * its ImageView; instantiateItem later reads those tags, starts the image loads and attaches the
 * click listener. The inflater given to the constructor is used by setStringList, and the same
 * page views are added and removed again as the pager scrolls.
 */
package com.torvevo.hainan.view.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvevo.hainan.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailImageAdapter extends PagerAdapter {
	private List<ViewGroup> viewList = null;
	private List<String> imgList = null;
	private LayoutInflater inflater = null;
	private View.OnClickListener listener = null;
	/**
	 * The image loader is the library's shared singleton instance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public void setStringList(List<String> imgList) {
		try {
			this.imgList = imgList;
			// A new list drops the earlier pages. If imgList is null, the size call throws, the
			// exception is caught and the pager stays at 0 pages.
			viewList = new ArrayList<ViewGroup>();
			// 每页最多三张图片
			for(int i = 0;i<imgList.size();i++){
				// Each pass uses up to three URLs, because i moves forward twice in the body and
				// once in the loop header. With 7 URLs the pages hold indexes 0–2, 3–5 and 6, so
				// there are 3 pages and the last page has two empty slots.
				ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.business_detail_linear_layout, null);
				// The page's tag holds the index of its first URL.
				vg.setTag(Integer.valueOf(i));
				ImageView iv = (ImageView) vg.findViewById(R.id.yummey_detail_img_view1);
				iv.setTag(imgList.get(i));
				i++;
				// A slot past the end of the list keeps a null tag, which instantiateItem reads as
				// an empty slot.
				if(i<imgList.size()){
					ImageView iv2 = (ImageView) vg.findViewById(R.id.yummey_detail_img_view2);
					iv2.setTag(imgList.get(i));
				}
				i++;
				if(i<imgList.size()){
					ImageView iv3 = (ImageView) vg.findViewById(R.id.yummey_detail_img_view3);
					iv3.setTag(imgList.get(i));
				}				
				viewList.add(vg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BusinessDetailImageAdapter(LayoutInflater inflater,
			View.OnClickListener listener) {
		this.inflater = inflater;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ViewGroup vg = null;
		try {
			// The page view comes from the prebuilt list, not from a new inflation, so scrolling
			// back shows the same view object.
			vg = viewList.get(position);
			// 图片地址保存在各ImageView的tag中
			ImageView iv1 = (ImageView) vg.findViewById(R.id.yummey_detail_img_view1);
			ImageView iv2 = (ImageView) vg.findViewById(R.id.yummey_detail_img_view2);
			ImageView iv3 = (ImageView) vg.findViewById(R.id.yummey_detail_img_view3);
	
				String img1 = (String) iv1.getTag();
				System.out.println("img1 = "+img1 + " ##################");
				// Slots with a null tag get no image and no click listener.
				if(img1!=null){
					imageLoader.displayImage(img1.toString(), iv1);	
					iv1.setOnClickListener(listener);
				}
				String img2 = (String) iv2.getTag();
				System.out.println("img2 = "+img2 + " ##################");
				if(img2!=null){
					imageLoader.displayImage(img2.toString(), iv2);	
					iv2.setOnClickListener(listener);
				}
				String img3 = (String) iv3.getTag();
				System.out.println("img3 = "+img3 + " ##################");
				if(img3!=null){
					imageLoader.displayImage(img3.toString(), iv3);	
					iv3.setOnClickListener(listener);
				}
			container.addView(vg);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure null is returned to the pager as the page key.
			vg = null;
		}

		return vg;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bounds check avoids an IndexOutOfBounds exception if the list was rebuilt shorter
		// after the page was created.
		if(viewList != null && position < viewList.size()){
			container.removeView(viewList.get(position));
		}
	}

}
