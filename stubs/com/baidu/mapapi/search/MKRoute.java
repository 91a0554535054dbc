// Stand-in for the Baidu SDK: one leg of a route plan, from start to end.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	final GeoPoint start, end;
	private final int index;
	private final String tip;

	MKRoute(GeoPoint start, GeoPoint end, int index, String tip) {
		this.start = start;
		this.end = end;
		this.index = index;
		this.tip = tip;
	}

	public int getIndex() {
		return index;
	}

	public String getTip() {
		return tip;
	}
}
