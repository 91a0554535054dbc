/*
 * Turns a driving route result into one white, padded, full-size TextView per plan, each showing
 * that plan's travel time and distance, and keeps them in viewList. setDrivingResult discards any
 * earlier views and rebuilds the list. destroyItem removes the view stored at a given position
 * from its container.
 */
package com.torvevo.hainan.view.business.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKRoutePlan;
import com.torvevo.hainan.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessRouteDrivingTextAdapter extends PagerAdapter {

	private List<TextView> viewList = null;

	private MKDrivingRouteResult drivingResult = null;

	private Context context = null;

	public BusinessRouteDrivingTextAdapter(Context context) {
		this.context = context;
	}

	public void setDrivingResult(MKDrivingRouteResult drivingResult) {
		this.drivingResult = drivingResult;
		viewList = new ArrayList<TextView>();
		for (int i = 0; i < this.drivingResult.getNumPlan(); i++) {
			createTextView(this.drivingResult.getPlan(i));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A position past the current list, or no list yet, is ignored instead of throwing.
		if (viewList == null || position >= viewList.size()) return;
		container.removeView(viewList.get(position));
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// 驾车
	private void createTextView(MKRoutePlan result) {
		if (viewList != null) {
			// Integer division truncates: a distance of 12345 gives 12, and a time of 3725 gives
			// 62.
			int distance = result.getDistance() / 1000;
			int time = result.getTime() / 60;
			String info = "行车距离\n" + time + "分钟/" + distance + "公里";
			// Full-size layout parameters make the text fill the whole page.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			TextView t = new TextView(context);
			t.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			t.setPadding(10, 10, 10, 10);
			t.setLayoutParams(layoutParams);
			t.setText(info);
			viewList.add(t);
		}
	}
}
