/*
 * Shows weather forecasts for a list of cities as horizontally scrolling pages, one page per city,
 * with a second view that lists the cities for picking, editing and adding. On create it reads the
 * comma-separated city codes from preferences and paints pages from a locally serialized list of
 * Weather objects. It then fetches fresh data for every code in a background task, rewrites that
 * cache and rebuilds the pages. weatherList is the shared state: each index is both a page in
 * cityViewGroup and a row in the list adapter, so addCityList and initWeatherList are run together
 * after every change. A separate task downloads a background image when the activity resumes, when
 * a city is added and on each switch between the two views.
 */
package com.torvevo.hainan.view.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.hainan.R;
import com.torvevo.hainan.api.CisApi;
import com.torvevo.hainan.api.JsonParser;
import com.torvevo.hainan.api.WeatherApi;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.Lunar;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.view.weather.adapter.NewMoreListAdapter;
import com.torvevo.hainan.view.weather.model.Weather;
import com.torvevo.hainan.widget.ScrollLayout;
import com.torvevo.hainan.widget.ScrollLayout.OnScrollToNextListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherActivity extends Activity implements OnClickListener,
		OnItemClickListener, ImageLoaderInterface {
	private TextView cityName, moreTitle;
	private ScrollLayout cityViewGroup;
	private ListView moreList;
	private Button home, edit, add, back;
	private RelativeLayout forecastLayout, mainLayout,mainBackImg;
	private LayoutInflater inflater;
	/**
	 * Holds one Weather per city in display order; position i is page i of cityViewGroup and row i
	 * of moreList, which the scroll listener and onItemClick depend on.
	 */
	private List<Weather> weatherList;
	private NewMoreListAdapter weatherMoreListAdapter;
	/**
	 * True while the city list adapter is in edit mode; row taps are ignored while it is set.
	 */
	private boolean isEditable = false;
	/**
	 * Path of the serialized cache; set by deserializeWeatherList, which onCreate runs before any
	 * task that writes the file.
	 */
	private String dwCityName,cacheFile;
	private BDLocation mLocation;
	public static final String CITY_INFO = "zhangjiagang_city_info";
	/**
	 * Preference key whose value is the city codes joined by commas, read by initCityName and
	 * readCityNames.
	 */
	public static final String ALL_CITY_NAME = "all_city_id";
	private SharedPreferences shared;
	private Editor editor;
	/**
	 * True while the city list view is showing; onKeyDown uses it to turn Back into a return to
	 * the forecast pages. Being static, its value outlives this instance.
	 */
	private static boolean isShowCityList = false;
	private ImageView dwIcon;
	public LocationClient mLocationClient = null;
	private List temList = new ArrayList();
	/**
	 * Scratch buffer reused by every addCity call: six daily highs, then six daily lows.
	 */
	private int[] temperatures = new int[12];
	public LocationData locData = null;
	public static GeoPoint mGeoPoint;
	public MKSearch mSearch = null;
	public static final int ADD_CITY_REQUEST_CODE = 0;
	/**
	 * Written by WeatherMainBackgroundTask on its worker thread and returned to onPostExecute as
	 * the task result.
	 */
	Bitmap bitmap = null;
	private Content content;
	private File cacheDir;
	/**
	 * Progress dialog shared by AddCityTask and WeatherTask; each task assigns it in onPreExecute
	 * and dismisses it in onPostExecute.
	 */
	private Dialog dialog;

	/**
	 * Public static copy of the stored city codes, rebuilt from preferences; WeatherTask copies it
	 * when constructed.
	 */
	public static List<String> allCityNameList;

	/**
	 * The order matters: views and preferences come first, then the code list, then the cached
	 * pages. deserializeWeatherList also sets cacheFile, which WeatherTask needs before it writes
	 * fresh data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_new);
		findView();
		initView();
		initCityName();
		content = new Content();
		deserializeWeatherList();
		new WeatherMainBackgroundTask().execute();
		loadWeatherTask();

	}

	/**
	 * Reloads the background image every time the activity returns to the foreground, including
	 * right after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new WeatherMainBackgroundTask().execute();
	}

	/**
	 * Leaves edit mode so the list is back in its normal state when the user returns; the body
	 * matches setNotEditable.
	 */
	public void onPause() {
		super.onPause();
		if (isEditable) {
			weatherMoreListAdapter.setEditable(false);
			weatherMoreListAdapter.notifyDataSetChanged();
			isEditable = false;
		}
	}

	/**
	 * Besides finding views, opens the preference file and creates fresh empty lists. The lists
	 * must exist before initCityName and deserializeWeatherList fill them.
	 */
	private void findView() {
		shared = getSharedPreferences(CITY_INFO, MODE_PRIVATE);
		editor = shared.edit();
		cityName = (TextView) findViewById(R.id.weather_title_city_name);
		cityViewGroup = (ScrollLayout) findViewById(R.id.weather_city_group);
		mainLayout = (RelativeLayout) findViewById(R.id.weather_main_layout);
		moreTitle = (TextView) findViewById(R.id.weather_title_city_list);
		moreList = (ListView) findViewById(R.id.weather_more_list);
		add = (Button) findViewById(R.id.weather_title_add);
		edit = (Button) findViewById(R.id.weather_title_edit);
		back = (Button) findViewById(R.id.weather_title_back);
		home = (Button) findViewById(R.id.weather_title_home);
		dwIcon = (ImageView) findViewById(R.id.dwicon);
		forecastLayout = (RelativeLayout) findViewById(R.id.weather_forecast_layout);
		// Uses the same id as mainLayout, so both fields refer to one view, the one whose
		// background the image task replaces.
		mainBackImg=(RelativeLayout) findViewById(R.id.weather_main_layout);//天气页面的布局
		allCityNameList = new ArrayList<String>();
		weatherList = new ArrayList<Weather>();
		inflater = getLayoutInflater();
	}

	/**
	 * Wires every click and item listener to this activity and makes dwIcon visible for the first
	 * page, which is shown first.
	 */
	private void initView() {
		edit.setOnClickListener(this);
		add.setOnClickListener(this);
		home.setOnClickListener(this);
		back.setOnClickListener(this);
		moreList.setOnItemClickListener(this);
		dwIcon.setVisibility(View.VISIBLE);
		cityViewGroup
				.setOnScrollToNextListener(new OnScrollToNextListener() {
					@Override
					public void onScrollToNext(View v, int position) {
						// Updates the title only when the page has a matching Weather. dwIcon is
						// shown on page 0 alone and hidden on every other page.
						if (weatherList.size() - 1 >= position) {
							Weather weather = weatherList.get(position);
							cityName.setText(weather.getCity());
							if (position == 0) {
								dwIcon.setVisibility(View.VISIBLE);
							} else {
								dwIcon.setVisibility(View.GONE);
							}

						}

					}
				});
	}

	/**
	 * The empty Integer array is never read; WeatherTask takes its city codes from allCityNameList
	 * instead.
	 */
	private void loadWeatherTask() {
		new WeatherTask().execute(new Integer[][] {});
	}
	/**
	 * Replaces the whole cache file with the given list. Any failure is only printed, so the
	 * on-screen data is unaffected.
	 */
	private void serializeWeatherList(List<Weather> weatherList) {
		try {
			FileOutputStream fos = new FileOutputStream(cacheFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(weatherList);
			oos.flush();
			oos.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Restores the cached list and builds pages and adapter from it. Returns the list, or null on
	 * any failure, in which case weatherList stays as it was, no pages are added and the adapter
	 * stays unset.
	 */
	@SuppressWarnings("unchecked")
    private List<Weather> deserializeWeatherList() {
        try {
            // Uses a subdirectory of external storage when it is mounted, otherwise the app's
            // private cache directory. The directory is created if needed.
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "ZhangJiaGang" + File.separator + "weather");
            } else
                cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            cacheFile = cacheDir + File.separator + "weatherList.db";
            File file = new File(cacheFile);
            // On the first run the file is created empty, so the ObjectInputStream constructor
            // below throws and the method returns null with no pages shown.
            if (!file.exists()) {
                file.createNewFile();
            }
            FileInputStream fis = new FileInputStream(file);
            // Resolves only ArrayList and Weather by class name. A stream that names any other
            // class throws InvalidClassException, which the outer catch turns into a null return.
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!ArrayList.class.getName().equals(name)
                            && !Weather.class.getName().equals(name)) {
                        throw new InvalidClassException(name);
                    }
                    return super.resolveClass(desc);
                }
            };
            weatherList =(List<Weather>)ois.readObject();
            ois.close();
            fis.close();
            // Builds the pages first and then the list adapter, the same pairing every task uses
            // after weatherList changes.
            addCityList(weatherList);
            initWeatherList();
            return weatherList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	/**
	 * Rebuilds all pages from the list. An empty list leaves the current pages untouched.
	 * Otherwise every page is removed, the view snaps to page 0 and the title takes the first
	 * city, then one page per Weather is added in list order.
	 */
	public void addCityList(List<Weather> weatherList) {
		if (weatherList.size() > 0) {
			cityViewGroup.removeAllViews();
			cityViewGroup.postInvalidate();
			cityViewGroup.snapToScreen(0);
			cityName.setText(weatherList.get(0)
					.getCity());
		}
		for (int i = 0; i < weatherList.size(); i++) {
			cityViewGroup.addView(addCity(weatherList.get(i)));

		}
	}

	/**
	 * 设置当前天气图标
	 * 
	 * @param imageView
	 * @param code
	 */
	private void setWeatherIcon(ImageView imageView, String code) {
		// Finds the drawable by the name built from the prefix and the weather code; getIdentifier
		// returns 0 when none matches, and a 0 resource clears the background.
		imageView.setBackgroundResource(getResources().getIdentifier(
				"torvevo" + code, "drawable", "com.torvevo.hainan"));
	}
	/**
	 * Same lookup as setWeatherIcon but with the other prefix; used only for the first forecast
	 * column.
	 */
	private void setTodayWeatherIcon(ImageView imageView, String code) {
		imageView.setBackgroundResource(getResources().getIdentifier(
				"ye" + code, "drawable", "com.torvevo.hainan"));
	}
	/**
	 * Inflates one city page and fills it from a Weather. Temperature strings are parsed as
	 * integers to size the six forecast bars, so a non-numeric value leaves the page partly
	 * filled.
	 */
	private View addCity(Weather weather) {
		// 屏幕高度
				DisplayMetrics dm = new DisplayMetrics();
				// The top panel gets the screen height minus the status bar and the pixel values
				// Utils gives for 48 dp and 82 dp, so it fills the space left under the title bar
				// and the other controls.
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenHeight = dm.heightPixels;
				// 状态栏高度
				int statusBarHeight = Utils.getStatusHeight(this);
				// 标题栏高度
				int titleBarHeight = Utils.dip2px(this, 48);
				// 其他全部控件高度
				int otherLayoutHeight = Utils.dip2px(this, 82);
				// 最后得到高度
				int firstScreenHeight = screenHeight - statusBarHeight
						- titleBarHeight - otherLayoutHeight;
		View view = inflater.inflate(R.layout.weather_new_city_group, null);
		ImageView weatherIcon = (ImageView) view
				.findViewById(R.id.weather_desc_icon);
		TextView temperature = (TextView) view
				.findViewById(R.id.temperature);
		TextView weatherDesc = (TextView) view.findViewById(R.id.weather_desc);
		TextView weatheeWeek = (TextView) view
				.findViewById(R.id.weathee_week);
		TextView windText = (TextView) view.findViewById(R.id.wind_text);
		TextView sdDetail = (TextView) view.findViewById(R.id.sd_detail);
		TextView airquality = (TextView) view
				.findViewById(R.id.airquality_text);
		TextView uvDesc = (TextView) view.findViewById(R.id.uv_desc);
		TextView nlDetail = (TextView) view.findViewById(R.id.nldetail);
		// 穿衣指数
		TextView cyzsDesc = (TextView) view.findViewById(R.id.cyzsDesc);
		TextView cyzsAdvice = (TextView) view.findViewById(R.id.cyzsAdvice);
		// 运动指数
		TextView sportDesc = (TextView) view.findViewById(R.id.sportDesc);
		TextView sportAdvice = (TextView) view.findViewById(R.id.sportAdvice);
		// 感冒指数
		TextView gmDesc = (TextView) view.findViewById(R.id.gmDesc);
		TextView gmAdvice = (TextView) view.findViewById(R.id.gmAdvice);
		// 旅游指数
		TextView travelDesc = (TextView) view.findViewById(R.id.travelDesc);
		TextView travelAdvice = (TextView) view.findViewById(R.id.travelAdvice);
		// 洗车指数
		TextView xcDesc = (TextView) view.findViewById(R.id.xcDesc);
		TextView xcAdvice = (TextView) view.findViewById(R.id.xcAdvice);
		
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.weather_forecast_layout);
		RelativeLayout firstScreen = (RelativeLayout) view
				.findViewById(R.id.firstscreen);
		firstScreen.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				firstScreenHeight));
		Button cityListButton = (Button) view.findViewById(R.id.city_list);
		// Each page carries its own button that switches to the city list view.
		cityListButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreTab();
			}
		});
		// temperatures is filled as six highs (0-5) followed by six lows (6-11), so max and min below
		// span all six days. A non-numeric temperature throws here, and the catch skips every
		// field after it.
		try {
			temperatures[0] = Integer.parseInt(weather.getTemp1());
			temperatures[1] = Integer.parseInt(weather.getTemp2());
			temperatures[2] = Integer.parseInt(weather.getTemp3());
			temperatures[3] = Integer.parseInt(weather.getTemp4());
			temperatures[4] = Integer.parseInt(weather.getTemp5());
			temperatures[5] = Integer.parseInt(weather.getTemp6());
			temperatures[6] = Integer.parseInt(weather.getMintemp1());
			temperatures[7] = Integer.parseInt(weather.getMintemp2());
			temperatures[8] = Integer.parseInt(weather.getMintemp3());
			temperatures[9] = Integer.parseInt(weather.getMintemp4());
			temperatures[10] = Integer.parseInt(weather.getMintemp5());
			temperatures[11] = Integer.parseInt(weather.getMintemp6());
			int max = temperatures[0];
			int min = temperatures[0];
			for (int i = 1; i < temperatures.length; i++) {

				if (max < temperatures[i])
					max = temperatures[i];
				if (min > temperatures[i])
					min = temperatures[i];
			}
			// Each bar height is that day's high minus its low, times 100, divided by the spread
			// across all twelve values, using integer division. Example: highs 30,31,32,29,28,30
			// and lows 22,23,24,21,20,22 give max 32 and min 20; day one is (30-22)*100/12 = 66
			// pixels.
			int bar1Height = (Integer.parseInt(weather.getTemp1()) - Integer
					.parseInt(weather.getMintemp1())) * 100 / (max - min);
			int bar2Height = (Integer.parseInt(weather.getTemp2()) - Integer
					.parseInt(weather.getMintemp2())) * 100 / (max - min);
			int bar3Height = (Integer.parseInt(weather.getTemp3()) - Integer
					.parseInt(weather.getMintemp3())) * 100 / (max - min);
			int bar4Height = (Integer.parseInt(weather.getTemp4()) - Integer
					.parseInt(weather.getMintemp4())) * 100 / (max - min);
			int bar5Height = (Integer.parseInt(weather.getTemp5()) - Integer
					.parseInt(weather.getMintemp5())) * 100 / (max - min);
			int bar6Height = (Integer.parseInt(weather.getTemp6()) - Integer
					.parseInt(weather.getMintemp6())) * 100 / (max - min);
			
			LinearLayout pro1Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout1);
			// The bottom padding lifts each bar by five pixels per degree its low sits above the
			// overall minimum; in the example, day one's low of 22 gives (22-20)*5 = 10 pixels.
			pro1Layout.setPadding(0, 0, 0, (Integer.parseInt(weather.getMintemp1()) - min) * 5);
			LinearLayout pro2Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout2);
			pro2Layout.setPadding(0, 0, 0, (Integer.parseInt(weather.getMintemp2()) - min) * 5);
			LinearLayout pro3Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout3);
			pro3Layout.setPadding(0, 0, 0, (Integer.parseInt(weather.getMintemp3()) - min) * 5);
			LinearLayout pro4Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout4);
			pro4Layout.setPadding(0, 0, 0, (Integer.parseInt(weather.getMintemp4()) - min) * 5);
			LinearLayout pro5Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout5);
			pro5Layout.setPadding(0, 0, 0, (Integer.parseInt(weather.getMintemp5()) - min) * 5);
			LinearLayout pro6Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout6);
			pro6Layout.setPadding(0, 0, 0, (Integer.parseInt(weather.getMintemp6()) - min) * 5);
			setWeatherIcon(weatherIcon, weather.getCode1());
			temperature.setText(weather.getNow_temp() + "°");
			weatherDesc.setText(weather.getNow_text());
			weatheeWeek.setText(weather.getDate0() + " "
					+ weather.getWeek1());
			windText.setText(weather.getNow_wind_direction() + "风"
					+ weather.getNow_wind_scale() + "级");
			sdDetail.setText(weather.getHumidity());
			airquality.setText(weather.getAir_quality());
			uvDesc.setText("紫外线强度: " + weather.getUv_brief());
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			// Formats today's date with the Chinese year, month and day pattern, converts it with
			// Lunar and shows the result from its sixth character onward.
			String nlStr = Lunar.exchangeNl(sdf.format(d)).toString();
			nlDetail.setText(nlStr.substring(5, nlStr.length()));
			// 穿衣指数
			cyzsDesc.setText(weather.getDressing_brief());
			cyzsAdvice.setText(weather.getDressing_details());
			sportDesc.setText(weather.getSport_brief());
			sportAdvice.setText(weather.getSport_details());
			gmDesc.setText(weather.getFlu_brief());
			gmAdvice.setText(weather.getFlu_details());
			travelDesc.setText(weather.getTravel_brief());
			travelAdvice.setText(weather.getTravel_detail());
			xcDesc.setText(weather.getCar_washing_brief());
			xcAdvice.setText(weather.getCar_washing_details());
			
			TextView week1 = (TextView) view.findViewById(R.id.week1);
			TextView date1 = (TextView) view.findViewById(R.id.data1);
			ImageView icon1 = (ImageView) view.findViewById(R.id.weaImg1);
			TextView maxTemp1 = (TextView) view.findViewById(R.id.maxTemp1);
			TextView minTemp1 = (TextView) view.findViewById(R.id.minTemp1);
			TextView wind1 = (TextView) view.findViewById(R.id.wind1);
			TextView bar1 = (TextView) view.findViewById(R.id.pro1);
			TextView week2 = (TextView) view.findViewById(R.id.week2);
			TextView date2 = (TextView) view.findViewById(R.id.data2);
			ImageView icon2 = (ImageView) view.findViewById(R.id.weaImg2);
			TextView maxTemp2 = (TextView) view.findViewById(R.id.maxTemp2);
			TextView minTemp2 = (TextView) view.findViewById(R.id.minTemp2);
			TextView wind2 = (TextView) view.findViewById(R.id.wind2);
			TextView bar2 = (TextView) view.findViewById(R.id.pro2);
			TextView week3 = (TextView) view.findViewById(R.id.week3);
			TextView date3 = (TextView) view.findViewById(R.id.data3);
			ImageView icon3 = (ImageView) view.findViewById(R.id.weaImg3);
			TextView maxTemp3 = (TextView) view.findViewById(R.id.maxTemp3);
			TextView minTemp3 = (TextView) view.findViewById(R.id.minTemp3);
			TextView wind3 = (TextView) view.findViewById(R.id.wind3);
			TextView bar3 = (TextView) view.findViewById(R.id.pro3);
			TextView week4 = (TextView) view.findViewById(R.id.week4);
			TextView date4 = (TextView) view.findViewById(R.id.data4);
			ImageView icon4 = (ImageView) view.findViewById(R.id.weaImg4);
			TextView maxTemp4 = (TextView) view.findViewById(R.id.maxTemp4);
			TextView minTemp4 = (TextView) view.findViewById(R.id.minTemp4);
			TextView wind4 = (TextView) view.findViewById(R.id.wind4);
			TextView bar4 = (TextView) view.findViewById(R.id.pro4);
			TextView week5 = (TextView) view.findViewById(R.id.week5);
			TextView date5 = (TextView) view.findViewById(R.id.data5);
			ImageView icon5 = (ImageView) view.findViewById(R.id.weaImg5);
			TextView maxTemp5 = (TextView) view.findViewById(R.id.maxTemp5);
			TextView minTemp5 = (TextView) view.findViewById(R.id.minTemp5);
			TextView wind5 = (TextView) view.findViewById(R.id.wind5);
			TextView bar5 = (TextView) view.findViewById(R.id.pro5);
			TextView week6 = (TextView) view.findViewById(R.id.week6);
			TextView date6 = (TextView) view.findViewById(R.id.data6);
			ImageView icon6 = (ImageView) view.findViewById(R.id.weaImg6);
			TextView maxTemp6 = (TextView) view.findViewById(R.id.maxTemp6);
			TextView minTemp6 = (TextView) view.findViewById(R.id.minTemp6);
			TextView wind6 = (TextView) view.findViewById(R.id.wind6);
			TextView bar6 = (TextView) view.findViewById(R.id.pro6);

			// The first column is labelled with a fixed text instead of getWeek1 and uses
			// setTodayWeatherIcon instead of setWeatherIcon.
			week1.setText("今天");
			date1.setText(dataChange(weather.getDate1()));
			setTodayWeatherIcon(icon1, weather.getCode1());
			maxTemp1.setText(weather.getTemp1());
			minTemp1.setText(weather.getMintemp1());
			wind1.setText(weather.getWind1());
			ViewGroup.LayoutParams p1 = bar1.getLayoutParams();
			p1.height = bar1Height;
			bar1.setLayoutParams(p1);

			week2.setText(weather.getWeek2());
			date2.setText(dataChange(weather.getDate2()));
			setWeatherIcon(icon2, weather.getCode2());
			maxTemp2.setText(weather.getTemp2());
			minTemp2.setText(weather.getMintemp2());
			wind2.setText(weather.getWind2());
			ViewGroup.LayoutParams p2 = bar2.getLayoutParams();
			p2.height = bar2Height;
			bar2.setLayoutParams(p2);

			week3.setText(weather.getWeek3());
			date3.setText(dataChange(weather.getDate3()));
			setWeatherIcon(icon3, weather.getCode3());
			maxTemp3.setText(weather.getTemp3());
			minTemp3.setText(weather.getMintemp3());
			wind3.setText(weather.getWind3());
			ViewGroup.LayoutParams p3 = bar3.getLayoutParams();
			p3.height = bar3Height;
			bar3.setLayoutParams(p3);

			week4.setText(weather.getWeek4());
			date4.setText(dataChange(weather.getDate4()));
			setWeatherIcon(icon4, weather.getCode4());
			maxTemp4.setText(weather.getTemp4());
			minTemp4.setText(weather.getMintemp4());
			wind4.setText(weather.getWind4());
			ViewGroup.LayoutParams p4 = bar4.getLayoutParams();
			p4.height = bar4Height;
			bar4.setLayoutParams(p4);

			week5.setText(weather.getWeek5());
			date5.setText(dataChange(weather.getDate5()));
			setWeatherIcon(icon5, weather.getCode5());
			maxTemp5.setText(weather.getTemp5());
			minTemp5.setText(weather.getMintemp5());
			wind5.setText(weather.getWind5());
			ViewGroup.LayoutParams p5 = bar5.getLayoutParams();
			p5.height = bar5Height;
			bar5.setLayoutParams(p5);

			week6.setText(weather.getWeek6());
			date6.setText(dataChange(weather.getDate6()));
			setWeatherIcon(icon6, weather.getCode6());
			maxTemp6.setText(weather.getTemp6());
			minTemp6.setText(weather.getMintemp6());
			wind6.setText(weather.getWind6());
			ViewGroup.LayoutParams p6 = bar6.getLayoutParams();
			p6.height = bar6Height;
			bar6.setLayoutParams(p6);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The view is returned even when parsing failed, so a page is added for every Weather
		// whatever its data.
		return view;
	}
	/**
	 * 
	 * @Description: 去掉末尾的“日”，并将年、月换成／
	 * @param dateStr
	 * @return String
	 */
	public static String dataChange(String dateStr) {

		// Drops the last character and turns the year and month markers into slashes, so "Y年M月D日"
		// becomes "Y/M/D". The input must have at least one character, or substring throws.
		return dateStr.substring(0, dateStr.length() - 1).replace("年", "/").replace("月", "/");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Back while the city list shows leaves edit mode and returns to the forecast pages. super is
	 * not called for this key in that case, so the press does not go on to close the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowCityList) {
			setNotEditable();
			showForecastTab();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Turns edit mode off only when it is on, so calling it with no adapter set and isEditable
	 * false does nothing.
	 */
	private void setNotEditable() {
		if (isEditable) {
			weatherMoreListAdapter.setEditable(false);
			weatherMoreListAdapter.notifyDataSetChanged();
			isEditable = false;
		}
	}
	/**
	 * On the first run stores a single default code followed by a comma, then loads the stored
	 * codes into allCityNameList. The trailing comma yields no empty entry, because split drops
	 * trailing empty strings.
	 */
	private void initCityName() {
		String allCityName = shared.getString(ALL_CITY_NAME, "");
		if ("".equals(allCityName)) {
			editor.putString(ALL_CITY_NAME, "CHHI000000,");
			editor.commit();
		}
		String[] allCityNameArr = shared.getString(ALL_CITY_NAME, "")
				.split(",");
		if (allCityNameArr != null && allCityNameArr.length > 0) {
			allCityNameList.clear();

			for (int i = 0; i < allCityNameArr.length; i++) {
				allCityNameList.add(allCityNameArr[i]);
			}

		}
	}

	/**
	 * Reloads the codes from preferences without writing a default; an empty stored value gives a
	 * list with one empty string.
	 */
	private void readCityNames() {

		String[] allCityNameArr = shared.getString(ALL_CITY_NAME, "")
				.split(",");
		if (allCityNameArr != null && allCityNameArr.length > 0) {
			allCityNameList.clear();
			for (int i = 0; i < allCityNameArr.length; i++) {
				allCityNameList.add(allCityNameArr[i]);
			}

		}
	}

	/**
	 * After the add-city screen returns OK, refreshes the background, reloads the stored codes and
	 * fetches the chosen city by the name in the "cityName" extra. The returned Intent is
	 * dereferenced, so it must be present.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_CITY_REQUEST_CODE && resultCode == RESULT_OK) {
			new WeatherMainBackgroundTask().execute();
			readCityNames();
			String cityName = data.getStringExtra("cityName");
			new AddCityTask().execute(new String[][] { { cityName } });
		}
	}

	/**
	 * Creates a new adapter over the current weatherList, so the rows follow the same order as the
	 * pages.
	 */
	private void initWeatherList() {
		weatherMoreListAdapter = new NewMoreListAdapter(this, weatherList);
		moreList.setAdapter(weatherMoreListAdapter);
	}

	/**
	 * 点击事件监听器
	 */
	@Override
	public void onClick(View v) {
		// add opens the add-city screen for a result, home closes this activity and back leaves
		// edit mode and returns to the pages.
		if (v.getId() == add.getId()) {
			Intent intent = new Intent(this, NewWeatherAddCityActivity.class);
			startActivityForResult(intent, ADD_CITY_REQUEST_CODE);
		} else if (v.getId() == edit.getId()) {
			// Edit only toggles once an adapter exists, meaning after the cache or a fetch has
			// produced a list.
			if (weatherMoreListAdapter != null) {
				if (!isEditable) {
					weatherMoreListAdapter.setEditable(true);
					weatherMoreListAdapter.notifyDataSetChanged();
					isEditable = true;
				} else if (isEditable) {
					weatherMoreListAdapter.setEditable(false);
					weatherMoreListAdapter.notifyDataSetChanged();
					isEditable = false;
				}
			}
		} else if (v.getId() == home.getId()) {
			this.finish();
		} else if (v.getId() == back.getId()) {
			setNotEditable();
			showForecastTab();
		}

	}
	/**
	 * 天气属性显示
	 */
	private void showForecastTab() {
		// Switches from the city list back to the forecast pages. It starts another background
		// image download on each call.
		new WeatherMainBackgroundTask().execute();
		forecastLayout.setVisibility(View.VISIBLE);
		home.setVisibility(View.VISIBLE);
		cityName.setVisibility(View.VISIBLE);
		moreList.setVisibility(View.GONE);
		moreTitle.setVisibility(View.GONE);
		edit.setVisibility(View.GONE);
		back.setVisibility(View.GONE);
		// Cleared here so that onKeyDown hands Back to the default handling again.
		isShowCityList = false;
	}
	/**
	 * 更多天气列表属性显示
	 */
	private void showMoreTab() {
		// Shows the city list with its edit and back buttons and hides the pages, title and home
		// button; dwIcon is hidden too and returns only through the scroll listener.
		new WeatherMainBackgroundTask().execute();
		moreTitle.setVisibility(View.VISIBLE);
		moreList.setVisibility(View.VISIBLE);
		edit.setVisibility(View.VISIBLE);
		forecastLayout.setVisibility(View.GONE);
		cityName.setVisibility(View.GONE);
		home.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		dwIcon.setVisibility(View.GONE);
		isShowCityList = true;
	}
	/**
	 * 天气城市列表点击事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignored in edit mode; otherwise returns to the pages and snaps to the tapped row's
		// index, which equals its page index.
		if (parent.getId() == moreList.getId() && !isEditable) {
			this.showForecastTab();
			cityViewGroup.snapToScreen(position);
		}
	}
	/**
	 * 添加城市并获取其天气
	 */
	class AddCityTask extends AsyncTask<String[], Integer, TaskResult> {
		/**
		 * Set by doInBackground and read in onPostExecute on the UI thread, only when the result
		 * is OK.
		 */
		private Weather weather;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A progress dialog is shown while the city is fetched; the user can cancel it.
			dialog = ProgressDialog.show(WeatherActivity.this, "", "加载天气...");
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected TaskResult doInBackground(String[]... params) {
			System.out.println("开始取数据：" + System.currentTimeMillis());
			// Expects a single array whose first element is the city name, as built in
			// onActivityResult.
			String[] args = params[0];
			String cityName = args[0];
			Log.v("WeatherActivity", cityName);
			String jsonData = null;
			try {
				jsonData = WeatherApi.getCurrentWeatherByCityName(cityName);
				Log.v("WeatherActivity", jsonData);
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			if ("".equals(jsonData)) {
				return TaskResult.FAILED;
			}
			// The fetched city is appended to weatherList on the UI thread, in onPostExecute, but
			// not written to the cache file. Only WeatherTask writes the cache. A response that
			// does not parse fails like an empty one.
			weather = NewWeatherJsonParser.parseWeatherData(jsonData);
			if (weather == null) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			switch (result) {
			case OK:
				System.out.println("已取到数据：" + System.currentTimeMillis());
				// Appends the new city last, then rebuilds every page and the adapter so indexes
				// stay aligned.
				weatherList.add(weather);
				addCityList(weatherList);
				initWeatherList();
				System.out.println("UI初始化完：" + System.currentTimeMillis());
				break;
			case FAILED:
				Toast.makeText(WeatherActivity.this, "网络错误", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			// Runs for every result, so the dialog is closed on success and failure alike.
			dialog.dismiss();
		}
	}
	/**
	 * Fetches a description of the background image, downloads the image from its URL and decodes
	 * it, returning the Bitmap, or null on any failure.
	 */
	class WeatherMainBackgroundTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// rein is defined outside this class; its value is sent as-is to CisApi.
				String json = CisApi.getWeatherMainBackground(rein);
				content = JsonParser.parseGetWeatherMainBackground(json);
				Log.d("backbg11", json);
				URL myFileUrl = new URL(content.getImageURL());
			    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			    conn.setDoInput(true);
			    conn.connect();
			    InputStream is = conn.getInputStream();
			    WeatherActivity.this.bitmap = BitmapFactory.decodeStream(is);
				is.close();
				// When decodeStream returns null, this call throws and the catch below turns the
				// result into null.
				Log.d("bitmap", WeatherActivity.this.bitmap.toString());
				return WeatherActivity.this.bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Object result) {
			try {
				// A downloaded bitmap becomes the background; otherwise the bundled default
				// drawable is used.
				if(result!=null){
					Bitmap bitmap = (Bitmap) result;
					BitmapDrawable bd = new BitmapDrawable(bitmap);
					mainBackImg.setBackgroundDrawable(bd);
				}else {
					mainBackImg.setBackgroundResource(R.drawable.newmainweather);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 获取天气信息类
	 */
	class WeatherTask extends AsyncTask<Integer[], Integer, TaskResult> {
		// The codes are copied on the UI thread, and the new list is built here and handed over
		// in onPostExecute, so the UI thread's lists are never changed in the background.
		private List<String> cityCodes = new ArrayList<String>(allCityNameList);
		/**
		 * Collects the parsed cities in code order; only onPostExecute on an OK result makes it
		 * the active weatherList.
		 */
		private List<Weather> fetched = new ArrayList<Weather>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				dialog = ProgressDialog.show(WeatherActivity.this, "",
						"加载天气...");
				dialog.setCancelable(true);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected TaskResult doInBackground(Integer[]... params) {
			System.out.println("开始取数据：" + System.currentTimeMillis());
			String jsonData = "";
			// Fetches each code in order. A failed request or an empty response ends the run at
			// once with FAILED.
			for (String cityCode : cityCodes) {
				try {
					jsonData = WeatherApi.getCurrentWeatherByCityId(cityCode);
					System.out
							.println("-----------doInBackground-------" + jsonData);
					Log.v("NewWeatherActivityjsonData", jsonData);
				} catch (Exception e) {
					e.printStackTrace();
					// The first failed city stops the whole run with FAILED. Cities after it are
					// not fetched, and onPostExecute neither hands over the list nor rebuilds the
					// pages, so the cached pages and list stay.
					return TaskResult.FAILED;
				}
				if ("".equals(jsonData)) {
					return TaskResult.FAILED;
				}
				Weather weather = NewWeatherJsonParser.parseWeatherData(jsonData);
				// A response that does not parse is skipped, not treated as failure, so that city
				// is missing from the next list.
				if (weather != null) {
					fetched.add(weather);
					Log.v("weather", " weather = " + weather);
				}
				// The cache is rewritten after each parsed city with the list so far, so a later
				// failure leaves the earlier cities on disk.
				if(fetched.size()>0){
					serializeWeatherList(fetched);
				}
			}
			return TaskResult.OK;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				super.onPostExecute(result);
				// The dialog is dismissed before the result is handled, so it closes for both
				// outcomes.
				dialog.dismiss();
				switch (result) {
				case OK:
					System.out.println("已取到数据：" + System.currentTimeMillis());
					// Replaces the whole list rather than merging, so the pages show exactly the
					// cities that parsed in this run.
					weatherList = fetched;
					addCityList(weatherList);
					initWeatherList();
					break;
				case FAILED:
					Toast.makeText(WeatherActivity.this, "网络错误",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
