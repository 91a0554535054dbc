/*
 * Holds one merchant's detail record as plain mutable fields, each with a getter and a setter; no
 * method checks or converts its input. BusinessMapPointData extends it and reads every field back
 * through these getters to build map points and copies.
 */
package com.torvevo.hainan.view.business.model;

import java.util.List;

/**
 * 优惠信息的详细信息实体类，包含优惠信息包含的各项内容
 */
public class BusinessDetailData {
	/** 商户ID*/
	private int id;
	/** 商户名称*/
	private String title;
	/** 商户介绍*/
	private String intro;
	/** 商户联系电话*/
	private String telephone;
	/** 商户地址*/
	private String address;
	/** 商户营业时间*/
	private String time;
	/** 商户图片*/
	private List<String> imgList;
	/** 商户图片URL*/
	private String thumbURL;
	/** 商户地址经度*/
	private double longitude;
	/** 商户地址纬度*/
	private double latitude;
	
	public void setId(int value) {
		this.id = value;
	}
	public int getId() {
		return this.id;
	}
	public void setTitle(String value) {
		this.title = value;
	}
	public String getTitle() {
		return this.title;
	}
	public void setIntro(String value) {
		this.intro = value;
	}
	public String getIntro() {
		return this.intro;
	}
	public void setTelephone(String value) {
		this.telephone = value;
	}
	public String getTelephone() {
		return this.telephone;
	}
	public void setAddress(String value) {
		this.address = value;
	}
	public String getAddress() {
		return this.address;
	}
	public void setTime(String value) {
		this.time = value;
	}
	public String getTime() {
		return this.time;
	}
	public void setThumbURL(String value) {
		this.thumbURL = value;
	}
	public String getThumbURL() {
		return this.thumbURL;
	}
	/**
	 * Stored in degrees; getGeoPoint in the subclass multiplies this and the latitude by 1e6 for
	 * the map point.
	 */
	public void setLongitude(double value) {
		this.longitude = value;
	}
	public double getLongitude() {
		return this.longitude;
	}
	public void setLatitude(double value) {
		this.latitude = value;
	}
	public double getLatitude() {
		return this.latitude;
	}
	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through
	 * getImgList.
	 */
	public void setImgList(List<String> value) {
		this.imgList = value;
	}
	public List<String> getImgList() {
		return this.imgList;
	}
}
