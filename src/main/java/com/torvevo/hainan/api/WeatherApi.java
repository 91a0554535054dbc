/*
 * Queries the weather endpoint by city name or by city code and returns the response body. Network
 * errors propagate as IOException.
 */
package com.torvevo.hainan.api;

import com.torvevo.hainan.utils.HttpUtils;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 天气接口请求，返回 JSON 文本
 */
public class WeatherApi {
	private static final String WEATHER_URL = "http://weather.host.example:8080/weather/getWeather.jspa";

	/** 按城市名称查询 */
	public static String getCurrentWeatherByCityName(String cityName) throws IOException {
		// The name is URL-encoded as UTF-8 so that non-ASCII city names survive in the query
		// string.
		return HttpUtils.getContent(WEATHER_URL + "?cityName=" + URLEncoder.encode(cityName, "UTF-8"));
	}

	/** 按城市代码查询 */
	public static String getCurrentWeatherByCityId(String cityId) throws IOException {
		return HttpUtils.getContent(WEATHER_URL + "?cityId=" + cityId);
	}
}
