/*
 * Serves a list of Content items as swipeable pages, each inflated from the recommend_item layout.
 * setContentList must run first: it builds every page up front, tagging the page root with its
 * Content, the image view with its URL and the title view with its text. instantiateItem then
 * reuses those prebuilt views, starts the image load only when a page is attached, and puts the
 * shared click listener on each page root.
 */
package com.torvevo.hainan.view.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;

import java.util.ArrayList;
import java.util.List;

public class BusinessRecommendAdapter extends PagerAdapter {

	private LayoutInflater inflater = null;

	private View.OnClickListener listener = null;

	private List<Content> contentList = null;

	private List<ViewGroup> viewList = null;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public BusinessRecommendAdapter(LayoutInflater inflater,
			View.OnClickListener listener) {
		this.inflater = inflater;
		this.listener = listener;
	}

	public void setContentList(List<Content> contentList) {
		this.contentList = contentList;
		viewList = new ArrayList<ViewGroup>();
		for (int i = 0; i < this.contentList.size(); i++) {
			Content c = this.contentList.get(i);
			ViewGroup vg = (ViewGroup) inflater.inflate(
					R.layout.recommend_item, null);
			vg.setTag(c);

			ImageView imageView = (ImageView) vg
					.findViewById(R.id.recomment_image);
			// The URL is kept on the image view so instantiateItem can put off the image load
			// until the page is attached.
			imageView.setTag(c.getImageURL());

			TextView textView = (TextView) vg.findViewById(R.id.recomment_title);
			textView.setTag(c.getTitle());
			textView.setText( c.getTitle() );
			viewList.add(vg);
		}
	}

	@Override
	public int getCount() {
		// Before setContentList has run there are no pages.
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return v == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup view = viewList.get(position);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.recomment_image);

		Object url = imageView.getTag();
		// A null tag means the item had no image URL, so a default background is shown instead.
		if (url == null) {
			imageView.setBackgroundResource(R.drawable.new_live_default_bg);
		} else {
			imageLoader.displayImage(url.toString(), imageView);
		}

		container.addView(view);
		view.setOnClickListener(listener);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The shown page itself is removed, as setContentList may have replaced viewList since.
		container.removeView((View) object);
	}
}
