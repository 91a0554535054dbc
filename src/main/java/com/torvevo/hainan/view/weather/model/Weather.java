/*
 * Holds one city's weather as plain String fields, each with a bare getter and setter: current
 * conditions, numbered per-day slots, and brief/details pairs of living indices. Nothing is
 * parsed, checked or converted here. Every field stays null until its setter runs and then holds
 * whatever text the filler put in. Because the class implements Serializable and holds only String
 * fields, a whole instance can be written and read back with Java serialization, with no custom
 * hooks.
 */
package com.torvevo.hainan.view.weather.model;

import java.io.Serializable;

/**
 * 一个城市的天气：当前实况、六天预报和生活指数。只含 String 字段，
 * WeatherActivity 按 Java 序列化缓存它。
 */
public class Weather implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding,
	 * removing or renaming any field changes that value, and copies written before the change then
	 * fail to deserialize.
	 */
	private String city;
	/**
	 * temp, mintemp, code, week and wind each have slots numbered 1 to 6, and slot n of every
	 * group is read together by its number. Nothing here keeps the groups in step, so a filler
	 * that sets temp3 but not mintemp3 leaves that slot half empty.
	 */
	private String temp1;
	private String temp2;
	private String temp3;
	private String temp4;
	private String temp5;
	private String temp6;
	/**
	 * These are kept as text, not numbers, and any string passes through unchanged. Comparing or
	 * sorting temperatures therefore needs parsing by the caller, who must also handle null.
	 */
	private String mintemp1;
	private String mintemp2;
	private String mintemp3;
	private String mintemp4;
	private String mintemp5;
	private String mintemp6;
	/**
	 * code1 to code6 are opaque strings here; nothing in this class maps them to icons or words.
	 */
	private String code1;
	private String code2;
	private String code3;
	private String code4;
	private String code5;
	private String code6;
	/**
	 * The now_ fields, humidity and air_quality carry no day number and sit outside the numbered
	 * slots.
	 */
	private String now_temp;
	private String now_text;
	/**
	 * date runs from 0 to 6, one slot more than the other per-day groups, so date0 has no temp,
	 * mintemp, code, week or wind partner in this class.
	 */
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
	/**
	 * Current wind is split into two separate strings, unlike the single wind1 to wind6 per day,
	 * so a reader combining them must join the two itself.
	 */
	private String now_wind_direction;
	private String now_wind_scale;
	private String humidity;
	private String air_quality;
	/**
	 * uv has only a brief field; it has no details partner like the indices below.
	 */
	private String uv_brief;
	/**
	 * The remaining indices come in brief/details pairs. Travel is the one exception: it uses
	 * travel_detail, singular, and its accessors follow that spelling, so code that looks
	 * accessors up by name must use getTravel_detail.
	 */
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

	/**
	 * Each accessor name mirrors its field name, underscores included. Renaming a field therefore
	 * means renaming its getter and setter too, and it also changes the serialized form.
	 */
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getTemp1() {
		return temp1;
	}
	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}
	public String getTemp2() {
		return temp2;
	}
	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}
	public String getTemp3() {
		return temp3;
	}
	public void setTemp3(String temp3) {
		this.temp3 = temp3;
	}
	public String getTemp4() {
		return temp4;
	}
	public void setTemp4(String temp4) {
		this.temp4 = temp4;
	}
	public String getTemp5() {
		return temp5;
	}
	public void setTemp5(String temp5) {
		this.temp5 = temp5;
	}
	public String getTemp6() {
		return temp6;
	}
	public void setTemp6(String temp6) {
		this.temp6 = temp6;
	}
	public String getMintemp1() {
		return mintemp1;
	}
	public void setMintemp1(String mintemp1) {
		this.mintemp1 = mintemp1;
	}
	public String getMintemp2() {
		return mintemp2;
	}
	public void setMintemp2(String mintemp2) {
		this.mintemp2 = mintemp2;
	}
	public String getMintemp3() {
		return mintemp3;
	}
	public void setMintemp3(String mintemp3) {
		this.mintemp3 = mintemp3;
	}
	public String getMintemp4() {
		return mintemp4;
	}
	public void setMintemp4(String mintemp4) {
		this.mintemp4 = mintemp4;
	}
	public String getMintemp5() {
		return mintemp5;
	}
	public void setMintemp5(String mintemp5) {
		this.mintemp5 = mintemp5;
	}
	public String getMintemp6() {
		return mintemp6;
	}
	public void setMintemp6(String mintemp6) {
		this.mintemp6 = mintemp6;
	}
	public String getCode1() {
		return code1;
	}
	public void setCode1(String code1) {
		this.code1 = code1;
	}
	public String getCode2() {
		return code2;
	}
	public void setCode2(String code2) {
		this.code2 = code2;
	}
	public String getCode3() {
		return code3;
	}
	public void setCode3(String code3) {
		this.code3 = code3;
	}
	public String getCode4() {
		return code4;
	}
	public void setCode4(String code4) {
		this.code4 = code4;
	}
	public String getCode5() {
		return code5;
	}
	public void setCode5(String code5) {
		this.code5 = code5;
	}
	public String getCode6() {
		return code6;
	}
	public void setCode6(String code6) {
		this.code6 = code6;
	}
	/**
	 * The getters do no null check or trimming, and they return the stored reference as is.
	 */
	public String getNow_temp() {
		return now_temp;
	}
	public void setNow_temp(String now_temp) {
		this.now_temp = now_temp;
	}
	public String getNow_text() {
		return now_text;
	}
	public void setNow_text(String now_text) {
		this.now_text = now_text;
	}
	public String getDate0() {
		return date0;
	}
	public void setDate0(String date0) {
		this.date0 = date0;
	}
	public String getDate1() {
		return date1;
	}
	public void setDate1(String date1) {
		this.date1 = date1;
	}
	public String getDate2() {
		return date2;
	}
	public void setDate2(String date2) {
		this.date2 = date2;
	}
	public String getDate3() {
		return date3;
	}
	public void setDate3(String date3) {
		this.date3 = date3;
	}
	public String getDate4() {
		return date4;
	}
	public void setDate4(String date4) {
		this.date4 = date4;
	}
	public String getDate5() {
		return date5;
	}
	public void setDate5(String date5) {
		this.date5 = date5;
	}
	public String getDate6() {
		return date6;
	}
	public void setDate6(String date6) {
		this.date6 = date6;
	}
	public String getWeek1() {
		return week1;
	}
	public void setWeek1(String week1) {
		this.week1 = week1;
	}
	public String getWeek2() {
		return week2;
	}
	public void setWeek2(String week2) {
		this.week2 = week2;
	}
	public String getWeek3() {
		return week3;
	}
	public void setWeek3(String week3) {
		this.week3 = week3;
	}
	public String getWeek4() {
		return week4;
	}
	public void setWeek4(String week4) {
		this.week4 = week4;
	}
	public String getWeek5() {
		return week5;
	}
	public void setWeek5(String week5) {
		this.week5 = week5;
	}
	public String getWeek6() {
		return week6;
	}
	public void setWeek6(String week6) {
		this.week6 = week6;
	}
	public String getWind1() {
		return wind1;
	}
	public void setWind1(String wind1) {
		this.wind1 = wind1;
	}
	public String getWind2() {
		return wind2;
	}
	public void setWind2(String wind2) {
		this.wind2 = wind2;
	}
	public String getWind3() {
		return wind3;
	}
	public void setWind3(String wind3) {
		this.wind3 = wind3;
	}
	public String getWind4() {
		return wind4;
	}
	public void setWind4(String wind4) {
		this.wind4 = wind4;
	}
	public String getWind5() {
		return wind5;
	}
	public void setWind5(String wind5) {
		this.wind5 = wind5;
	}
	public String getWind6() {
		return wind6;
	}
	public void setWind6(String wind6) {
		this.wind6 = wind6;
	}
	public String getNow_wind_direction() {
		return now_wind_direction;
	}
	public void setNow_wind_direction(String now_wind_direction) {
		this.now_wind_direction = now_wind_direction;
	}
	public String getNow_wind_scale() {
		return now_wind_scale;
	}
	public void setNow_wind_scale(String now_wind_scale) {
		this.now_wind_scale = now_wind_scale;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public String getAir_quality() {
		return air_quality;
	}
	public void setAir_quality(String air_quality) {
		this.air_quality = air_quality;
	}
	public String getUv_brief() {
		return uv_brief;
	}
	public void setUv_brief(String uv_brief) {
		this.uv_brief = uv_brief;
	}
	public String getDressing_brief() {
		return dressing_brief;
	}
	public void setDressing_brief(String dressing_brief) {
		this.dressing_brief = dressing_brief;
	}
	public String getDressing_details() {
		return dressing_details;
	}
	public void setDressing_details(String dressing_details) {
		this.dressing_details = dressing_details;
	}
	public String getSport_brief() {
		return sport_brief;
	}
	public void setSport_brief(String sport_brief) {
		this.sport_brief = sport_brief;
	}
	public String getSport_details() {
		return sport_details;
	}
	public void setSport_details(String sport_details) {
		this.sport_details = sport_details;
	}
	public String getFlu_brief() {
		return flu_brief;
	}
	public void setFlu_brief(String flu_brief) {
		this.flu_brief = flu_brief;
	}
	public String getFlu_details() {
		return flu_details;
	}
	public void setFlu_details(String flu_details) {
		this.flu_details = flu_details;
	}
	public String getTravel_brief() {
		return travel_brief;
	}
	public void setTravel_brief(String travel_brief) {
		this.travel_brief = travel_brief;
	}
	public String getTravel_detail() {
		return travel_detail;
	}
	public void setTravel_detail(String travel_detail) {
		this.travel_detail = travel_detail;
	}
	public String getCar_washing_brief() {
		return car_washing_brief;
	}
	public void setCar_washing_brief(String car_washing_brief) {
		this.car_washing_brief = car_washing_brief;
	}
	public String getCar_washing_details() {
		return car_washing_details;
	}
	public void setCar_washing_details(String car_washing_details) {
		this.car_washing_details = car_washing_details;
	}
}
