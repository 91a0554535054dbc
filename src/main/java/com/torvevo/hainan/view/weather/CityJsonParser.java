/*
 * Turns a city search reply, a JSON array of objects with cityName and cityCode, into City objects
 * in array order. An empty array yields an empty list.
 */
package com.torvevo.hainan.view.weather;

import com.torvevo.hainan.utils.JSONArray;
import com.torvevo.hainan.utils.JSONObject;
import com.torvevo.hainan.view.weather.model.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 城市查询结果：[{"cityName":"…","cityCode":"…"},…]，没有匹配时为空数组。
 */
public class CityJsonParser {

	public static List<City> parseCityData(String json) throws JSONException {
		List<City> cityList = new ArrayList<City>();
		// Text that is not a JSON array surfaces as the declared JSONException to the caller.
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			City city = new City();
			// Both keys are read for every element, one City per element, with no filtering or
			// de-duplication.
			city.setCityName(obj.getString("cityName"));
			city.setCityCode(obj.getString("cityCode"));
			cityList.add(city);
		}
		return cityList;
	}
}
