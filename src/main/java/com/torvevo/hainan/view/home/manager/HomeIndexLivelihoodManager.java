/*
 * Fills a home-page block of five rows from the content's livelihood list and sets the block's
 * height to a little more than the screen width. The constructor stores the caller's listener and
 * runs initView, which attaches it to all five rows and gives the "more" button its own fixed menu
 * action. initialize copies up to the first five list items into the rows, each holding an image,
 * a title and an intro, then resizes the container. Each method catches and prints its own
 * exceptions, so a missing view or null data leaves the block partly filled rather than failing
 * the screen.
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

public class HomeIndexLivelihoodManager extends HomeIndexBaseManager {
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView titleView4;
	private TextView titleView5;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	private TextView moreBtn;
	/**
	 * Row click listener from the caller. A null value leaves the rows and the more button without
	 * listeners.
	 */
	private View.OnClickListener listener;

	public HomeIndexLivelihoodManager(View v, Context context,
			View.OnClickListener onClickListener) {
		super(v, context);
		// The listener is assigned before initView, which reads it to decide whether to wire
		// anything.
		listener = onClickListener;
		initView();
	}
	
	@Override
	protected void findView() {
		super.findView();
		// All lookups share one try, so a view of the wrong type stops the later lookups and
		// leaves those fields null.
		try {
			layout = (LinearLayout) view.findViewById(R.id.home_index_livlihood_layout);
			moreBtn = (TextView) view.findViewById(R.id.home_index_livlihood_more_button);
			layout1 = (LinearLayout) view.findViewById(R.id.home_index_livlihood_linearlayout1);
			layout2 = (LinearLayout) view.findViewById(R.id.home_index_livlihood_linearlayout2);
			layout3 = (LinearLayout) view.findViewById(R.id.home_index_livlihood_linearlayout3);
			layout4 = (LinearLayout) view.findViewById(R.id.home_index_livlihood_linearlayout4);
			layout5 = (LinearLayout) view.findViewById(R.id.home_index_livlihood_linearlayout5);
			imageView1 = (ImageView) view.findViewById(R.id.home_index_livlihood_imageview1);
			imageView2 = (ImageView) view.findViewById(R.id.home_index_livlihood_imageview2);
			imageView3 = (ImageView) view.findViewById(R.id.home_index_livlihood_imageview3);
			imageView4 = (ImageView) view.findViewById(R.id.home_index_livlihood_imageview4);
			imageView5 = (ImageView) view.findViewById(R.id.home_index_livlihood_imageview5);
			titleView1 = (TextView) view.findViewById(R.id.home_index_livlihood_titleview1);
			titleView2 = (TextView) view.findViewById(R.id.home_index_livlihood_titleview2);
			titleView3 = (TextView) view.findViewById(R.id.home_index_livlihood_titleview3);
			titleView4 = (TextView) view.findViewById(R.id.home_index_livlihood_titleview4);
			titleView5 = (TextView) view.findViewById(R.id.home_index_livlihood_titleview5);
			textView1 = (TextView) view.findViewById(R.id.home_index_livlihood_textview1);
			textView2 = (TextView) view.findViewById(R.id.home_index_livlihood_textview2);
			textView3 = (TextView) view.findViewById(R.id.home_index_livlihood_textview3);
			textView4 = (TextView) view.findViewById(R.id.home_index_livlihood_textview4);
			textView5 = (TextView) view.findViewById(R.id.home_index_livlihood_textview5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		try {
			// Wiring is all-or-nothing: with a null listener, even the more button stays inactive.
			if (listener != null) {
				layout1.setOnClickListener(listener);
				layout2.setOnClickListener(listener);
				layout3.setOnClickListener(listener);
				layout4.setOnClickListener(listener);
				layout5.setOnClickListener(listener);
				// The more button uses its own listener, which switches the main menu rather than
				// handling a row.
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
			// The list getter is called again for every field. Rows are filled in order only while
			// the index is below the list size.
			if (content.getLivehoodList() != null) {
				if (content.getLivehoodList().size() > 0) {
					// The item becomes the row's tag, so the shared row listener can tell which
					// entry was tapped from the view it receives.
					layout1.setTag(content.getLivehoodList().get(0));
					titleView1.setText(content.getLivehoodList().get(0).getTitle());
					textView1.setText(content.getLivehoodList().get(0).getIntro());
					imageLoader.displayImage(content.getLivehoodList().get(0).getImageURL(), imageView1, options);
				}
				if (content.getLivehoodList().size() > 1) {
					layout2.setTag(content.getLivehoodList().get(1));
					titleView2.setText(content.getLivehoodList().get(1).getTitle());
					textView2.setText(content.getLivehoodList().get(1).getIntro());
					imageLoader.displayImage(content.getLivehoodList().get(1).getImageURL(), imageView2, options);
				}
				if (content.getLivehoodList().size() > 2) {
					layout3.setTag(content.getLivehoodList().get(2));
					titleView3.setText(content.getLivehoodList().get(2).getTitle());
					textView3.setText(content.getLivehoodList().get(2).getIntro());
					imageLoader.displayImage(content.getLivehoodList().get(2).getImageURL(), imageView3, options);
				}
				if (content.getLivehoodList().size() > 3) {
					layout4.setTag(content.getLivehoodList().get(3));
					titleView4.setText(content.getLivehoodList().get(3).getTitle());
					textView4.setText(content.getLivehoodList().get(3).getIntro());
					imageLoader.displayImage(content.getLivehoodList().get(3).getImageURL(), imageView4, options);
				}
				// Slot five is reached only with at least five items. With three items, rows four
				// and five keep their earlier text, images and tags untouched.
				if (content.getLivehoodList().size() > 4) {
					layout5.setTag(content.getLivehoodList().get(4));
					titleView5.setText(content.getLivehoodList().get(4).getTitle());
					textView5.setText(content.getLivehoodList().get(4).getIntro());
					imageLoader.displayImage(content.getLivehoodList().get(4).getImageURL(), imageView5, options);
				}
			}
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Integer math gives 11/10 of the width: a 720-pixel display yields 792, and 1080
			// yields 1188, so the block is taller than it is wide.
			int h = windowManager.getDefaultDisplay().getWidth() * 11 / 10;
			// When params already exist, only their height changes, so width and margins set
			// elsewhere are kept. Fresh FILL_PARENT params are made only when there are none.
			if (layout.getLayoutParams() == null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
				layout.setLayoutParams(layoutParams);
			} else {
				layout.getLayoutParams().height = h;
			}
			// Measuring with zero specs (UNSPECIFIED) lets the container compute its size with no
			// parent limit.
			layout.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class OnMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// Passes a fixed index and label to the left-menu listener from MainMenuHandler. A
				// missing listener throws, which is caught and printed.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(2, "民生");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
