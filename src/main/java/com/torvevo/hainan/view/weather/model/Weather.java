package com.torvevo.hainan.view.weather.model;

import java.io.Serializable;

/**
 * 一个城市的天气：当前实况、六天预报和生活指数。只含 String 字段，
 * WeatherActivity 按 Java 序列化缓存它。
 */
public class Weather implements Serializable {

	private String city;
	private String temp1;
	private String temp2;
	private String temp3;
	private String temp4;
	private String temp5;
	private String temp6;
	private String mintemp1;
	private String mintemp2;
	private String mintemp3;
	private String mintemp4;
	private String mintemp5;
	private String mintemp6;
	private String code1;
	private String code2;
	private String code3;
	private String code4;
	private String code5;
	private String code6;
	private String now_temp;
	private String now_text;
	private String date0;
	private String date1;
	private String date2;
	private String date3;
	private String date4;
	private String date5;
	private String date6;
	private String week1;
	private String week2;
	private String week3;
	private String week4;
	private String week5;
	private String week6;
	private String wind1;
	private String wind2;
	private String wind3;
	private String wind4;
	private String wind5;
	private String wind6;
	private String now_wind_direction;
	private String now_wind_scale;
	private String humidity;
	private String air_quality;
	private String uv_brief;
	private String dressing_brief;
	private String dressing_details;
	private String sport_brief;
	private String sport_details;
	private String flu_brief;
	private String flu_details;
	private String travel_brief;
	private String travel_detail;
	private String car_washing_brief;
	private String car_washing_details;

	public String getCity() {
		return city;
	}
	public String getTemp1() {
		return temp1;
	}
	public String getTemp2() {
		return temp2;
	}
	public String getTemp3() {
		return temp3;
	}
	public String getTemp4() {
		return temp4;
	}
	public String getTemp5() {
		return temp5;
	}
	public String getTemp6() {
		return temp6;
	}
	public String getMintemp1() {
		return mintemp1;
	}
	public String getMintemp2() {
		return mintemp2;
	}
	public String getMintemp3() {
		return mintemp3;
	}
	public String getMintemp4() {
		return mintemp4;
	}
	public String getMintemp5() {
		return mintemp5;
	}
	public String getMintemp6() {
		return mintemp6;
	}
	public String getCode1() {
		return code1;
	}
	public String getCode2() {
		return code2;
	}
	public String getCode3() {
		return code3;
	}
	public String getCode4() {
		return code4;
	}
	public String getCode5() {
		return code5;
	}
	public String getCode6() {
		return code6;
	}
	public String getNow_temp() {
		return now_temp;
	}
	public String getNow_text() {
		return now_text;
	}
	public String getDate0() {
		return date0;
	}
	public String getDate1() {
		return date1;
	}
	public String getDate2() {
		return date2;
	}
	public String getDate3() {
		return date3;
	}
	public String getDate4() {
		return date4;
	}
	public String getDate5() {
		return date5;
	}
	public String getDate6() {
		return date6;
	}
	public String getWeek1() {
		return week1;
	}
	public String getWeek2() {
		return week2;
	}
	public String getWeek3() {
		return week3;
	}
	public String getWeek4() {
		return week4;
	}
	public String getWeek5() {
		return week5;
	}
	public String getWeek6() {
		return week6;
	}
	public String getWind1() {
		return wind1;
	}
	public String getWind2() {
		return wind2;
	}
	public String getWind3() {
		return wind3;
	}
	public String getWind4() {
		return wind4;
	}
	public String getWind5() {
		return wind5;
	}
	public String getWind6() {
		return wind6;
	}
	public String getNow_wind_direction() {
		return now_wind_direction;
	}
	public String getNow_wind_scale() {
		return now_wind_scale;
	}
	public String getHumidity() {
		return humidity;
	}
	public String getAir_quality() {
		return air_quality;
	}
	public String getUv_brief() {
		return uv_brief;
	}
	public String getDressing_brief() {
		return dressing_brief;
	}
	public String getDressing_details() {
		return dressing_details;
	}
	public String getSport_brief() {
		return sport_brief;
	}
	public String getSport_details() {
		return sport_details;
	}
	public String getFlu_brief() {
		return flu_brief;
	}
	public String getFlu_details() {
		return flu_details;
	}
	public String getTravel_brief() {
		return travel_brief;
	}
	public String getTravel_detail() {
		return travel_detail;
	}
	public String getCar_washing_brief() {
		return car_washing_brief;
	}
	public String getCar_washing_details() {
		return car_washing_details;
	}
}
