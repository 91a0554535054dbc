// Stand-in for the Baidu SDK: a route plan, distance in metres and time in seconds.
package com.baidu.mapapi.search;

public class MKRoutePlan {

	private final int distance, time;
	final MKRoute[] routes;

	MKRoutePlan(int distance, int time, MKRoute... routes) {
		this.distance = distance;
		this.time = time;
		this.routes = routes;
	}

	public int getDistance() {
		return distance;
	}

	public int getTime() {
		return time;
	}

	public MKRoute getRoute(int index) {
		return routes[index];
	}
}
