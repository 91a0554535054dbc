// Stand-in for the Baidu SDK: a point of interest.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {

	public String address;
	public int ePoiType;
	public String name;
	public String phoneNum;
	public GeoPoint pt;
}
