// Stand-in for the Baidu SDK: a ride on one transit line within a transit plan.
package com.baidu.mapapi.search;

public class MKLine {

	private final String tip;

	MKLine(String tip) {
		this.tip = tip;
	}

	public String getTip() {
		return tip;
	}
}
