/*
 * Adds map conversions to a merchant detail record. getGeoPoint scales the stored degrees to
 * integer microdegrees, getMKPoiInfo puts name, address, phone and that point into a Baidu POI
 * object, and clone copies field by field.
 */
package com.torvevo.hainan.view.business.model;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 百度定位Overlay点实体类，在商户详细信息基础上可转换为百度MKPoiInfo实体类
 */
public class BusinessMapPointData extends BusinessDetailData {

	/**
	 * 获得社区点的百度定位点标识
	 */
	public GeoPoint getGeoPoint() {
		// Latitude goes first and the int cast truncates, e.g. a latitude of 20.5 becomes
		// 20500000.
		return new GeoPoint((int) (getLatitude() * 1e6), (int) (getLongitude() * 1e6));
	}
	
	/**
	 * 获得社区点在百度地图中的实体类
	 */
	public MKPoiInfo getMKPoiInfo() {
		// Each call builds a new MKPoiInfo, so two calls never return the same object.
		final MKPoiInfo info = new MKPoiInfo();
		info.address = getAddress();
		info.ePoiType = 0;
		info.name = getTitle();
		info.phoneNum = getTelephone();
		info.pt = getGeoPoint();
		return info;
	}
	
	@Override
	public BusinessMapPointData clone() {
		final BusinessMapPointData data = new BusinessMapPointData();
		data.setAddress(getAddress());
		data.setId(getId());
		// The image list reference is shared with the source, not copied.
		data.setImgList(getImgList());
		data.setIntro(getIntro());
		data.setLatitude(getLatitude());
		data.setLongitude(getLongitude());
		data.setTelephone(getTelephone());
		data.setTime(getTime());
		data.setTitle(getTitle());
		data.setThumbURL(getThumbURL());
		return data;
	}
}
