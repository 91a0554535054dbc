/*
 * Fills the story section of the home index with up to five clickable rows, each showing an image,
 * a title and an intro, plus a "more" button. The constructor stores the caller's click listener
 * and then runs initView, which attaches that listener to the five rows. initialize copies the
 * first five items of the content's story list into the rows and sets the section height from the
 * screen width. Each row's tag holds its story item, so one shared listener can tell the rows
 * apart.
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

//“故事”
public class HomeIndexStoryManager extends HomeIndexBaseManager {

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

	private TextView moreBtn;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView titleView4;
	private TextView titleView5;

	/**
	 * Shared by all five rows. When it is null, initView wires no clicks at all, not even the more
	 * button.
	 */
	private View.OnClickListener listener;

	public HomeIndexStoryManager(View view, Context context, View.OnClickListener listener) {
		super(view, context);
		this.listener = listener;
		// Runs only after listener is assigned, because initView leaves every click unwired while
		// listener is null.
		this.initView();
	}

	@Override
	protected void findView() {
		super.findView();
		// All lookups share one try, so a failing cast stops the lookups after it and leaves those
		// fields null.
		try {
			
			layout = (LinearLayout) view.findViewById(R.id.home_index_story_layout);
			moreBtn = (TextView) view.findViewById(R.id.home_index_story_more_button);
			layout1 = (LinearLayout) view.findViewById(R.id.home_index_story_linearlayout1);
			layout2 = (LinearLayout) view.findViewById(R.id.home_index_story_linearlayout2);
			layout3 = (LinearLayout) view.findViewById(R.id.home_index_story_linearlayout3);
			layout4 = (LinearLayout) view.findViewById(R.id.home_index_story_linearlayout4);
			layout5 = (LinearLayout) view.findViewById(R.id.home_index_story_linearlayout5);
			imageView1 = (ImageView) view.findViewById(R.id.home_index_story_imageview1);
			imageView2 = (ImageView) view.findViewById(R.id.home_index_story_imageview2);
			imageView3 = (ImageView) view.findViewById(R.id.home_index_story_imageview3);
			imageView4 = (ImageView) view.findViewById(R.id.home_index_story_imageview4);
			imageView5 = (ImageView) view.findViewById(R.id.home_index_story_imageview5);
			titleView1 = (TextView) view.findViewById(R.id.home_index_story_titleview1);
			titleView2 = (TextView) view.findViewById(R.id.home_index_story_titleview2);
			titleView3 = (TextView) view.findViewById(R.id.home_index_story_titleview3);
			titleView4 = (TextView) view.findViewById(R.id.home_index_story_titleview4);
			titleView5 = (TextView) view.findViewById(R.id.home_index_story_titleview5);			
			textView1 = (TextView) view.findViewById(R.id.home_index_story_textview1);
			textView2 = (TextView) view.findViewById(R.id.home_index_story_textview2);
			textView3 = (TextView) view.findViewById(R.id.home_index_story_textview3);
			textView4 = (TextView) view.findViewById(R.id.home_index_story_textview4);
			textView5 = (TextView) view.findViewById(R.id.home_index_story_textview5);
						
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
				layout5.setOnClickListener(listener);
				// The more button gets its own listener rather than the shared one, but it is
				// still only set when a shared listener exists.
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
			// Rows are filled in order, and only while the list has an item for them. A list of
			// three fills rows 1 to 3 and leaves rows 4 and 5 with their earlier tag and text.
			// Items past the fifth are never shown.
			if(content.getStoryList() != null) {
				
				if(content.getStoryList().size() > 0) {
					// The tag carries the story item, so a click on this row can be traced back to
					// its story.
					layout1.setTag(content.getStoryList().get(0));
					titleView1.setText(content.getStoryList().get(0).getTitle());
					textView1.setText(content.getStoryList().get(0).getIntro());
					imageLoader.displayImage(content.getStoryList().get(0).getImageURL(), imageView1, options);
				}
				if(content.getStoryList().size() > 1) {
					layout2.setTag(content.getStoryList().get(1));
					titleView2.setText(content.getStoryList().get(1).getTitle());
					textView2.setText(content.getStoryList().get(1).getIntro());
					imageLoader.displayImage(content.getStoryList().get(1).getImageURL(), imageView2, options);
				}
				if(content.getStoryList().size() > 2) {
					layout3.setTag(content.getStoryList().get(2));
					titleView3.setText(content.getStoryList().get(2).getTitle());
					textView3.setText(content.getStoryList().get(2).getIntro());
					imageLoader.displayImage(content.getStoryList().get(2).getImageURL(), imageView3, options);
				}
				if(content.getStoryList().size() > 3) {
					layout4.setTag(content.getStoryList().get(3));
					titleView4.setText(content.getStoryList().get(3).getTitle());
					textView4.setText(content.getStoryList().get(3).getIntro());
					imageLoader.displayImage(content.getStoryList().get(3).getImageURL(), imageView4, options);
				}
				if(content.getStoryList().size() > 4) {
					layout5.setTag(content.getStoryList().get(4));
					titleView5.setText(content.getStoryList().get(4).getTitle());
					textView5.setText(content.getStoryList().get(4).getIntro());
					imageLoader.displayImage(content.getStoryList().get(4).getImageURL(), imageView5, options);
				}
			}			
			
			// The height is 11/10 of the screen width, multiplied before dividing in integer math:
			// a 720-pixel screen gives 7920 / 10 = 792. If content is null, the exception thrown
			// above skips this step too.
			int h = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 11 / 10;
			// A view that has no layout params yet gets new full-width ones. Otherwise only the
			// height of the existing params changes.
			if(layout.getLayoutParams() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
				layout.setLayoutParams(params);
			} else {
				layout.getLayoutParams().height = h;
			}
			// A spec of zero is an unspecified measure spec of size zero, so the layout measures
			// itself with no size limit.
			layout.measure(0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class OnMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			try {
				// Sends a fixed menu code and the section title to the left-menu listener. Any
				// exception is printed, and the click then does nothing.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(11, "故事");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
