/*
 * Supplies the pages of a recommended-news ViewPager, inflating one page per position from the
 * Content list. Each page loads the item's image and shows its title only when it has one. The
 * image is tagged with its Content and given the shared click listener, so the listener reads the
 * tapped item from the view's tag. The list is held by reference, and clearing it empties the
 * caller's list as well. Neither setter notifies the pager.
 */
package com.torvevo.hainan.view.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.List;

public class RecommendNewsPagerAdapter extends PagerAdapter implements ImageLoaderInterface {
	
	private LayoutInflater inflater;
	private List<Content> listRecommendContent;
	private View.OnClickListener ivOnClickListener;
	private Context mContext;
	public RecommendNewsPagerAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
	}
	
	public void setListRecommendContent(List<Content> lists){
		listRecommendContent = lists;
	}
	
	public void setIvOnClickListener(View.OnClickListener listener){
		ivOnClickListener = listener;
	}
	@Override
	public int getCount() {
		return listRecommendContent!=null&&listRecommendContent.size()>0?listRecommendContent.size():0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own root view, which is what instantiateItem returns.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v=inflater.inflate(R.layout.recommend_viewpage_title_layout, null);
		try{
			Content content = listRecommendContent.get(position);
			ImageView imageView = (ImageView)v.findViewById(R.id.recommend_image);
			TextView tvRecommedTitle = (TextView)v.findViewById(R.id.recommend_title);
			imageLoader.displayImage(content.getImgUrl(), imageView, options);
			String title = content.getTitle();
			// An empty title leaves the title view at the visibility set in the layout.
			if(!TextUtils.isEmpty(title)){
				tvRecommedTitle.setVisibility(View.VISIBLE);
				tvRecommedTitle.setText(title);
			}
			imageView.setTag(content);
			imageView.setOnClickListener(ivOnClickListener);
			// If any earlier step throws, the page is returned without being added to the
			// container, and the error is dropped silently.
			container.addView(v);
		}catch(Exception e){
			
		}
		return v;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try{
			// Removes the page view when the pager drops it; any error here is ignored.
			container.removeView((View) object);
		}catch(Exception e){
		}
	}
	
	public void cleartRecommendContentData(){
		if(listRecommendContent!=null){
			listRecommendContent.clear();
		}
	}
	
}
