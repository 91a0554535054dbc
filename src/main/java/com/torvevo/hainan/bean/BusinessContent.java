/*
 * Extends Content with a merchant's address, opening hours, phone, coordinates and image list, and
 * adds only plain getters and setters.
 */
package com.torvevo.hainan.bean;

import java.util.ArrayList;

/**
 * 商家详情；id、title、type、imageURL、intro 沿用 Content
 */
public class BusinessContent extends Content {

	private String address;
	private String businessHour;
	private String telephone;
	/**
	 * Latitude and longitude are primitives, so an unset location reads as 0.0 rather than null.
	 */
	private double latitude;
	private double longitude;
	/**
	 * The getter returns this stored list itself, so callers that edit it change this object's
	 * list directly.
	 */
	private ArrayList<String> imgUrlList;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBusinessHour() {
		return businessHour;
	}
	public void setBusinessHour(String businessHour) {
		this.businessHour = businessHour;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public ArrayList<String> getImgUrlList() {
		return imgUrlList;
	}
	public void setImgUrlList(ArrayList<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}
}
