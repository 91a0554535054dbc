/*
 * Turns the weather reply, a flat JSON object, into one Weather by copying each key into the
 * setter of the same name. It covers the city, six days of high, low, code, weekday and wind
 * values, seven dates, current conditions, and the brief and detail advice texts.
 */
package com.torvevo.hainan.view.weather;

import com.torvevo.hainan.utils.JSONObject;
import com.torvevo.hainan.view.weather.model.Weather;

/**
 * 天气接口返回一个扁平的 JSON 对象，键名与 Weather 的字段名相同（city、temp1、now_temp…），
 * 全是字符串。
 */
public class NewWeatherJsonParser {

	/**
	 * 没有城市名或不是 JSON 时返回 null。
	 */
	public static Weather parseWeatherData(String json) {
		// Either no weather or a full one comes back, never a partial one, because every failure
		// below returns null.
		try {
			JSONObject obj = new JSONObject(json);
			// isNullValue on "city" decides the early return, before any other field is read.
			if (obj.isNullValue("city")) {
				return null;
			}
			Weather weather = new Weather();
			weather.setCity(obj.getString("city"));
			weather.setTemp1(obj.getString("temp1"));
			weather.setTemp2(obj.getString("temp2"));
			weather.setTemp3(obj.getString("temp3"));
			weather.setTemp4(obj.getString("temp4"));
			weather.setTemp5(obj.getString("temp5"));
			weather.setTemp6(obj.getString("temp6"));
			weather.setMintemp1(obj.getString("mintemp1"));
			weather.setMintemp2(obj.getString("mintemp2"));
			weather.setMintemp3(obj.getString("mintemp3"));
			weather.setMintemp4(obj.getString("mintemp4"));
			weather.setMintemp5(obj.getString("mintemp5"));
			weather.setMintemp6(obj.getString("mintemp6"));
			weather.setCode1(obj.getString("code1"));
			weather.setCode2(obj.getString("code2"));
			weather.setCode3(obj.getString("code3"));
			weather.setCode4(obj.getString("code4"));
			weather.setCode5(obj.getString("code5"));
			weather.setCode6(obj.getString("code6"));
			weather.setNow_temp(obj.getString("now_temp"));
			weather.setNow_text(obj.getString("now_text"));
			// Dates run from date0 to date6, one more than the other day fields, which run from 1
			// to 6.
			weather.setDate0(obj.getString("date0"));
			weather.setDate1(obj.getString("date1"));
			weather.setDate2(obj.getString("date2"));
			weather.setDate3(obj.getString("date3"));
			weather.setDate4(obj.getString("date4"));
			weather.setDate5(obj.getString("date5"));
			weather.setDate6(obj.getString("date6"));
			weather.setWeek1(obj.getString("week1"));
			weather.setWeek2(obj.getString("week2"));
			weather.setWeek3(obj.getString("week3"));
			weather.setWeek4(obj.getString("week4"));
			weather.setWeek5(obj.getString("week5"));
			weather.setWeek6(obj.getString("week6"));
			weather.setWind1(obj.getString("wind1"));
			weather.setWind2(obj.getString("wind2"));
			weather.setWind3(obj.getString("wind3"));
			weather.setWind4(obj.getString("wind4"));
			weather.setWind5(obj.getString("wind5"));
			weather.setWind6(obj.getString("wind6"));
			weather.setNow_wind_direction(obj.getString("now_wind_direction"));
			weather.setNow_wind_scale(obj.getString("now_wind_scale"));
			weather.setHumidity(obj.getString("humidity"));
			weather.setAir_quality(obj.getString("air_quality"));
			weather.setUv_brief(obj.getString("uv_brief"));
			weather.setDressing_brief(obj.getString("dressing_brief"));
			weather.setDressing_details(obj.getString("dressing_details"));
			weather.setSport_brief(obj.getString("sport_brief"));
			weather.setSport_details(obj.getString("sport_details"));
			weather.setFlu_brief(obj.getString("flu_brief"));
			weather.setFlu_details(obj.getString("flu_details"));
			weather.setTravel_brief(obj.getString("travel_brief"));
			weather.setTravel_detail(obj.getString("travel_detail"));
			weather.setCar_washing_brief(obj.getString("car_washing_brief"));
			weather.setCar_washing_details(obj.getString("car_washing_details"));
			return weather;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
