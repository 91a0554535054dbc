/*
 * Lets the user add a weather city by name. SearchCityTask posts the typed name to the search
 * endpoint and parses the reply with CityJsonParser. The first result whose name matches exactly
 * goes to addCity, which appends its code to the ALL_CITY_NAME preference. addCity then returns
 * RESULT_OK with cityName and closes the activity.
 */
package com.torvevo.hainan.view.weather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.torvevo.hainan.R;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.Parameters;
import com.torvevo.hainan.view.weather.model.City;

import java.util.List;

/**
 * 添加城市：按名称到城市查询接口查找，把城市代码加到 all_city_id，并以 cityName 返回 RESULT_OK。
 */
public class NewWeatherAddCityActivity extends Activity implements OnClickListener {
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_add_city);
		nameEdit = (EditText) findViewById(R.id.weather_add_city_name);
		findViewById(R.id.weather_add_city_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text is sent as typed, including an empty string; the request runs in the task's
		// background step.
		new SearchCityTask(nameEdit.getText().toString()).execute();
	}

	private void addCity(String cityName, String cityCode) {
		// A city whose code is already in WeatherActivity.allCityNameList is rejected, and the
		// activity stays open.
		if (WeatherActivity.allCityNameList.contains(cityCode)) {
			Toast.makeText(this, "该城市已添加", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences shared = getSharedPreferences(WeatherActivity.CITY_INFO, MODE_PRIVATE);
		// Every code is stored followed by a comma, so "A1," becomes "A1,B2,". commit writes
		// synchronously before the result is set.
		shared.edit().putString(WeatherActivity.ALL_CITY_NAME,
				shared.getString(WeatherActivity.ALL_CITY_NAME, "") + cityCode + ",").commit();
		setResult(RESULT_OK, new Intent().putExtra("cityName", cityName));
		finish();
	}

	class SearchCityTask extends MyAsyncTask {
		private String cityName;

		public SearchCityTask(String cityName) {
			this.cityName = cityName;
		}

		@Override
		protected Object doInBackground() {
			try {
				Parameters params = new Parameters();
				params.add("cityName", cityName);
				// Returns the parsed list, or null on any failure, so onPostExecute can tell a
				// network or parse error apart from an empty result.
				return CityJsonParser.parseCityData(HttpUtils.sendFormData(
						"http://203.0.113.10:8080/weather/searchCity.jspa", params));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// Failed searches return null from doInBackground and are reported as a network error.
			if (result == null) {
				Toast.makeText(NewWeatherAddCityActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				return;
			}
			// 与删除城市时一样，只认名称完全相同的城市
			for (City city : (List<City>) result) {
				// Matching is an exact, case-sensitive comparison with the typed name, and the
				// first match wins; partial matches are ignored.
				if (cityName.equals(city.getCityName())) {
					addCity(cityName, city.getCityCode());
					return;
				}
			}
			Toast.makeText(NewWeatherAddCityActivity.this, "没有找到该城市", Toast.LENGTH_SHORT).show();
		}
	}
}
