package com.torvevo.hainan.view.business.model;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

/**
 * Keeps a list of map points and a parallel list of their Baidu POI objects in step: add appends
 * one converted entry to each, and both remove methods drop the entry at the same index, so
 * through these calls index i of getInfoList matches index i here. A null passed to add or to
 * remove(Object) changes nothing and returns false.
 */
public class BusinessMapPointList extends ArrayList<BusinessMapPointData> {
	private ArrayList<MKPoiInfo> infoList = new ArrayList<MKPoiInfo>();
	public ArrayList<MKPoiInfo> getInfoList() {
		return infoList;
	}
	@Override
	public boolean add(BusinessMapPointData object) {
		if (object == null)
			return false;

		infoList.add(object.getMKPoiInfo());
		return super.add(object);
	}
	@Override
	public boolean remove(Object object) {
		if (object == null)
			return false;

		// getMKPoiInfo() builds a new info each time, so the entry goes by this list's index.
		int index = indexOf(object);
		if (index >= 0)
			infoList.remove(index);
		return super.remove(object);
	}
	@Override
	public BusinessMapPointData remove(int location) {
		infoList.remove(location);
		return super.remove(location);
	}
}
