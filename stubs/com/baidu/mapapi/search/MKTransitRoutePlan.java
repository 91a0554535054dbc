// Stand-in for the Baidu SDK: a transit plan of walking legs (routes) and line rides, with a one-line summary.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan extends MKRoutePlan {

	private final String content;
	private final MKLine[] lines;

	MKTransitRoutePlan(int distance, int time, String content, MKLine[] lines, MKRoute... routes) {
		super(distance, time, routes);
		this.content = content;
		this.lines = lines;
	}

	public String getContent() {
		return content;
	}

	public int getNumRoute() {
		return routes.length;
	}

	public int getNumLines() {
		return lines.length;
	}

	public MKLine getLine(int index) {
		return lines[index];
	}
}
