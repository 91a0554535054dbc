// Stand-in for the app's remote servers (the content server, see README): WeatherAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Weather (store/weather.json): one city's readings by code or by name, with dates counted from
 * today; the city search by name.
 */
class WeatherAnswers {
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	static void init() {
		on("/weather/getWeather.jspa", WeatherAnswers::weather);
		on("/weather/searchCity.jspa", WeatherAnswers::searchCity);
	}

	/**
	 * ?cityId=code or ?cityName=name: a flat object named as the app's Weather fields; day n of the
	 * forecast is today + n - 1. 404 for an unknown city.
	 */
	@SuppressWarnings("unchecked")
	static Object weather(Req r) {
		List<Map<String, Object>> cities = list("weather", "cities");
		Map<String, Object> c = r.query.containsKey("cityId") ? find(cities, "cityCode", r.p("cityId"))
				: find(cities, "cityName", r.p("cityName"));
		if (c == null) {
			return null;
		}
		Map<String, Object> w = obj("city", s(c, "cityName"));
		w.putAll((Map<String, Object>) c.get("now"));
		Calendar day = Calendar.getInstance();
		w.put("date0", new SimpleDateFormat("M月d日").format(day.getTime()));
		List<Map<String, Object>> days = (List<Map<String, Object>>) c.get("days");
		for (int n = 1; n <= 6; n++, day.add(Calendar.DATE, 1)) {
			Map<String, Object> d = days.get(n - 1);
			w.put("date" + n, new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()));
			w.put("week" + n, WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
			w.put("temp" + n, s(d, "high"));
			w.put("mintemp" + n, s(d, "low"));
			w.put("code" + n, s(d, "code"));
			w.put("wind" + n, s(d, "wind"));
		}
		return json(w);
	}

	/** Form field cityName: the cities whose name contains it, as [{cityName, cityCode}]. */
	static Object searchCity(Req r) {
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> c : list("weather", "cities")) {
			if (s(c, "cityName").contains(r.p("cityName"))) {
				found.add(obj("cityName", s(c, "cityName"), "cityCode", s(c, "cityCode")));
			}
		}
		return json(found);
	}
}
