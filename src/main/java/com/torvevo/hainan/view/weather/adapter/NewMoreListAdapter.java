/*
 * Shows the saved cities' weather as list rows with city name, temperature and an icon, and in
 * edit mode a delete button on each row. Deleting any row but the first starts a CityListTask,
 * which looks the city name up on a server in the background to find its code. Back on the UI
 * thread the task removes that code from the comma-separated city preference, drops the row,
 * passes the shortened list to a WeatherActivity context and refreshes. The click handler and the
 * task share the adapter's weatherList, allCityName field and preference editor.
 */
package com.torvevo.hainan.view.weather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hainan.R;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.Parameters;
import com.torvevo.hainan.view.weather.CityJsonParser;
import com.torvevo.hainan.view.weather.WeatherActivity;
import com.torvevo.hainan.view.weather.model.City;
import com.torvevo.hainan.view.weather.model.Weather;

import java.util.List;

public class NewMoreListAdapter extends BaseAdapter {
	private List<Weather> weatherList;
	private Context context;
	/**
	 * Read on each getView call, so a change made with setEditable shows only once the list
	 * redraws its rows.
	 */
	private boolean isEditable;
	private LayoutInflater inflater;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	
	/**
	 * Both are set by the delete click and read later by the task; if a row's city is null,
	 * searchCityName keeps the value from an earlier click.
	 */
	String searchCityName;
	String allCityName;
	public NewMoreListAdapter(Context context, List<Weather> weatherList) {
        this.context = context;
        this.weatherList = weatherList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shared = context.getSharedPreferences(WeatherActivity.CITY_INFO, Context.MODE_PRIVATE);
        // One editor is made here and reused for every later commit.
        editor = shared.edit();
    }
	
	@Override
	public int getCount() {
		return weatherList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return weatherList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when a row is removed.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row gets its
		// own views and click listener.
		convertView = inflater.inflate(R.layout.weather_more_list_item, null);
		TextView cityNameView = (TextView) convertView.findViewById(R.id.weather_city_name);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.weather_icon_name);
		TextView temperatureView = (TextView) convertView.findViewById(R.id.weather_more_list_item_temperature);
		ImageView deleteImageView = (ImageView) convertView.findViewById(R.id.weather_more_list_item_delete);
		cityNameView.setText(weatherList.get(position).getCity());
		temperatureView.setText(weatherList.get(position).getTemp1() + "°");
		// The icon drawable name is "torvevo" plus the weather code, e.g. code 7 gives "torvevo7".
		// An unknown code makes getIdentifier return 0, which leaves no icon.
		iconView.setBackgroundResource(context.getResources().getIdentifier("torvevo" + weatherList.get(position).getCode1(), "drawable", "com.torvevo.hainan"));
		if (isEditable) {
			deleteImageView.setVisibility(View.VISIBLE);
			deleteImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row 0 holds the default city; it can never be deleted and a toast is shown
					// instead.
					if(position!=0){
						Weather weather = weatherList.get(position);
				          allCityName = shared.getString(WeatherActivity.ALL_CITY_NAME, "");
					// With no stored city list there is nothing to remove from, so the click does
					// nothing.
					if (TextUtils.isEmpty(allCityName) || "".equals(allCityName))
					return;
					if (weather.getCity() != null)
						searchCityName = weather.getCity();
					// The code lookup runs in the background. The row is removed when it is done, and
					// only if the city's code was found and dropped from the preference.
					new CityListTask(searchCityName, weather).execute();
					}else{
						Toast.makeText(context,"不能删除默认城市！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			deleteImageView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}
	
	/**
	 * Runs one server lookup for one city and removes that city on success; cityCode stays null
	 * unless an exact name match is found.
	 */
	class CityListTask extends MyAsyncTask {
		private String searchCityName;
		private String cityCode;
		private Weather weather;
		public CityListTask(String searchCityName, Weather weather) {
			super();
			this.searchCityName = searchCityName;
			this.weather = weather;
		}
		@Override
		protected Object doInBackground() {
			try {
				String url = "http://203.0.113.10:8080/weather/searchCity.jspa";
				Parameters params = new Parameters();
				params.add("cityName", searchCityName);
				String jsonData = HttpUtils.sendFormData(url, params);
				List<City> cityList = CityJsonParser.parseCityData(jsonData);
				for (int i = 0; i < cityList.size(); i++) {
					City city = cityList.get(i);
					if(searchCityName.equals(city.getCityName())){
						cityCode=city.getCityCode();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.d("dwCityName", searchCityName);
			if(cityCode!=null){
				if(allCityName.contains(cityCode))
				allCityName=allCityName.replace(cityCode+",", "");
				editor.putString(WeatherActivity.ALL_CITY_NAME, allCityName);
				editor.commit();
				// The row's own Weather object is removed, not the current position, since rows
				// may have moved during the lookup.
				weatherList.remove(weather);
				// Only a WeatherActivity context receives the new list; any other context only
				// gets the refresh.
				if(context instanceof WeatherActivity){
				WeatherActivity mActivity = (WeatherActivity)context;
				mActivity.addCityList(weatherList);
				}
				notifyDataSetChanged();
			}else{
				// Without a code the list and preference stay as they were.
				Toast.makeText(context,"删除失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
