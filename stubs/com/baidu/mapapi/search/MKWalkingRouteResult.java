// Stand-in for the Baidu SDK: the plans of a walking route search, with the taxi fare for the trip.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

	private final MKRoutePlan[] plans;
	private final int taxiPrice;

	MKWalkingRouteResult(int taxiPrice, MKRoutePlan... plans) {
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
