// Stand-in for the Baidu SDK: the plans of a transit route search, with the taxi fare for the trip.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {

	private final MKTransitRoutePlan[] plans;
	private final int taxiPrice;

	MKTransitRouteResult(int taxiPrice, MKTransitRoutePlan... plans) {
		this.taxiPrice = taxiPrice;
		this.plans = plans;
	}

	public int getNumPlan() {
		return plans.length;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans[index];
	}

	public int getTaxiPrice() {
		return taxiPrice;
	}
}
