/*
 * Pairs a city's display name with the code used for weather lookups; both are plain strings and
 * stay null until set.
 */
package com.torvevo.hainan.view.weather.model;

/**
 * 城市查询结果：城市名和天气城市代码
 */
public class City {

	private String cityName;
	private String cityCode;

	public String getCityName() {
		return cityName;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
