/*
 * Lets a ViewPager sit inside a parent that also scrolls. It finds the pager among its own
 * children after inflation, then on each touch tells its parent whether it may take the gesture,
 * judged by drag direction and the pager's current page. This layout never takes the touch itself
 * while it has a pager.
 */
package com.torvevo.hainan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 包含ViewPager的LinearLayout，根据横向拖动方向决定是否让父容器拦截触摸事件。
 */
public class LinearLayoutNestViewPager extends LinearLayout{
	private ViewPager pager;
	public LinearLayoutNestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		// Looks only at direct children and keeps the first ViewPager found; a pager nested deeper
		// is not found, and without one touches fall back to normal LinearLayout handling.
		init();
		super.onFinishInflate();
	}

	public void init() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof ViewPager) {
				setViewPager ((ViewPager)v);
				break;
			}
		}
	}
	private float startX;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With a pager set, flag is never changed, so this method always returns false and only
		// steers the parent.
		boolean flag = false;
		if (pager == null) {
			flag = super.onInterceptTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The press position is the fixed reference for every later move in the same
				// gesture.
				startX = ev.getX();
				if (pager.getAdapter() == null || pager.getAdapter().getCount() <= 0) {
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (pager.getAdapter() == null) {
					break;
				}
				if (startX == ev.getX()) {
					if (pager.getCurrentItem() < pager.getAdapter().getCount()) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				} else if (startX > ev.getX()) {
					// A leftward drag before the last page is kept for the pager; for example,
					// with 3 pages and current item 2, 2 < 2 fails and the parent may take it.
					if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1){
						System.out.println("往左拖  " + pager.getCurrentItem() + ", "+ pager.getAdapter().getCount());
						getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				} else if (startX < ev.getX()) {
					System.out.println("向右拖  " + pager.getCurrentItem() + ", "+ pager.getAdapter().getCount());
					// A rightward drag on the first page has no earlier page, so the parent may
					// take it.
					if (pager.getCurrentItem() == 0) {
						getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting or cancelling always hands control back to the parent.
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}
		return flag;
	}
	
	public void setViewPager (ViewPager pager) {
		this.pager = pager;
	}
    
}
