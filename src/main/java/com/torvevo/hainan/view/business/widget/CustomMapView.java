/*
 * A Baidu MapView that remembers one popup view for the tapped item and hides it when the finger
 * lifts from the map or when another popup replaces it, while still passing every touch on to the
 * map.
 */
package com.torvevo.hainan.view.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

public class CustomMapView extends MapView {
	
	private View pop;
	/**
	 * 设置所点击的item的view
	 * @param view
	 */
	public void setPop(View view) {
		// The old popup is hidden before its reference is dropped, so it cannot stay visible once
		// this view no longer tracks it.
		if (pop != null)
			pop.setVisibility(View.GONE);
		pop = view;
	}
	
	/**
	 * 得到所点击的item的view
	 * @return
	 */
	public View getPop() {
		return pop;
	}
	
	public CustomMapView(Context context) {
		super(context);
	}

	public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// Only the lift ends the popup; down and move leave it shown, so a drag keeps it until
			// release.
			if (pop != null)
				pop.setVisibility(View.GONE);
			break;
		}
		return super.onTouchEvent(event);
	}
}
