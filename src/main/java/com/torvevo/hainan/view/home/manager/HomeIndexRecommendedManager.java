/*
 * Shows the recommended list in a ViewPager with a circle indicator, sized 16:9 to the screen
 * width, and advances it automatically. The constructor builds the adapter, tracks drags, and
 * links the indicator. initialize starts autoplay, resizes the container and loads the content.
 * Autoplay is a Runnable that reposts itself on a static Handler; refresh starts it, stop cancels
 * it, and the running flag both blocks a second start and ends the loop.
 */
package com.torvevo.hainan.view.home.manager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torvevo.hainan.R;
import com.torvevo.hainan.view.home.adapter.ViewPagerAdapter;
import com.torvevo.hainan.view.main.MainActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeIndexRecommendedManager extends HomeIndexBaseManager {
	/**
	 * Static, so every instance shares one runnable and one handler. stop or refresh on any
	 * instance acts on the runnable stored last.
	 */
	private static Runnable runnable;
	private static Handler handler;
	private RelativeLayout layout;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	/**
	 * True only while the latest touch event is ACTION_MOVE. It makes the next tick skip its page
	 * change.
	 */
	private boolean isTouch = false;
	private boolean running = false;
	private ViewPagerAdapter adapter;

	public HomeIndexRecommendedManager(View v, Context context,
			LayoutInflater layoutInflater,
			View.OnClickListener onClickListener) {
		super(v, context);
		try {
			adapter = new ViewPagerAdapter(layoutInflater, true, onClickListener);
			viewPager.setAdapter(adapter);
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch for the pager itself, so manual swiping
					// still works.
					isTouch = event.getAction() == MotionEvent.ACTION_MOVE;
					return false;
				}
			});
			// The listener is given to the indicator, which passes on page changes once
			// setViewPager links it to the pager.
			indicator.setOnPageChangeListener(new OnCustomPageChangeListener());
			indicator.setViewPager(viewPager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findView() {
		try {
			layout = (RelativeLayout) view.findViewById(R.id.home_index_recommended_layout);
			viewPager = (ViewPager) view.findViewById(R.id.home_index_recommended_viewpager);
			indicator = (CirclePageIndicator) view.findViewById(R.id.home_index_recommended_indicator);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initialize() {
		try {
			viewPager.setOffscreenPageLimit(adapter.getCount());
			refresh();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Height is 9/16 of the width, so a 720-pixel display gives 405 pixels, using integer
			// division.
			int h = windowManager.getDefaultDisplay().getWidth() * 9 / 16;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
			layout.setLayoutParams(layoutParams);
			layout.measure(0, 0);
			// Content is set after autoplay starts. Each tick reads the adapter's count again, so
			// new pages are included.
			adapter.setContentList(content.getRecommendedList());
			adapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Guards against viewPager being null when findView did not set it.
	 */
	public void stopViewPager() {
		if (viewPager != null) {
			stop();
		}
	}
	
	public void refreshViewPager() {
		if (viewPager != null) {
			refresh();
		}
	}
	
	public void stop() {
		running = false;
		if (handler != null)
			handler.removeCallbacks(runnable);
	}

	public void refresh() {
		// A call while autoplay is active does nothing, so only one loop ever reposts itself.
		if (!running) {
			running = false;
			if (handler != null)
				handler.removeCallbacks(runnable);
			if (viewPager.getAdapter() != null) {
				// advances the pager every 5 seconds, wrapping to the first page
				runnable = new Runnable() {
					@Override
					public void run() {
						// After stop clears running, a tick that is already due ends without
						// reposting, which stops the loop.
						if (running) {
							// While dragging, or with no pages, the page is left alone, but the
							// tick still reposts.
							if (!isTouch && viewPager.getAdapter().getCount() > 0) {
								int currentItem = viewPager.getCurrentItem();
								if (currentItem >= viewPager.getAdapter().getCount() - 1) { 
									currentItem = 0; 
								} else {
									currentItem++; 
								}
								viewPager.setCurrentItem(currentItem);
							}
							handler.postDelayed(runnable, 5000);
						}
					}
				};
				// The Handler is created on the first refresh and bound to the calling thread's
				// Looper.
				if (handler == null)
					handler = new Handler();
				handler.postDelayed(runnable, 5000);
				running = true;
			}
		}
	}
	
	class OnCustomPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// sliding menu touch mode: margin only past the first page, full screen on the first page
			if (position > 0) {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			} else {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
		}
	}
}
