/*
 * Builds text pages for a route search result, one TextView per plan, for car, walking or transit
 * results. Each setter records the mode in currentType, keeps the result and rebuilds viewList,
 * and getCount reads the plan count from the result that matches that mode. Driving and walking
 * pages show time and distance, and walking pages also show a taxi fare. Transit pages show a
 * summary and, when tapped, open BusinessBusRouteDetailActivity with step-by-step detail built
 * from the plan's walking routes and transit lines.
 */
package com.torvevo.hainan.view.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.torvevo.hainan.R;
import com.torvevo.hainan.view.business.BusinessBusRouteDetailActivity;
import com.torvevo.hainan.view.business.BusinessRouteActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessTextAdapter extends PagerAdapter {

	private List<TextView> viewList = null;

	private MKDrivingRouteResult drivingResult = null;
	private MKTransitRouteResult transitResult = null;
	private MKWalkingRouteResult walkingResult = null;

	/**
	 * Holds BusinessRouteActivity.CAR, BUS or WALK once a setter has run, and selects both the
	 * count in getCount and the label in createTextView.
	 */
	private int currentType = 0;

	private Context context = null;

	public BusinessTextAdapter(Context context) {
		this.context = context;
	}

	public void setDrivingResult(MKDrivingRouteResult drivingResult) {
		// currentType is set before the views are built because createTextView picks its text from
		// it.
		this.currentType = BusinessRouteActivity.CAR;
		this.drivingResult = drivingResult;
		viewList = new ArrayList<TextView>();
		for (int i = 0; i < this.drivingResult.getNumPlan(); i++) {
			createTextView(this.drivingResult.getPlan(i));
		}
	}

	public void setTransitResult(MKTransitRouteResult transitResult) {
		this.currentType = BusinessRouteActivity.BUS;
		this.transitResult = transitResult;
		viewList = new ArrayList<TextView>();
		for (int i = 0; i < this.transitResult.getNumPlan(); i++) {
			createTextView(this.transitResult.getPlan(i));
		}
	}

	public void setWalkingResult(MKWalkingRouteResult walkingResult) {
		this.currentType = BusinessRouteActivity.WALK;
		this.walkingResult = walkingResult;
		viewList = new ArrayList<TextView>();
		for (int i = 0; i < this.walkingResult.getNumPlan(); i++) {
			createTextView(this.walkingResult.getPlan(i));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The shown page itself is removed, as a setter or clear() may have replaced viewList since.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		int count = 0;
		// Any currentType other than the three constants yields zero pages.
		switch (currentType) {
			case BusinessRouteActivity.CAR:
				count = drivingResult.getNumPlan();
				break;
			case BusinessRouteActivity.BUS:
				count = transitResult.getNumPlan();
				break;
			case BusinessRouteActivity.WALK:
				count = walkingResult.getNumPlan();
				break;
		}
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After clear() there are no views, so nothing is added.
		if (viewList == null) return null;
		TextView view = viewList.get(position);
		container.addView(view);
		return view;
	}

	// 驾车&步行
	private void createTextView(MKRoutePlan result) {
		if (viewList != null) {
			String info = "";
			// Multiplying by 100 before the integer division keeps two decimals: 12345 becomes
			// 1234500, then 1234, then 12.34.
			double distance = result.getDistance() * 100 / 1000 / 100.0;
			// Integer division truncates, so 3725 becomes 62.
			int time = result.getTime() / 60;
			if (currentType == BusinessRouteActivity.CAR) {
				drivingResult.getTaxiPrice();
				info = "行车距离\n" + time + "分钟/" + distance + "公里";
			}
			if (currentType == BusinessRouteActivity.WALK) {
				int price = walkingResult.getTaxiPrice();
				info = "步行距离\n" + time + "分钟/" + distance + "公里/打车约" + price
						+ "元";
			}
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

	// 公交

	private void createTextView(MKTransitRoutePlan result) {
		if (viewList != null) {
			double distance = result.getDistance() * 100 / 1000 / 100.0;
			int time = result.getTime() / 60;
			// The fare comes from the whole transit result, so every transit page shows the same
			// taxi price.
			int price = transitResult.getTaxiPrice();

			String info = result.getContent() + "( 距离" + distance + "公里/" + time
					+ "分钟/打车约" + price + "元  )";
			info += "\n\n点击查看详细";

			String detail = "";
			// walking routes and transit lines are interleaved by route index
			int index = -2;
			int route = 0;
			int line = 0;
			// num numbers the detail steps in one running sequence across both routes and lines.
			int num = 0;
			// Each pass moves index up by one while routes remain and emits the route whose
			// getIndex equals it, then emits the next line, so a route with index k comes just
			// before line k+1. For example, routes indexed -1 and 0 with two lines come out as 1
			// route, 2 line, 3 route, 4 line.
			while (route < result.getNumRoute() || line < result.getNumLines()) {
				if (route < result.getNumRoute()) {
					index = index + 1;
					if (index == result.getRoute(route).getIndex()) {
						num = num + 1;
						detail += num + "、" + result.getRoute(route).getTip()
								+ "\n";
						route = route + 1;
					}
				}
				if (line < result.getNumLines()) {
					num = num + 1;
					detail += num + "、" + result.getLine(line).getTip() + "\n";
					line = line + 1;
				}
			}
			// The detail travels with the page in its tag, so the click listener can pass it on
			// without rebuilding it.
			BusDetail bd = new BusDetail();
			bd.title = result.getContent();
			bd.detail = detail;
			System.out.println(info + detail);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			TextView t = new TextView(context);
			t.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			t.setPadding(10, 10, 10, 10);
			t.setLayoutParams(layoutParams);
			t.setText(info);
			t.setTag(bd);
			t.setOnClickListener(new OnBusClickListener());
			viewList.add(t);
		}
	}

	/**
	 * Reads the BusDetail tag of the tapped page and opens the detail activity with its title and
	 * detail as extras. Any failure, such as a tag of another type, is only printed.
	 */
	class OnBusClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				BusDetail bd = (BusDetail) view.getTag();
				if (bd != null) {
					Intent intent = new Intent(context,
							BusinessBusRouteDetailActivity.class);
					intent.putExtra("title", bd.title);
					intent.putExtra("detail", bd.detail);
					context.startActivity(intent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class BusDetail {
		public String title = "";
		public String detail = "";
	}

	/**
	 * Empties the list and sets it to null, so instantiateItem returns null until a setter
	 * rebuilds the views.
	 */
	public void clear() {
		if (viewList != null) {
			viewList.removeAll(viewList);
		}
		viewList = null;
	}

}
