/*
 * Binds the variety block of the home page: up to three entries of the shared content's variety
 * list are shown as rows of title, intro and image, and a more button leads to the variety
 * section. Widgets come from findView, and initView attaches click handlers only when the
 * constructor received a non-null listener. initialize fills the rows and then makes the outer
 * block as tall as the screen is wide.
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
public class HomeIndexVarietyManager extends HomeIndexBaseManager {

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
	 * Receives clicks on the three entry rows, which carry their list item as the view tag after
	 * initialize.
	 */
	private View.OnClickListener listener;

	public HomeIndexVarietyManager(View view, Context context,
			View.OnClickListener listener) {
		super(view, context);
		this.listener = listener;
		initView();
	}

	@Override
	protected void findView() {
		super.findView();
		// Lookups stop at the first cast that fails; the remaining fields stay null, and later
		// calls on them throw inside their own try blocks.
		try {
			layout = (LinearLayout) view
					.findViewById(R.id.home_index_variety_layout);
			moreBtn = (TextView) view
					.findViewById(R.id.home_index_variety_more_button);
			layout1 = (LinearLayout) view
					.findViewById(R.id.home_index_variety_linearlayout1);
			layout2 = (LinearLayout) view
					.findViewById(R.id.home_index_variety_linearlayout2);
			layout3 = (LinearLayout) view
					.findViewById(R.id.home_index_variety_linearlayout3);
			imageView1 = (ImageView) view
					.findViewById(R.id.home_index_variety_imageview1);
			imageView2 = (ImageView) view
					.findViewById(R.id.home_index_variety_imageview2);
			imageView3 = (ImageView) view
					.findViewById(R.id.home_index_variety_imageview3);
			titleView1 = (TextView) view
					.findViewById(R.id.home_index_variety_titleview1);
			titleView2 = (TextView) view
					.findViewById(R.id.home_index_variety_titleview2);
			titleView3 = (TextView) view
					.findViewById(R.id.home_index_variety_titleview3);
			textView1 = (TextView) view
					.findViewById(R.id.home_index_variety_textview1);
			textView2 = (TextView) view
					.findViewById(R.id.home_index_variety_textview2);
			textView3 = (TextView) view
					.findViewById(R.id.home_index_variety_textview3);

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
				// The more button gets its own handler instead of the caller's listener, so its
				// navigation does not depend on what that listener does.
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
				// Routes through the left-menu click listener from MainMenuHandler with a fixed
				// code and label; any exception, such as one from a null listener, is printed and
				// swallowed.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(5, "综艺");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		try {
			// A null list skips all three rows but still lets the sizing below run.
			if (content.getVarietyList() != null) {
				if (content.getVarietyList().size() > 0) {
					layout1.setTag(content.getVarietyList().get(0));
					titleView1.setText(content.getVarietyList().get(0)
							.getTitle());
					textView1.setText(content.getVarietyList().get(0)
							.getIntro());
					imageLoader.displayImage(content.getVarietyList().get(0)
							.getImageURL(), imageView1, options);
				}
				if (content.getVarietyList().size() > 1) {
					layout2.setTag(content.getVarietyList().get(1));
					titleView2.setText(content.getVarietyList().get(1)
							.getTitle());
					textView2.setText(content.getVarietyList().get(1)
							.getIntro());
					imageLoader.displayImage(content.getVarietyList().get(1)
							.getImageURL(), imageView2, options);
				}
				// Rows past the list's end are not cleared, so after a shorter list a row can
				// still show the earlier item and tag.
				if (content.getVarietyList().size() > 2) {
					layout3.setTag(content.getVarietyList().get(2));
					titleView3.setText(content.getVarietyList().get(2)
							.getTitle());
					textView3.setText(content.getVarietyList().get(2)
							.getIntro());
					imageLoader.loadImage(
							content.getVarietyList().get(2).getImageURL(),
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// Here the bitmap is set before the base callback runs; the
									// callback fires only on success, so a failed load leaves
									// imageView3 unchanged.
									imageView3.setImageBitmap(loadedImage);
									super.onLoadingComplete(imageUri, view,
											loadedImage);
								}
							});
				}
			}

			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Equal to the width: a display 720 pixels wide gives a block 720 pixels tall.
			int height = width * 10 / 10;
			if (layout.getLayoutParams() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, height);
				layout.setLayoutParams(params);
			} else {
				layout.getLayoutParams().height = height;
			}
			// Both specs 0 mean unspecified with size 0, so the layout measures its content
			// without a size limit.
			layout.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
