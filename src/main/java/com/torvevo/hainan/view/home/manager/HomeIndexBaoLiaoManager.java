/*
 * Fills a home-page block of up to five clickable slots from a list of ContentBaoliao items, each
 * slot showing a title and an image, and sets the block's height to the screen width. Data arrives
 * only through setBaoliaoList, which calls initialize, because setHomeIndexContent is overridden
 * to do nothing. Slot clicks open BaoLiaoDetailActivity for the tagged item, and the more button
 * hands off to the main left-menu listener.
 */
package com.torvevo.hainan.view.home.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.HomeIndexContent;
import com.torvevo.hainan.handler.MainMenuHandler;
import com.torvevo.hainan.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.hainan.view.baoliao.bean.ContentBaoliao;

import java.util.List;

/**
 * 报料-管理类
 *
 */
public class HomeIndexBaoLiaoManager extends HomeIndexBaseManager {

	private List<ContentBaoliao> list;
	/**
	 * This initializer runs only after the base constructor returns, so the field is still null
	 * during the first initView call made from there.
	 */
	private OnBaoliaoClickListener listener = new OnBaoliaoClickListener();

	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView moreBtn;

	/**
	 * Slots beyond the new list's size keep any tag, text and image set by an earlier list.
	 */
	public void setBaoliaoList(List<ContentBaoliao> list) {
		this.list = list;
		initialize();
	}

	@Override
	public void setHomeIndexContent(HomeIndexContent content) {
		// 报料数据由setBaoliaoList设置，此处不处理
	}

	public HomeIndexBaoLiaoManager(View view, Context context) {
		super(view, context);
		// This is the second initView call. The call made by the base constructor ran before
		// listener was assigned, so it skipped the wiring. Fields found by findView keep their
		// values because they have no initializers.
		initView();
	}

	protected void findView() {
		super.findView();
		// A failed cast is printed and leaves the remaining fields null, and later calls then fail
		// inside their own try blocks.
		try {
			layout = (LinearLayout) view
					.findViewById(R.id.home_index_baoliao_layout);
			moreBtn = (TextView) view
					.findViewById(R.id.home_index_baoliao_more_button);
			layout1 = (LinearLayout) view
					.findViewById(R.id.home_index_baoliao_linearlayout1);
			layout2 = (LinearLayout) view
					.findViewById(R.id.home_index_baoliao_linearlayout2);
			layout3 = (LinearLayout) view
					.findViewById(R.id.home_index_baoliao_linearlayout3);
			layout4 = (LinearLayout) view
					.findViewById(R.id.home_index_baoliao_linearlayout4);
			layout5 = (LinearLayout) view
					.findViewById(R.id.home_index_baoliao_linearlayout5);
			imageView1 = (ImageView) view
					.findViewById(R.id.home_index_baoliao_imageview1);
			imageView2 = (ImageView) view
					.findViewById(R.id.home_index_baoliao_imageview2);
			imageView3 = (ImageView) view
					.findViewById(R.id.home_index_baoliao_imageview3);
			imageView4 = (ImageView) view
					.findViewById(R.id.home_index_baoliao_imageview4);
			imageView5 = (ImageView) view
					.findViewById(R.id.home_index_baoliao_imageview5);
			textView1 = (TextView) view
					.findViewById(R.id.home_index_baoliao_textview1);
			textView2 = (TextView) view
					.findViewById(R.id.home_index_baoliao_textview2);
			textView3 = (TextView) view
					.findViewById(R.id.home_index_baoliao_textview3);
			textView4 = (TextView) view
					.findViewById(R.id.home_index_baoliao_textview4);
			textView5 = (TextView) view
					.findViewById(R.id.home_index_baoliao_textview5);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void initView() {
		super.initView();
		try {
			if (listener != null) {
				layout1.setOnClickListener(listener);
				layout2.setOnClickListener(listener);
				layout3.setOnClickListener(listener);
				layout4.setOnClickListener(listener);
				layout5.setOnClickListener(listener);
				moreBtn.setOnClickListener(new OnMoreClickListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initialize() {
		super.initialize();
		try {
			if (list != null) {
				if (list.size() > 0) {
					layout1.setTag(list.get(0));
					textView1.setText(list.get(0).getTitle());
					imageLoader.displayImage(list.get(0).getImgUrl(),
							imageView1, options);
				}
				if (list.size() > 1) {
					layout2.setTag(list.get(1));
					textView2.setText(list.get(1).getTitle());
					imageLoader.displayImage(list.get(1).getImgUrl(),
							imageView2, options);
				}
				if (list.size() > 2) {
					layout3.setTag(list.get(2));
					textView3.setText(list.get(2).getTitle());
					imageLoader.displayImage(list.get(2).getImgUrl(),
							imageView3, options);
				}
				if (list.size() > 3) {
					layout4.setTag(list.get(3));
					textView4.setText(list.get(3).getTitle());
					imageLoader.displayImage(list.get(3).getImgUrl(),
							imageView4, options);
				}
				if (list.size() > 4) {
					layout5.setTag(list.get(4));
					textView5.setText(list.get(4).getTitle());
					imageLoader.displayImage(list.get(4).getImgUrl(),
							imageView5, options);
				}
			}
			// h and w form a height-to-width ratio of the screen width, and multiplying before
			// dividing keeps integer precision. With 4 and 4 on a 1080-pixel-wide screen, the
			// height is 4*1080/4 = 1080.
			int h = 4;
			int w = 4;
			int height = h
					* ((WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getWidth()
					/ w;
			// The layout may have no params before it is attached, so new full-width params are
			// created; otherwise only the height is changed in place.
			if (layout.getLayoutParams() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				layout.setLayoutParams(params);
			} else {
				layout.getLayoutParams().height = height;
			}
			layout.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class OnBaoliaoClickListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				// Slots never filled by initialize have no tag, so clicks on them do nothing. The
				// id goes to the detail screen under the key BID.
				ContentBaoliao c = (ContentBaoliao) v.getTag();
				if (c != null) {
					Intent intent = new Intent(context,
							BaoLiaoDetailActivity.class);
					intent.putExtra("BID", c.getId());
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class OnMoreClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// The id 102 and the label are passed to the left-menu listener obtained from
				// MainMenuHandler, which must recognise them.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(102, "报料");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
