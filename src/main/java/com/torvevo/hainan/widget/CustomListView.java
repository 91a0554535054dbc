/*
 * A ListView with a pull-to-refresh TextView header added as its first, unselectable row.
 * onTouchEvent follows a downward drag that starts at the top of the list and moves the header
 * through the pull, release and refreshing states. setState updates the header's text and top
 * padding for each state. On release the owner's OnRefreshListener runs, and the owner must then
 * call onRefreshComplete to hide the header again.
 */
package com.torvevo.hainan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView：第一行是下拉提示头，所以列表项的 position 比数据下标大 1。
 */
public class CustomListView extends ListView {
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private TextView header;
	private int headerHeight, padding;
	private int state = DONE;
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		header.setGravity(Gravity.CENTER);
		// The padding is 15 dp in pixels, so it is 30 px on a density-2 screen.
		padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		header.setPadding(0, padding, 0, padding);
		header.setText("下拉刷新");
		// Measured once here with unspecified specs so that headerHeight is known before layout;
		// the hidden offset depends on it.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		addHeaderView(header, null, false);
		setState(DONE);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成，收起下拉头
	 */
	public void onRefreshComplete() {
		setState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// startY of -1 means there is no drag baseline. A drag only counts while the first row
			// is visible, and a MOVE can set the baseline if the list reaches the top mid-gesture.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (state != REFRESHING && startY >= 0) {
				// Half the finger travel moves the header. A 120 px drag gives a dy of 60, which
				// becomes RELEASE once dy passes headerHeight.
				int dy = (int) (ev.getY() - startY) / 2;
				if (dy > 0) {
					setState(dy > headerHeight ? RELEASE : PULL);
					// The top padding starts at padding - headerHeight, which hides the header,
					// and grows with dy, so the header is fully shown when dy equals headerHeight.
					header.setPadding(0, padding - headerHeight + dy, 0, padding);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a drag released past the threshold starts a refresh; a short pull snaps the
			// header back.
			if (state == RELEASE) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setState(DONE);
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		this.state = state;
		header.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
		if (state == DONE) {
			header.setPadding(0, padding - headerHeight, 0, padding);
		} else if (state == REFRESHING) {
			header.setPadding(0, padding, 0, padding);
		}
	}
}
