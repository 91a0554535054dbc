// Stand-in for the Baidu SDK: a map view that holds its overlays and places its child views (pins, pops) at their points; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	// 没有缩放控件和手势，两个开关无事可做
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDoubleClickZooming(boolean on) {
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/** 子视图按墨卡托投影放在其坐标处，地图中心在视图中央 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		double world = 256 * Math.pow(2, zoom);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			int w = v.getMeasuredWidth(), h = v.getMeasuredHeight(), x = 0, y = 0;
			if (v.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				x = (r - l) / 2 + (int) ((lp.point.getLongitudeE6() - center.getLongitudeE6()) / 1e6 / 360 * world);
				y = (b - t) / 2 - (int) ((mercator(lp.point) - mercator(center)) / (2 * Math.PI) * world);
				if ((lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) x -= w / 2;
				if ((lp.alignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) y -= h;
			}
			v.layout(x, y, x + w, y + h);
		}
	}

	private static double mercator(GeoPoint p) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.getLatitudeE6() / 1e6) / 2));
	}

	/** alignment是Gravity值：点在视图顶边（TOP）或底边中点（BOTTOM|CENTER_HORIZONTAL） */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		final GeoPoint point;
		final int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
