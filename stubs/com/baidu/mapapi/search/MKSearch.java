// Stand-in for the Baidu SDK: answers route searches with one leg straight from start to end, through the listener on the main thread.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;

public class MKSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	// 只有一条路线，策略不影响结果
	public void setDrivingPolicy(int policy) {
	}

	public void setTransitPolicy(int policy) {
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		int distance = distance(start, end);
		final MKDrivingRouteResult result = new MKDrivingRouteResult(taxiPrice(distance),
				new MKRoutePlan(distance, time(distance, 40), new MKRoute(start.pt, end.pt, 0, "从起点驾车到终点")));
		handler.post(() -> listener.onGetDrivingRouteResult(result, 0));
	}

	public void walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		int distance = distance(start, end);
		final MKWalkingRouteResult result = new MKWalkingRouteResult(taxiPrice(distance),
				new MKRoutePlan(distance, time(distance, 5), new MKRoute(start.pt, end.pt, 0, "从起点步行到终点")));
		handler.post(() -> listener.onGetWalkingRouteResult(result, 0));
	}

	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		int distance = distance(start, end);
		MKLine[] lines = { new MKLine("乘公交车从起点到终点，" + distance / 1000.0 + "公里") };
		final MKTransitRouteResult result = new MKTransitRouteResult(taxiPrice(distance),
				new MKTransitRoutePlan(distance, time(distance, 20), "公交：起点 → 终点", lines));
		handler.post(() -> listener.onGetTransitRouteResult(result, 0));
	}

	private static int distance(MKPlanNode start, MKPlanNode end) {
		return (int) DistanceUtil.getDistance(start.pt, end.pt);
	}

	/** 按平均时速（公里）算的秒数 */
	private static int time(int distance, int kmPerHour) {
		return distance * 36 / 10 / kmPerHour;
	}

	/** 起步价10元含3公里，之后每公里2元 */
	private static int taxiPrice(int distance) {
		return 10 + (Math.max(0, distance - 3000) + 999) / 1000 * 2;
	}
}
