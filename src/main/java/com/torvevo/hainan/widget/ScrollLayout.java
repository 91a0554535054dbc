/*
 * A ViewGroup that lays its children side by side, each one full width, and pages between them.
 * snapToScreen animates through the Scroller, which computeScroll steps on each redraw, while
 * setToScreen jumps at once. Both clamp the index and report a real page change to the listener
 * through setCurrent. Dragging is split between onInterceptTouchEvent, which claims a horizontal
 * move past the touch slop, and onTouchEvent, which follows the finger and then picks a page by
 * fling speed or by the nearer half.
 */
package com.torvevo.hainan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏滑动的布局：每个子 View 占一屏，可以手指滑动或代码切换。
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * This is a speed in pixels per second, matching computeCurrentVelocity(1000). A release
	 * faster than this turns the page whatever the scroll position.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentIndex;
	private float lastX;
	private boolean dragging;
	private boolean touchScroll = true;
	private int touchSlop;
	private OnScrollToNextListener scrollToNextListener;

	public interface OnScrollToNextListener {
		void onScrollToNext(View v, int position);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollToNextListener(OnScrollToNextListener scrollToNextListener) {
		this.scrollToNextListener = scrollToNextListener;
	}

	/** 是否允许手指滑动切换 */
	public void setTouchScroll(boolean touchScroll) {
		this.touchScroll = touchScroll;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-applies the offset for currentIndex so that a width change keeps the same page in
		// view.
		scrollTo(currentIndex * getMeasuredWidth(), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans x from i*width to (i+1)*width. With a width of 720, the third child
			// sits at 1440 to 2160.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	/** 平滑滚动到第 index 屏 */
	public void snapToScreen(int index) {
		// Clamped to 0 through childCount-1. With no children this gives 0.
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		int dx = index * getWidth() - getScrollX();
		// The duration is twice the distance in milliseconds, so a 720 px move takes 1440 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		setCurrent(index);
		invalidate();
	}

	/** 直接切换到第 index 屏 */
	public void setToScreen(int index) {
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		scroller.forceFinished(true);
		scrollTo(index * getWidth(), 0);
		setCurrent(index);
	}

	private void setCurrent(int index) {
		// The listener hears only about an actual page change, not a repeat of the current index.
		boolean changed = index != currentIndex;
		currentIndex = index;
		if (changed && scrollToNextListener != null) {
			scrollToNextListener.onScrollToNext(this, index);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps the redraw loop running until the Scroller reports that it has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!touchScroll) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A touch that lands mid-animation is claimed at once, so the user can catch a moving
			// page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchScroll) {
			return super.onTouchEvent(ev);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolls opposite to the finger: moving the finger 30 px left scrolls the content 30
			// px right.
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// A positive x velocity is a rightward fling and goes back one page. The index checks
			// stop it at either end, and the else branch handles that case.
			if (velocity > SNAP_VELOCITY && currentIndex > 0) {
				snapToScreen(currentIndex - 1);
			} else if (velocity < -SNAP_VELOCITY && currentIndex < getChildCount() - 1) {
				snapToScreen(currentIndex + 1);
			} else {
				// Picks the nearest page by its centre: with a width of 720 and a scrollX of 400,
				// (400+360)/720 gives page 1.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			// The tracker is recycled after each gesture and obtained anew on the next touch
			// event.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}
