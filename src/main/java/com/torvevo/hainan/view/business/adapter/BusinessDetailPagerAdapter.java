/*
 * Pages a list of image URLs into a ViewPager with up to three images per page. setStringList must
 * run before the pager uses the adapter; it builds each page and stores in each ImageView's tag
 * the Integer index of its URL. instantiateItem turns those indexes back into URLs from imgList,
 * loads the images and attaches the click listener. The click listener can read the index from the
 * clicked view's tag.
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

public class BusinessDetailPagerAdapter extends PagerAdapter {
	private ArrayList<ViewGroup> viewList = null;
	private ArrayList<String> imgList = null;
	private LayoutInflater inflater = null;
	private View.OnClickListener listener = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public void setStringList(ArrayList<String> imgList) {
		try {
			this.imgList = imgList;
			// Earlier pages are discarded. A null list throws inside the try, which leaves
			// viewList empty.
			viewList = new ArrayList<ViewGroup>();
			// 每页最多三张图片，tag中保存图片在列表中的位置
			for (int i = 0; i < imgList.size(); i++) {
				ViewGroup vg = (ViewGroup) inflater
						.inflate(R.layout.business_detail_linear_layout, null);
				// The page's own tag holds the index of its first image.
				vg.setTag(Integer.valueOf(i));
				ImageView iv = (ImageView) vg
						.findViewById(R.id.yummey_detail_img_view1);
				iv.setTag(Integer.valueOf(i));
				i++;
				if (i < imgList.size()) {
					ImageView iv2 = (ImageView) vg
							.findViewById(R.id.yummey_detail_img_view2);
					iv2.setTag(Integer.valueOf(i));
				}
				i++;
				if (i < imgList.size()) {
					ImageView iv3 = (ImageView) vg
							.findViewById(R.id.yummey_detail_img_view3);
					iv3.setTag(Integer.valueOf(i));
				}
				viewList.add(vg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BusinessDetailPagerAdapter(LayoutInflater inflater,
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
			vg = viewList.get(position);
			ImageView iv1 = (ImageView) vg
					.findViewById(R.id.yummey_detail_img_view1);
			ImageView iv2 = (ImageView) vg
					.findViewById(R.id.yummey_detail_img_view2);
			ImageView iv3 = (ImageView) vg
					.findViewById(R.id.yummey_detail_img_view3);

			// The URL is looked up in imgList at display time, so the tag has to stay a valid
			// Integer index into imgList; the cast fails for any other tag type.
			if (iv1.getTag() != null) {
				String img1 = imgList.get((Integer) iv1.getTag());
				System.out.println("img1 = " + img1 + " ##################");
				if (img1 != null) {
					imageLoader.displayImage(img1.toString(), iv1);
					iv1.setOnClickListener(listener);
				}
			}
			if (iv2.getTag() != null) {

				String img2 = imgList.get((Integer) iv2.getTag());
				System.out.println("img2 = " + img2 + " ##################");
				if (img2 != null) {
					imageLoader.displayImage(img2.toString(), iv2);
					iv2.setOnClickListener(listener);
				}
			}
			if (iv3.getTag() != null) {
				String img3 = imgList.get((Integer) iv3.getTag());
				System.out.println("img3 = " + img3 + " ##################");
				if (img3 != null) {
					imageLoader.displayImage(img3.toString(), iv3);
					iv3.setOnClickListener(listener);
				}
			}
			// The page is added only after all its slots are bound. If binding fails, the catch
			// returns null and the view is not added.
			container.addView(vg);
		} catch (Exception e) {
			e.printStackTrace();
			vg = null;
		}

		return vg;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bounds check guards against a list rebuilt shorter after the page was created.
		if (viewList != null && position < viewList.size()) {
			container.removeView(viewList.get(position));
		}
	}

}
