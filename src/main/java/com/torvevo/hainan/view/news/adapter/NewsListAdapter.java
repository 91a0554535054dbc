/*
 * Feeds a list with news rows, optionally led by one recommend view at position 0 that shifts
 * every news item down by one. Items accumulate through setLists and are emptied by removeAllItem,
 * which keeps the recommend view. Each row is inflated once from news_list_item and reused through
 * a ViewHolder stored as the view's tag. Images load through the imageLoader and options that the
 * class gets from ImageLoaderInterface.
 */
package com.torvevo.hainan.view.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter implements ImageLoaderInterface{
	
	private List<Content> lists;
	private RelativeLayout recommendedLayout;
	public View getRecommendView() {
		return recommendView;
	}
	public void setRecommendedLayout(RelativeLayout recommendedLayout) {
		this.recommendedLayout = recommendedLayout;
	}

	private View recommendView;


	public void setRecommendView(View recommendView) {
		this.recommendView = recommendView;
	}

	/**
	 * Appends to the existing items rather than replacing them, creating the list on first use; a
	 * null argument is ignored. It does not notify the list, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void setLists(List<Content> list) {
		if(list!=null){
			if (lists==null) {
				lists = new ArrayList<Content>();
			}
			lists.addAll(list);
		}
	}

	private LayoutInflater inflater;
	public NewsListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		
	}
	@Override
	public int getCount() {
		// Item count plus one for the recommend view when it is set. With 5 items and a recommend
		// view this gives 6; with no items but a recommend view, 1; with neither, 0.
		return lists == null&&recommendView ==null ? 0 : lists != null&&recommendView !=null ? lists.size()+1 : lists == null&&recommendView !=null ?1:lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Undoes the shift from the recommend view. With it set, position 3 reads list index 2, and
		// position 0, the recommend view itself, holds no item.
		return recommendView != null && position == 0 ? null : lists.get(recommendView == null?position:position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		try {
			if(recommendView != null){
				if(position ==0){
					// The recommend view must be a RelativeLayout for this cast. Its height is
					// reset on every bind, so it follows the list's current width.
					recommendedLayout = (RelativeLayout)recommendView;
					// Sizes the recommend view to a 16:9 ratio of the list width. For a width of
					// 1080 the height is 1080/16*9 = 603.
					NewsListAdapter.setHeight(recommendedLayout, parent, 16, 9);
					return recommendView;
				}
			}
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = findView(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled view that carries no holder tag cannot be filled, so a fresh row is
				// inflated in its place.
				if (holder == null) {
					holder = new ViewHolder();
					convertView = findView(holder);
				}
			}
			Content content = (Content) getItem(position);
			String imageurl = content.getImgUrl();
			// A row with no image URL hides the image, so a recycled row never keeps the previous
			// item's picture.
			if (imageurl != null && ! "".equals(imageurl) ) {
				holder.img_Head.setVisibility(View.VISIBLE);
				holder.img_Head.setTag(imageurl);
				holder.img_Head.setAdjustViewBounds(true);
				holder.img_Head.setScaleType(ImageView.ScaleType.CENTER_CROP);

				imageLoader.displayImage(imageurl, holder.img_Head, options);

			} else {
				holder.img_Head.setVisibility(View.GONE);
			}
			holder.txt_Title.setText(content.getTitle());
			holder.txt_Intro.setText(content.getIntro());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	private View findView(ViewHolder holder) {
		View convertView;
		convertView = inflater.inflate(R.layout.news_list_item, null);
		holder.img_Head = (ImageView)convertView.findViewById(R.id.news_image_view);
		holder.txt_Title = (TextView)convertView.findViewById(R.id.news_item_txt_title);
		holder.txt_Intro = (TextView)convertView.findViewById(R.id.news_item_txt_intro);
		convertView.setTag(holder);
		return convertView;
	}
	class ViewHolder {
		public ImageView img_Head;
		public TextView txt_Title;
		public TextView txt_Intro;
	}
	/**
	 * Only the news items are cleared; the recommend view stays, so the count can still be 1.
	 */
	public void removeAllItem(){
		if(lists!=null){
			lists.clear();
		}
		notifyDataSetChanged();
	}
	/**
	 * 设置比例
	 */
	public static void setHeight(RelativeLayout view,ViewGroup container,int widthRate,int heightRate){


		if(view !=null){
			try{
				int width = container.getWidth();

				// The division comes before the multiplication, so the height is rounded down to a
				// multiple of heightRate. A zero widthRate throws into the catch, and a container
				// not yet laid out has width 0, which gives a height of 0.
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width/widthRate*heightRate));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
