/*
 * Fills the Tianyi 4G section of the home index with up to four app tiles, each an icon and a
 * name, and starts an APK download when a tile is tapped. The constructor builds a click listener
 * bound to the given activity, and initView then attaches it to the four tiles. setAppList stores
 * the app list and calls initialize. initialize copies the first four apps into the tiles, tags
 * each tile with its App, and sets the section height from the screen width. The more button goes
 * through the main menu handler instead.
 */
package com.torvevo.hainan.view.home.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.App;
import com.torvevo.hainan.bean.HomeIndexContent;
import com.torvevo.hainan.handler.MainMenuHandler;
import com.torvevo.hainan.view.ty4g.handler.DownloadHandler;

import java.util.ArrayList;

//“天翼4G”
public class HomeIndexTianYiManager extends HomeIndexBaseManager {

	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private TextView moreBtn;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	/**
	 * Null until setAppList is called. While it is null, initialize changes nothing, not even the
	 * section height.
	 */
	private ArrayList<App> list;
	private View.OnClickListener listener;
	
	public void setAppList(ArrayList<App> list) {
		this.list = list;
		initialize();
	}
	
	public HomeIndexTianYiManager(View view, Context context, Activity activity) {
		super(view, context);
		// Built before initView so the tiles receive a non-null listener. It keeps the activity
		// for the download call.
		listener = new OnTianYiClickListener(activity);
		initView();
	}
	
	@Override
	protected void findView() {
		super.findView();
		try {
			layout = (LinearLayout) view.findViewById(R.id.home_index_4g_layout);
			moreBtn = (TextView) view.findViewById(R.id.home_index_4g_more_button);
			layout1 = (LinearLayout) view.findViewById(R.id.home_index_tianyi_linearlayout1);
			layout2 = (LinearLayout) view.findViewById(R.id.home_index_tianyi_linearlayout2);
			layout3 = (LinearLayout) view.findViewById(R.id.home_index_tianyi_linearlayout3);
			layout4 = (LinearLayout) view.findViewById(R.id.home_index_tianyi_linearlayout4);
			imageView1 = (ImageView) view.findViewById(R.id.home_index_tianyi_imageview1);
			imageView2 = (ImageView) view.findViewById(R.id.home_index_tianyi_imageview2);
			imageView3 = (ImageView) view.findViewById(R.id.home_index_tianyi_imageview3);
			imageView4 = (ImageView) view.findViewById(R.id.home_index_tianyi_imageview4);
			textView1 = (TextView) view.findViewById(R.id.home_index_tianyi_textview1);
			textView2 = (TextView) view.findViewById(R.id.home_index_tianyi_textview2);
			textView3 = (TextView) view.findViewById(R.id.home_index_tianyi_textview3);
			textView4 = (TextView) view.findViewById(R.id.home_index_tianyi_textview4);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	protected void initView() {
		super.initView();
		try {
			if(listener != null) {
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
	
	public void setHomeIndexContent(HomeIndexContent homeContent) {
		
	}

	@Override
	public void initialize() {
		super.initialize();
		if(list != null) {
			try {
				if(list != null) {
					// A list of two fills tiles 1 and 2 and leaves tiles 3 and 4 with their
					// earlier tag, name and icon. Apps past the fourth are not shown.
					if(list.size() > 0) {
						layout1.setTag(list.get(0));
						textView1.setText(list.get(0).getName());
						imageLoader.displayImage(list.get(0).getIcon(), imageView1, options);
					}
					if(list.size() > 1) {
						layout2.setTag(list.get(1));
						textView2.setText(list.get(1).getName());
						imageLoader.displayImage(list.get(1).getIcon(), imageView2, options);
					}
					if(list.size() > 2) {
						layout3.setTag(list.get(2));
						textView3.setText(list.get(2).getName());
						imageLoader.displayImage(list.get(2).getIcon(), imageView3, options);
					}
					if(list.size() > 3) {
						layout4.setTag(list.get(3));
						textView4.setText(list.get(3).getName());
						imageLoader.displayImage(list.get(3).getIcon(), imageView4, options);
					}
				}
				
				// The height is 3/5 of the screen width in integer math: a 720-pixel screen gives
				// 2160 / 5 = 432.
				int h = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 3 / 5;
				// Without existing layout params, new full-width ones are created; otherwise only
				// the height is replaced.
				if(layout.getLayoutParams() == null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
					layout.setLayoutParams(params);
				} else {
					layout.getLayoutParams().height = h;
				}
				// Zero specs mean unspecified with no size limit, so the layout measures itself
				// freely.
				layout.measure(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class OnTianYiClickListener implements View.OnClickListener {
		private Activity activity;
		
		public OnTianYiClickListener(Activity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View view) {
			if(view != null) {
				try {
					// The tag is the App that initialize put on the tile. A tile that was never
					// filled has no tag, so nothing is downloaded.
					App app = (App) view.getTag();
					if(app != null) {
						DownloadHandler.downloadApk(activity, app);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class OnMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			try {
				// Sends a fixed menu code and the section title to the left-menu listener. Any
				// exception is printed and ignored.
				MainMenuHandler.getOnLeftMenuClickListener().onClick(10, "天翼4G");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
