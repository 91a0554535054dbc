/*
 * Fills the vote block of the home page with up to three entries from the shared content's vote
 * list, each a row with a title and an image. Every click in this block, on a row or on the more
 * button, makes the same vote menu call, because the listener field is preset and the
 * constructor's argument is never stored. initialize fills the rows and then sets the block's
 * height to nine tenths of the screen width.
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
public class HomeIndexVoteManager extends HomeIndexBaseManager {

	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private TextView moreBtn;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	/**
	 * Set by the field initializer, which runs after super(view, context) and before the
	 * constructor's initView call, so the null check in that call passes.
	 */
	private View.OnClickListener listener = new OnMoreClickListener();

	public HomeIndexVoteManager(View view, Context context,
			View.OnClickListener listener) {
		// The listener parameter is not used; rows get the preset handler instead.
		super(view, context);
		initView();
	}

	@Override
	protected void findView() {
		super.findView();
		try {
			layout = (LinearLayout) view
					.findViewById(R.id.home_index_vote_layout);
			moreBtn = (TextView) view
					.findViewById(R.id.home_index_vote_more_button);
			layout1 = (LinearLayout) view
					.findViewById(R.id.home_index_vote_linearlayout1);
			layout2 = (LinearLayout) view
					.findViewById(R.id.home_index_vote_linearlayout2);
			layout3 = (LinearLayout) view
					.findViewById(R.id.home_index_vote_linearlayout3);
			imageView1 = (ImageView) view
					.findViewById(R.id.home_index_vote_imageview1);
			imageView2 = (ImageView) view
					.findViewById(R.id.home_index_vote_imageview2);
			imageView3 = (ImageView) view
					.findViewById(R.id.home_index_vote_imageview3);
			textView1 = (TextView) view
					.findViewById(R.id.home_index_vote_textview1);
			textView2 = (TextView) view
					.findViewById(R.id.home_index_vote_textview2);
			textView3 = (TextView) view
					.findViewById(R.id.home_index_vote_textview3);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		try {
			if (listener != null) {
				// Rows share the more button's handler, so a row click ignores the tag set in
				// initialize and makes the same menu call.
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
				MainMenuHandler.getOnLeftMenuClickListener().onClick(8, "投票");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		try {
			if (content.getVoteList() != null) {
				// Only the title is shown per entry; a list shorter than three leaves the
				// remaining rows untouched.
				if (content.getVoteList().size() > 0) {
					layout1.setTag(content.getVoteList().get(0));
					textView1.setText(content.getVoteList().get(0).getTitle());
					imageLoader
							.displayImage(content.getVoteList().get(0)
									.getImageURL(), imageView1, options);
				}
				if (content.getVoteList().size() > 1) {
					layout2.setTag(content.getVoteList().get(1));
					textView2.setText(content.getVoteList().get(1).getTitle());
					imageLoader
							.displayImage(content.getVoteList().get(1)
									.getImageURL(), imageView2, options);
				}
				if (content.getVoteList().size() > 2) {
					layout3.setTag(content.getVoteList().get(2));
					textView3.setText(content.getVoteList().get(2).getTitle());
					// The third image comes through loadImage with a completion callback that
					// writes the bitmap to imageView3 directly.
					imageLoader.loadImage(content.getVoteList().get(2)
							.getImageURL(), options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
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
			// Integer arithmetic truncates: 1080 wide gives 972, and 1079 wide gives 971.
			int height = width * 9 / 10;
			if (layout.getLayoutParams() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, height);
				layout.setLayoutParams(params);
			} else {
				layout.getLayoutParams().height = height;
			}
			// Measured with both specs unspecified after the height change.
			layout.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
