package com.torvevo.hainan.view.weather;

import com.torvevo.hainan.utils.JSONObject;
import com.torvevo.hainan.view.weather.model.Weather;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 天气接口返回一个扁平的 JSON 对象，键名与 Weather 的字段名相同（city、temp1、now_temp…），
 * 全是字符串。
 */
public class NewWeatherJsonParser {

	/**
	 * 没有城市名或不是 JSON 时返回 null。
	 */
	public static Weather parseWeatherData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.isNullValue("city")) {
				return null;
			}
			Weather weather = new Weather();
			for (Field field : Weather.class.getDeclaredFields()) {
				if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(weather, obj.getString(field.getName()));
				}
			}
			return weather;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
