// Stand-in for the Baidu SDK: the plans of a driving route search, with the taxi fare for the trip.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {

	private final MKRoutePlan[] plans;
	private final int taxiPrice;

	MKDrivingRouteResult(int taxiPrice, MKRoutePlan... plans) {
		this.taxiPrice = taxiPrice;
		this.plans = plans;
	}

	public int getNumPlan() {
		return plans.length;
	}

	public MKRoutePlan getPlan(int index) {
		return plans[index];
	}

	public int getTaxiPrice() {
		return taxiPrice;
	}
}
