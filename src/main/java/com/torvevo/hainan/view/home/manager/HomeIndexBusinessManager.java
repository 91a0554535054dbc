/*
 * Fills a home-page block of up to four clickable slots from the business list in the
 * HomeIndexContent set through the base setHomeIndexContent, each slot showing a title and an
 * image. It sets the block's height to the screen width. Slot clicks open BusinessDetailActivity
 * with the tagged Content, and the more button hands off to the left-menu listener with id 9.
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
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.handler.MainMenuHandler;
import com.torvevo.hainan.view.business.BusinessDetailActivity;

/**
 * 商圈-管理类
 *
 */
public class HomeIndexBusinessManager extends HomeIndexBaseManager {

	/**
	 * This field is assigned only after the base constructor returns, so the initView call made
	 * from there skips the click wiring.
	 */
	private View.OnClickListener listener = new OnBusinessClickListener();

	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView moreBtn;

	public HomeIndexBusinessManager(View view, Context context,
			View.OnClickListener listener) {
		super(view, context);
		// The second initView call, now with listener set, attaches the slot and more-button
		// listeners. The view fields found during the base constructor keep their values because
		// they have no initializers.
		initView();
	}

	protected void findView() {
		super.findView();
		// A failed cast is printed and leaves the later fields null.
		try {
			layout = (LinearLayout) view
					.findViewById(R.id.home_index_business_layout);
			moreBtn = (TextView) view
					.findViewById(R.id.home_index_business_more_button);
			layout1 = (LinearLayout) view
					.findViewById(R.id.home_index_business_linearlayout1);
			layout2 = (LinearLayout) view
					.findViewById(R.id.home_index_business_linearlayout2);
			layout3 = (LinearLayout) view
					.findViewById(R.id.home_index_business_linearlayout3);
			layout4 = (LinearLayout) view
					.findViewById(R.id.home_index_business_linearlayout4);
			imageView1 = (ImageView) view
					.findViewById(R.id.home_index_business_imageview1);
			imageView2 = (ImageView) view
					.findViewById(R.id.home_index_business_imageview2);
			imageView3 = (ImageView) view
					.findViewById(R.id.home_index_business_imageview3);
			imageView4 = (ImageView) view
					.findViewById(R.id.home_index_business_imageview4);
			textView1 = (TextView) view
					.findViewById(R.id.home_index_business_textview1);
			textView2 = (TextView) view
					.findViewById(R.id.home_index_business_textview2);
			textView3 = (TextView) view
					.findViewById(R.id.home_index_business_textview3);
			textView4 = (TextView) view
					.findViewById(R.id.home_index_business_textview4);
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
				moreBtn.setOnClickListener(new OnMoreClickListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initialize() {
		super.initialize();
		try {
			// Without content set, content is null here; the NullPointerException is caught and
			// printed, so neither the slots nor the height change.
			if (content.getBusinessList() != null) {
				// At most four items are shown. Extras are ignored, and
				// slots past the list size keep what they had.
				if (content.getBusinessList().size() > 0) {
					// The tag is the Content that the click listener sends to the detail screen.
					layout1.setTag(content.getBusinessList().get(0));
					textView1
							.setText(content.getBusinessList().get(0).getTitle());
					imageLoader.displayImage(content.getBusinessList().get(0)
							.getImageURL(), imageView1, options);
				}
				if (content.getBusinessList().size() > 1) {
					layout2.setTag(content.getBusinessList().get(1));
					textView2
							.setText(content.getBusinessList().get(1).getTitle());
					imageLoader.displayImage(content.getBusinessList().get(1)
							.getImageURL(), imageView2, options);
				}
				if (content.getBusinessList().size() > 2) {
					layout3.setTag(content.getBusinessList().get(2));
					textView3
							.setText(content.getBusinessList().get(2).getTitle());
					imageLoader.displayImage(content.getBusinessList().get(2)
							.getImageURL(), imageView3, options);
				}
				if (content.getBusinessList().size() > 3) {
					layout4.setTag(content.getBusinessList().get(3));
					textView4
							.setText(content.getBusinessList().get(3).getTitle());
					imageLoader.displayImage(content.getBusinessList().get(3)
							.getImageURL(), imageView4, options);
				}
			}
			// With h and w both 1 the height equals the screen width, for example 1*720/1 = 720 on
			// a 720-pixel-wide screen.
			int h = 1;
			int w = 1;
			int height = h
					* ((WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getWidth()
					/ w;
			// Params may be absent before the layout is attached, so full-width params are
			// created; otherwise only the height is changed in place.
			if (layout.getLayoutParams() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				layout.setLayoutParams(params);
			} else {
				layout.getLayoutParams().height = height;
			}
			// measure(0, 0) uses unspecified-mode specs of size 0.
			layout.measure(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class OnMoreClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// Id 9 and the label are handed to the left-menu listener from MainMenuHandler.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(9, "商圈");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

	class OnBusinessClickListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				// Slots never filled have no tag, so their clicks are ignored. A Content passed to
				// putExtra must be Serializable or Parcelable.
				Content c = (Content) v.getTag();
				if (c != null) {
					Intent intent = new Intent(context,
							BusinessDetailActivity.class);
					intent.putExtra("content", c);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
