/*
 * Shows the current weather on the home page from a Weather object given through setWeather,
 * writing temperature, date, current text, wind, humidity, air quality and UV text plus an icon.
 * The shared home content is not used: setHomeIndexContent is empty, and initialize reads only the
 * weather field, so nothing is shown until a non-null Weather is set.
 */
package com.torvevo.hainan.view.home.manager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.HomeIndexContent;
import com.torvevo.hainan.handler.MainMenuHandler;
import com.torvevo.hainan.view.weather.model.Weather;

/**
 * 首页搜集需要显示的内容
 * 
 */
public class HomeIndexWeatherManager extends HomeIndexBaseManager {

	private TextView moreBtn;
	private ImageView logoView;
	private TextView temView;
	private TextView infoView;
	private TextView dateView;
	private TextView windView;
	private TextView shiduView;
	private TextView qulityView;
	private TextView sunView;
	private Weather weather;

	/**
	 * Stores the weather and redraws at once; passing null leaves the views as they were, since
	 * initialize skips them.
	 */
	public void setWeather(Weather weather) {
		this.weather = weather;
		initialize();
	}

	public HomeIndexWeatherManager(View view, Context context) {
		super(view, context);
		initView();
	}

	@Override
	protected void findView() {
		super.findView();
		try {
			moreBtn = (TextView) view
					.findViewById(R.id.home_index_weather_more_button);
			logoView = (ImageView) view
					.findViewById(R.id.home_index_weather_logoview);
			temView = (TextView) view
					.findViewById(R.id.home_index_weather_temview);
			infoView = (TextView) view
					.findViewById(R.id.home_index_weather_infoview);
			dateView = (TextView) view
					.findViewById(R.id.home_index_weather_dateview);
			windView = (TextView) view
					.findViewById(R.id.home_index_weather_windview);
			shiduView = (TextView) view
					.findViewById(R.id.home_index_weather_shiduview);
			qulityView = (TextView) view
					.findViewById(R.id.home_index_weather_qulityview);
			sunView = (TextView) view
					.findViewById(R.id.home_index_weather_sunview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		try {
			// Attached with no listener check; a null moreBtn left by findView ends up as a
			// printed exception.
			moreBtn.setOnClickListener(new OnMoreClickListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击进入相应列表
	 */
	class OnMoreClickListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				MainMenuHandler.getOnLeftMenuClickListener().onClick(101, "天气");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		try {
			if (weather != null) {
				// Values are concatenated as returned, so a null field shows as the text null
				// followed by the unit.
				temView.setText(weather.getNow_temp() + "℃");
				dateView.setText(weather.getDate0());
				infoView.setText(weather.getNow_text());
				windView.setText("风向/风力："
						+ weather.getNow_wind_direction() + " "
						+ weather.getNow_wind_scale() + "级");
				shiduView.setText("湿度：" + weather.getHumidity() + "%");
				qulityView.setText("空气质量：" + weather.getAir_quality());
				sunView.setText("紫外线强度：" + weather.getUv_brief());

				// weather icon is looked up by name from the drawable resources
				logoView.setImageResource(context
						.getResources()
						.getIdentifier("ye" + weather.getCode1(), "drawable",
								"com.torvevo.hainan"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setHomeIndexContent(HomeIndexContent content) {
	}

}
