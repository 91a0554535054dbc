/*
 * Feeds a list view with content rows, optionally led by a recommend view at row 0 that is sized
 * to a 16:9 box of the list's width. Content is appended via setLists and wiped via removeAllItem,
 * which also refreshes the list. While a recommend view is set, getCount, getItem and getView all
 * shift positions by one. Rows are inflated by findView, which stores a ViewHolder as the row's
 * tag so recycled rows can be rebound without lookups.
 */
package com.torvevo.hainan.view.top.adapter;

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

public class TopicListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private List<Content> lists;
	private LayoutInflater inflater;
	private RelativeLayout recommendedLayout;
	private View recommendView;

	public View getRecommendView() {
		return recommendView;
	}

	public void setRecommendedLayout(RelativeLayout rl) {
		this.recommendedLayout = rl;
	}

	public void setRecommendView(View recommendView) {
		this.recommendView = recommendView;

	}

	/**
	 * A null argument is ignored. Otherwise items are copied into an adapter-owned list that keeps
	 * growing across calls until removeAllItem clears it.
	 */
	public void setLists(List<Content> arrayList) {
		if (arrayList != null) {
			if (this.lists == null) {
				this.lists = new ArrayList<Content>();
			}
			this.lists.addAll(arrayList);
		}
	}

	public TopicListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// There are four cases. Nothing set gives 0, and only the recommend view gives 1. Only
		// contents gives their size, and both give size plus one, so 5 contents and a recommend
		// view give 6.
		return (this.lists == null && this.recommendView == null) ? 0
				: (this.lists != null && this.recommendView != null) ? this.lists
				.size() + 1 : (this.lists == null && this.recommendView != null) ? 1
				: this.lists.size();
	}

	@Override
	public Object getItem(int position) {
		// With a recommend view, row 0 is that view and holds no item, so row n maps to content n-1.
		return (this.recommendView == null) ? this.lists.get(position)
				: position == 0 ? null : this.lists.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			ViewHolder holder = null;
			// The recommend row is returned as is, resized to 16:9 of the parent's current width
			// each time it is requested.
			if (this.recommendView != null && position == 0) {
				recommendedLayout = (RelativeLayout) this.recommendView;
				setHeight(recommendedLayout, parent, 16, 9);
				return recommendView;

			} else {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = findView(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
					// A recycled view without a holder tag cannot be bound, so a fresh row is
					// inflated in its place.
					if (holder == null) {
						holder = new ViewHolder();
						convertView = findView(holder);
					}
				}
				Content c = (Content) getItem(position);
				String imageurl = c.getImgUrl();
				// Rows without an image URL hide the image entirely. Otherwise the URL is also
				// stored as the image view's tag before loading.
				if ((imageurl != null) && !"".equals(imageurl)) {
					holder.img_Head.setVisibility(View.VISIBLE);
					holder.img_Head.setTag(imageurl);
					holder.img_Head.setAdjustViewBounds(true);
					holder.img_Head.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageLoader.displayImage(imageurl, holder.img_Head, options);
				} else {
					holder.img_Head.setVisibility(View.GONE);
				}

				holder.txt_Title.setText(c.getTitle());
				holder.tvIntro.setText(c.getIntro());
				System.out.println("=====content======" + c.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception while binding is printed, and whatever convertView holds at that point is
		// returned.
		return convertView;
	}

	class ViewHolder {
		public ImageView img_Head;
		public TextView txt_Title;
		public TextView tvIntro;

	}

	private View findView(ViewHolder holder) {
		View convertView = inflater.inflate(R.layout.topic_list_item, null);
		holder.img_Head = (ImageView) convertView
				.findViewById(R.id.news_image_view);
		holder.txt_Title = (TextView) convertView.findViewById(R.id.news_title);
		holder.tvIntro = (TextView) convertView
				.findViewById(R.id.news_summary);
		convertView.setTag(holder);
		return convertView;
	}

	public void removeAllItem() {
		if (lists != null) {
			lists.clear();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 设置控件的宽高比
	 * 
	 * @param view
	 *            实例
	 * @param container
	 *            父容器实例
	 * @param widthRate
	 *            宽度比率X
	 * @param heightRate
	 *            高度比率Y
	 */
	public static void setHeight(RelativeLayout view, ViewGroup container, int widthRate, int heightRate) {
		if (view != null) {
			try {
				int parentWidth = container.getWidth();
				// Integer division truncates before the multiply: a 1080-pixel parent gives
				// 1080/16 = 67, times 9 = 603 pixels tall.
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, parentWidth / widthRate * heightRate);
				view.setLayoutParams(param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
