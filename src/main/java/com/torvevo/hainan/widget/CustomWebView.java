/*
 * A WebView that forwards each scroll change to one optional listener, passing only the new and
 * previous vertical offsets and dropping the horizontal ones.
 */
package com.torvevo.hainan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以监听上下滚动的 WebView
 */
public class CustomWebView extends WebView {
	private OnWebViewScrollListener scrollListener;

	public interface OnWebViewScrollListener {
		/** t 为现在的纵向滚动位置，oldt 为之前的位置 */
		void onScrollChange(int t, int oldt);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnWebViewScrollListener(OnWebViewScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call runs first, so the view's own scroll handling is done before the listener
		// runs.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChange(t, oldt);
		}
	}
}
