/*
 * Shows up to three travel items from the shared home content, one per row with title, intro and
 * image, and opens the travel section from its more button. findView binds the widgets. The
 * constructor stores the caller's click listener and then runs initView to attach handlers.
 * initialize copies the list into the rows and then sizes the outer block from the screen width.
 */
package com.torvevo.hainan.view.home.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.hainan.R;
import com.torvevo.hainan.handler.MainMenuHandler;

/**
 * 首页搜集需要显示的内容
 * 
 */
public class HomeIndexTravelManager extends HomeIndexBaseManager {

	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private TextView moreBtn;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	/**
	 * Handler for the three item rows; when it is null, initView attaches nothing, not even the
	 * more button's handler.
	 */
	private View.OnClickListener listener;

	public HomeIndexTravelManager(View view, Context context,
			View.OnClickListener listener) {
		super(view, context);
		this.listener = listener;
		// Runs after listener is assigned, so the null check in initView sees the value passed in.
		initView();
	}

	@Override
	protected void findView() {
		super.findView();
		// A failed cast throws and skips every lookup after it, leaving those fields null; the
		// exception is only printed.
		try {
			layout = (LinearLayout) view
					.findViewById(R.id.home_index_travel_layout);
			moreBtn = (TextView) view
					.findViewById(R.id.home_index_travel_more_button);
			layout1 = (LinearLayout) view
					.findViewById(R.id.home_index_travel_linearlayout1);
			layout2 = (LinearLayout) view
					.findViewById(R.id.home_index_travel_linearlayout2);
			layout3 = (LinearLayout) view
					.findViewById(R.id.home_index_travel_linearlayout3);
			imageView1 = (ImageView) view
					.findViewById(R.id.home_index_travel_imageview1);
			imageView2 = (ImageView) view
					.findViewById(R.id.home_index_travel_imageview2);
			imageView3 = (ImageView) view
					.findViewById(R.id.home_index_travel_imageview3);
			titleView1 = (TextView) view
					.findViewById(R.id.home_index_travel_titleview1);
			titleView2 = (TextView) view
					.findViewById(R.id.home_index_travel_titleview2);
			titleView3 = (TextView) view
					.findViewById(R.id.home_index_travel_titleview3);
			textView1 = (TextView) view
					.findViewById(R.id.home_index_travel_textview1);
			textView2 = (TextView) view
					.findViewById(R.id.home_index_travel_textview2);
			textView3 = (TextView) view
					.findViewById(R.id.home_index_travel_textview3);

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
				moreBtn.setOnClickListener(new OnMoreClickListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击进入相应列表
	 */
	class OnMoreClickListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				// Passes a fixed code and label to the left-menu listener held by MainMenuHandler;
				// if that getter returns null, the NullPointerException is caught and the click
				// does nothing.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(3, "旅游");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		try {
			if (content.getTravelList() != null) {
				// Each row is filled only if the list reaches its index, so a two-item list fills
				// rows 1 and 2 and leaves row 3 as it was. The item is set as the row's tag so the
				// shared click listener can read it.
				if (content.getTravelList().size() > 0) {
					layout1.setTag(content.getTravelList().get(0));
					titleView1.setText(content.getTravelList().get(0).getTitle());
					textView1.setText(content.getTravelList().get(0).getIntro());
					imageLoader.displayImage(
							content.getTravelList().get(0).getImageURL(),
							imageView1, options);
				}
				if (content.getTravelList().size() > 1) {
					layout2.setTag(content.getTravelList().get(1));
					titleView2.setText(content.getTravelList().get(1).getTitle());
					textView2.setText(content.getTravelList().get(1).getIntro());
					imageLoader.displayImage(
							content.getTravelList().get(1).getImageURL(),
							imageView2, options);
				}
				if (content.getTravelList().size() > 2) {
					layout3.setTag(content.getTravelList().get(2));
					titleView3.setText(content.getTravelList().get(2).getTitle());
					textView3.setText(content.getTravelList().get(2).getIntro());
					// The third image is fetched with loadImage and set by hand when loading
					// completes, so imageView3 keeps its previous image until then and is left
					// unchanged if loading fails.
					imageLoader.loadImage(
							content.getTravelList().get(2).getImageURL(),
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									imageView3.setImageBitmap(loadedImage);
								}
							});
				}
			}

			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Times 10 over 10 leaves the width unchanged: a 1080-pixel-wide display gives a block
			// 1080 pixels tall.
			int height = width * 10 / 10;
			// Without params the block gets new full-width ones; otherwise only the height of the
			// existing params changes.
			if (layout.getLayoutParams() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, height);
				layout.setLayoutParams(params);
			} else {
				layout.getLayoutParams().height = height;
			}
			layout.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
