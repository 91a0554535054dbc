/*
 * Fills the today's-hot-topics section of the home index with four clickable rows, each an image,
 * a title and an intro, plus a more button. The caller's click listener is stored before initView
 * attaches it to the rows. initialize copies the first four items of the content's topline list
 * into the rows and tags each row with its item. It then makes the section as tall as the screen
 * is wide. The more button goes through the main menu handler, not the supplied listener.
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

//“今日热点”
public class HomeIndexToplineManager extends HomeIndexBaseManager {

	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;

	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	
	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView titleView4;

	private TextView moreBtn;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;

	/**
	 * Shared by all four rows. If it is null, no row and not the more button get a click handler.
	 */
	private View.OnClickListener listener;

	public HomeIndexToplineManager(View view, Context context, View.OnClickListener listener) {
		super(view, context);
		this.listener = listener;
		// Called after listener is set, since initView checks listener before wiring anything.
		this.initView();
	}

	@Override
	protected void findView() {
		super.findView();
		try {

			layout = (LinearLayout) view.findViewById(R.id.home_index_topline_layout);
			layout1 = (LinearLayout) view.findViewById(R.id.home_index_topline_linearlayout1);
			layout2 = (LinearLayout) view.findViewById(R.id.home_index_topline_linearlayout2);
			layout3 = (LinearLayout) view.findViewById(R.id.home_index_topline_linearlayout3);
			layout4 = (LinearLayout) view.findViewById(R.id.home_index_topline_linearlayout4);
			imageView1 = (ImageView) view.findViewById(R.id.home_index_topline_imageview1);
			imageView2 = (ImageView) view.findViewById(R.id.home_index_topline_imageview2);
			imageView3 = (ImageView) view.findViewById(R.id.home_index_topline_imageview3);
			imageView4 = (ImageView) view.findViewById(R.id.home_index_topline_imageview4);
			titleView1 = (TextView) view.findViewById(R.id.home_index_topline_titleview1);
			titleView2 = (TextView) view.findViewById(R.id.home_index_topline_titleview2);
			titleView3 = (TextView) view.findViewById(R.id.home_index_topline_titleview3);
			titleView4 = (TextView) view.findViewById(R.id.home_index_topline_titleview4);			
			textView1 = (TextView) view.findViewById(R.id.home_index_topline_textview1);
			textView2 = (TextView) view.findViewById(R.id.home_index_topline_textview2);
			textView3 = (TextView) view.findViewById(R.id.home_index_topline_textview3);
			textView4 = (TextView) view.findViewById(R.id.home_index_topline_textview4);
			moreBtn = (TextView) view.findViewById(R.id.home_index_topline_more_button);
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
				// The more button always gets its own menu-routing listener, whatever listener the
				// caller supplied.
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
			if(content.getToplineList() != null) {

				// Each row is filled only if the list reaches its index. A list of one fills row 1
				// alone, and rows 2 to 4 keep their earlier contents. Items past the fourth are
				// ignored.
				if(content.getToplineList().size() > 0) {
					// The row's tag holds its topline item, so a click on the row can find the
					// item it shows.
					layout1.setTag(content.getToplineList().get(0));
					titleView1.setText(content.getToplineList().get(0).getTitle());
					textView1.setText(content.getToplineList().get(0).getIntro());
					imageLoader.displayImage(content.getToplineList().get(0).getImageURL(), imageView1, options);
				}
				if(content.getToplineList().size() > 1) {
					layout2.setTag(content.getToplineList().get(1));
					titleView2.setText(content.getToplineList().get(1).getTitle());
					textView2.setText(content.getToplineList().get(1).getIntro());
					imageLoader.displayImage(content.getToplineList().get(1).getImageURL(), imageView2, options);
				}
				if(content.getToplineList().size() > 2) {
					layout3.setTag(content.getToplineList().get(2));
					titleView3.setText(content.getToplineList().get(2).getTitle());
					textView3.setText(content.getToplineList().get(2).getIntro());
					imageLoader.displayImage(content.getToplineList().get(2).getImageURL(), imageView3, options);
				}
				if(content.getToplineList().size() > 3) {
					layout4.setTag(content.getToplineList().get(3));
					titleView4.setText(content.getToplineList().get(3).getTitle());
					textView4.setText(content.getToplineList().get(3).getIntro());
					imageLoader.displayImage(content.getToplineList().get(3).getImageURL(), imageView4, options);
				}
				
			}			

			// 10 / 10 keeps the full width: a 720-pixel screen gives 7200 / 10 = 720, a square
			// section. If content is null, the exception thrown above skips this sizing.
			int h = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 10 / 10;
			// A layout with no params yet gets new full-width ones. Otherwise the existing params
			// only get the new height.
			if(layout.getLayoutParams() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
				layout.setLayoutParams(params);
			} else {
				layout.getLayoutParams().height = h;
			}
			// Both specs at zero mean unspecified, so the layout is measured without a size limit.
			layout.measure(0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class OnMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			try {
				// Sends a fixed menu code and the section title to the left-menu listener. A
				// failure there is printed and the click does nothing.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(70, "今日热点");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
