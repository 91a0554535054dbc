/*
 * Fills a home-page block of four rows from the content's news list and sets the container's
 * height to the screen width. The constructor keeps the caller's click listener and calls
 * initView, which attaches it to the four rows and gives the "more" button a fixed menu action.
 * initialize copies up to the first four news items into the rows, then replaces the container's
 * layout params. Exceptions in each step are caught and printed, so absent views or data only
 * leave parts unfilled.
 */
package com.torvevo.hainan.view.home.manager;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.handler.MainMenuHandler;

public class HomeIndexNewsManager extends HomeIndexBaseManager {
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView titleView4;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private TextView moreBtn;
	/**
	 * Click listener for the rows, given by the caller. If it is null, no row or button listener
	 * is set.
	 */
	private View.OnClickListener listener;

	public HomeIndexNewsManager(View v, Context context,
			View.OnClickListener onClickListener) {
		super(v, context);
		// Stored before initView is called, since initView checks it first.
		listener = onClickListener;
		initView();
	}
	
	@Override
	protected void findView() {
		super.findView();
		// One try wraps every lookup. A failed cast stops the rest and leaves the later fields
		// null.
		try {
			layout = (LinearLayout) view.findViewById(R.id.home_index_news_layout);
			moreBtn = (TextView) view.findViewById(R.id.home_index_news_more_button);
			layout1 = (LinearLayout) view.findViewById(R.id.home_index_news_linearlayout1);
			layout2 = (LinearLayout) view.findViewById(R.id.home_index_news_linearlayout2);
			layout3 = (LinearLayout) view.findViewById(R.id.home_index_news_linearlayout3);
			layout4 = (LinearLayout) view.findViewById(R.id.home_index_news_linearlayout4);
			imageView1 = (ImageView) view.findViewById(R.id.home_index_news_imageview1);
			imageView2 = (ImageView) view.findViewById(R.id.home_index_news_imageview2);
			imageView3 = (ImageView) view.findViewById(R.id.home_index_news_imageview3);
			imageView4 = (ImageView) view.findViewById(R.id.home_index_news_imageview4);
			titleView1 = (TextView) view.findViewById(R.id.home_index_news_titleview1);
			titleView2 = (TextView) view.findViewById(R.id.home_index_news_titleview2);
			titleView3 = (TextView) view.findViewById(R.id.home_index_news_titleview3);
			titleView4 = (TextView) view.findViewById(R.id.home_index_news_titleview4);
			textView1 = (TextView) view.findViewById(R.id.home_index_news_textview1);
			textView2 = (TextView) view.findViewById(R.id.home_index_news_textview2);
			textView3 = (TextView) view.findViewById(R.id.home_index_news_textview3);
			textView4 = (TextView) view.findViewById(R.id.home_index_news_textview4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		try {
			if (listener != null) {
				layout1.setOnClickListener(listener);
				layout2.setOnClickListener(listener);
				layout3.setOnClickListener(listener);
				layout4.setOnClickListener(listener);
				// The more button is not given the caller's listener. It gets its own, which jumps
				// to a menu entry.
				moreBtn.setOnClickListener(new OnMoreClickListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		try {
			// Rows are filled only up to the list size. A list of two fills rows one and two, and
			// rows three and four keep their prior contents and tags.
			if (content.getNewsList() != null) {
				if (content.getNewsList().size() > 0) {
					// The news item is set as the row's tag, so the row listener can fetch it from
					// the clicked view.
					layout1.setTag(content.getNewsList().get(0));
					titleView1.setText(content.getNewsList().get(0).getTitle());
					textView1.setText(content.getNewsList().get(0).getIntro());
					imageLoader.displayImage(content.getNewsList().get(0).getImageURL(), imageView1, options);
				}
				if (content.getNewsList().size() > 1) {
					layout2.setTag(content.getNewsList().get(1));
					titleView2.setText(content.getNewsList().get(1).getTitle());
					textView2.setText(content.getNewsList().get(1).getIntro());
					imageLoader.displayImage(content.getNewsList().get(1).getImageURL(), imageView2, options);
				}
				if (content.getNewsList().size() > 2) {
					layout3.setTag(content.getNewsList().get(2));
					titleView3.setText(content.getNewsList().get(2).getTitle());
					textView3.setText(content.getNewsList().get(2).getIntro());
					imageLoader.displayImage(content.getNewsList().get(2).getImageURL(), imageView3, options);
				}
				if (content.getNewsList().size() > 3) {
					layout4.setTag(content.getNewsList().get(3));
					titleView4.setText(content.getNewsList().get(3).getTitle());
					textView4.setText(content.getNewsList().get(3).getIntro());
					imageLoader.displayImage(content.getNewsList().get(3).getImageURL(), imageView4, options);
				}
			}
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// The width times 10 over 10 is the width itself, so a 720-pixel display gives a
			// 720-pixel-tall block.
			int h = windowManager.getDefaultDisplay().getWidth() * 10 / 10;
			// New params are always made here, so any width, margins or weight the container had
			// are replaced by FILL_PARENT width and the computed height.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
			layout.setLayoutParams(layoutParams);
			// UNSPECIFIED zero specs make the container measure itself without a parent limit.
			layout.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class OnMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// Sends a fixed index and label to the left-menu listener from MainMenuHandler.
				// Any exception, such as a missing listener, is caught and printed.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(1, "新闻");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
