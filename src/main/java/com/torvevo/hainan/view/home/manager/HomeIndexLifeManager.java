/*
 * Fills a home-page block of three rows from the content's life list and sets the block's height
 * from the screen width. The constructor stores the caller's listener and runs initView, which
 * attaches it to the rows and gives the "more" button a fixed menu action. initialize copies up to
 * three list items into the rows, then resizes the container. Every step catches and prints its
 * own exceptions, so a missing view or null data leaves the block partly filled.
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

public class HomeIndexLifeManager extends HomeIndexBaseManager {
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private TextView moreBtn;
	/**
	 * Row click listener from the caller. When it is null, initView wires neither the rows nor the
	 * more button.
	 */
	private View.OnClickListener listener;

	public HomeIndexLifeManager(View v, Context context,
			View.OnClickListener onClickListener) {
		super(v, context);
		// The listener must be stored before initView runs, because initView reads it and skips
		// all wiring when it is null.
		listener = onClickListener;
		initView();
	}
	
	@Override
	protected void findView() {
		super.findView();
		// One try covers every lookup, so a failed cast stops the remaining lookups and leaves
		// those fields null.
		try {
			layout = (LinearLayout) view.findViewById(R.id.home_index_life_layout);
			moreBtn = (TextView) view.findViewById(R.id.home_index_life_more_button);
			layout1 = (LinearLayout) view.findViewById(R.id.home_index_life_linearlayout1);
			layout2 = (LinearLayout) view.findViewById(R.id.home_index_life_linearlayout2);
			layout3 = (LinearLayout) view.findViewById(R.id.home_index_life_linearlayout3);
			imageView1 = (ImageView) view.findViewById(R.id.home_index_life_imageview1);
			imageView2 = (ImageView) view.findViewById(R.id.home_index_life_imageview2);
			imageView3 = (ImageView) view.findViewById(R.id.home_index_life_imageview3);
			titleView1 = (TextView) view.findViewById(R.id.home_index_life_titleview1);
			titleView2 = (TextView) view.findViewById(R.id.home_index_life_titleview2);
			titleView3 = (TextView) view.findViewById(R.id.home_index_life_titleview3);
			textView1 = (TextView) view.findViewById(R.id.home_index_life_textview1);
			textView2 = (TextView) view.findViewById(R.id.home_index_life_textview2);
			textView3 = (TextView) view.findViewById(R.id.home_index_life_textview3);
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
				// The more button gets its own listener rather than the caller's, so it opens a
				// menu entry instead of acting as a row.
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
			// A row is filled only when the list reaches it. With two items, the third row keeps
			// whatever title, text, image and tag it had before. A null list skips every row, but
			// the height below is still set.
			if (content.getLifeList() != null) {
				if (content.getLifeList().size() > 0) {
					// The item is stored as the row's tag, so the caller's listener can read it
					// back from the clicked view.
					layout1.setTag(content.getLifeList().get(0));
					titleView1.setText(content.getLifeList().get(0).getTitle());
					textView1.setText(content.getLifeList().get(0).getIntro());
					imageLoader.displayImage(content.getLifeList().get(0).getImageURL(), imageView1, options);
				}
				if (content.getLifeList().size() > 1) {
					layout2.setTag(content.getLifeList().get(1));
					titleView2.setText(content.getLifeList().get(1).getTitle());
					textView2.setText(content.getLifeList().get(1).getIntro());
					imageLoader.displayImage(content.getLifeList().get(1).getImageURL(), imageView2, options);
				}
				if (content.getLifeList().size() > 2) {
					layout3.setTag(content.getLifeList().get(2));
					titleView3.setText(content.getLifeList().get(2).getTitle());
					textView3.setText(content.getLifeList().get(2).getIntro());
					// The third image is fetched with loadImage and set in the callback rather
					// than bound with displayImage. The callback writes to imageView3 and ignores
					// the view it receives.
					imageLoader.loadImage(content.getLifeList().get(2).getImageURL(), options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(
								String imageUri, View view, Bitmap loadedImage) {
							imageView3.setImageBitmap(loadedImage);
							super.onLoadingComplete(imageUri, view, loadedImage);
						}});
				}
			}
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Multiplying by 10 and dividing by 10 leaves the width unchanged, so a 720-pixel-wide
			// display gives a 720-pixel-tall block.
			int h = windowManager.getDefaultDisplay().getWidth() * 10 / 10;
			// Existing layout params are edited in place, so their other settings survive. New
			// FILL_PARENT params are made only when the container has none.
			if (layout.getLayoutParams() == null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
				layout.setLayoutParams(layoutParams);
			} else {
				layout.getLayoutParams().height = h;
			}
			// Two zero specs mean UNSPECIFIED, so the container measures itself without a size
			// limit.
			layout.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class OnMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// Passes a fixed index and label to the left-menu listener held by
				// MainMenuHandler. If that listener is missing, the exception is caught and
				// printed.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(4, "生活");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
