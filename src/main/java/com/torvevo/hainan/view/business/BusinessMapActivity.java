/*
 * Shows businesses on a Baidu map in one of two modes chosen by the MAP_TASK extra. POSITION pins
 * a single business whose fields arrive as extras. LOCATION requests the device position, fetches
 * businesses within AROUND_RADIUS of it in CustomTask, and pins them around a translucent circle.
 * detailData is shared by every step: in POSITION mode it holds the business until a location fix
 * overwrites it, and in LOCATION mode it holds the device position. Tapping a pin opens a bubble
 * whose go button sets targetData and ends in showRoute, which opens the route screen from
 * detailData to targetData, after a fresh fix in POSITION mode.
 */
package com.torvevo.hainan.view.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.torvevo.hainan.R;
import com.torvevo.hainan.app.ShiTingHaiNanApplication;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.business.adapter.BusinessJsonParser;
import com.torvevo.hainan.view.business.model.BusinessMapPointData;
import com.torvevo.hainan.view.business.model.BusinessMapPointList;
import com.torvevo.hainan.view.business.widget.CustomMapView;

public class BusinessMapActivity extends BasePopActivity {

	/**
	 * MAP_TASK must be present and equal to LOCATION or POSITION, because init, showPoints and the
	 * click handlers call equals on the value read for it.
	 */
	public static String MAP_TASK = "mapTask";
	public static String LOCATION = "location";
	public static String POSITION = "position";
	public static int MAP_LEVEL = 18;
	/**
	 * The same value is sent as the search distance and used as the radius of the circle in
	 * addBlueCircle, so the circle outlines the searched area.
	 */
	public static int AROUND_RADIUS = 500;

	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";

	public static String BUSINESS_ID = "businessId";
	public static String BUSINESS_TITLE = "businessTitle";
	public static String BUSINESS_ADDRESS = "businessAddress";
	public static String BUSINESS_TELEPHONE = "businessTelephone";

	private CustomMapView mapView;

	/**
	 * Raw response of the last nearby search, written by CustomTask and forwarded unparsed to the
	 * list screen.
	 */
	private String jsonData;
	private ImageButton backBtn;
	private CustomTask task;
	private ImageButton searchBtn;
	private ImageButton listBtn;
	private RelativeLayout loading;
	// 初始化数据列表
	private BusinessMapPointList dataList;
	/**
	 * Point the map is built around: the business in POSITION mode, the device fix in LOCATION
	 * mode; location() overwrites its coordinates in both.
	 */
	private BusinessMapPointData detailData;
	/**
	 * Business chosen through a bubble's go button; showRoute reads it as the route's end, so it
	 * must be set before showRoute runs.
	 */
	private BusinessMapPointData targetData;

	private OnGoClickListener goListener = new OnGoClickListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_business_map);
			// 控件
			loading = (RelativeLayout) findViewById(R.id.loading_layout);
			backBtn = (ImageButton) findViewById(R.id.business_map_back_button);
			searchBtn = (ImageButton) findViewById(R.id.business_map_search_button);
			listBtn = (ImageButton) findViewById(R.id.business_list_show_button);
			mapView = (CustomMapView) findViewById(R.id.business_map);
			// 初始化
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		try {
			// 显示加载状态
			loading.setVisibility(View.VISIBLE);
			// 初始化地图覆盖物数据
			detailData = new BusinessMapPointData();
			// An intent without extras or without MAP_TASK throws here, and the catch only prints
			// it, so the buttons below get no listeners.
			Bundle bundle = getIntent().getExtras();
			String taskType = bundle.getString(MAP_TASK);
			// POSITION: the business is copied from the extras and drawn at once; no location is
			// requested until the go button is pressed.
			if (taskType.equals(POSITION)) {
				detailData.setLongitude(bundle.getDouble(LONGITUDE));
				detailData.setLatitude(bundle.getDouble(LATITUDE));
				detailData.setTitle(bundle.getString(BUSINESS_TITLE));
				detailData.setAddress(bundle.getString(BUSINESS_ADDRESS));
				detailData.setTelephone(bundle.getString(BUSINESS_TELEPHONE));
				detailData.setId(bundle.getInt(BUSINESS_ID));
				detailData.setThumbURL(bundle.getString("thumbURL"));
				System.out.println("BusinessMapActivity init longitude = " + detailData.getLongitude() + ", latitude = " + detailData.getLatitude());
				showPoints();
			}
			// LOCATION: nothing is drawn yet, and the loading view stays up until the fix arrives.
			if (taskType.equals(LOCATION)) {
				// 定位当前位置
				location();
			}
			// 事件监听
			backBtn.setOnClickListener(new OnCustomClickListener());
			searchBtn.setOnClickListener(new OnCustomClickListener());
			listBtn.setOnClickListener(new OnCustomClickListener());
			// The list screen is fed by search results, which exist only in LOCATION mode, so the
			// button is hidden otherwise.
			listBtn.setVisibility(taskType.equals(LOCATION) ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws from detailData and dataList: clears the overlay list, turns off zoom controls,
	 * clicks and double-tap zoom, adds the mode's markers and one red pin per search result, then
	 * refreshes. It runs once from init in POSITION mode and after each search in LOCATION mode.
	 */
	private void showPoints() {
		System.out.println("BusinessMapActivity showPoints mapView = " + mapView);
		loading.setVisibility(View.GONE);
		if (mapView != null) {
			if (mapView.getOverlays() != null) {
				mapView.getOverlays().clear();
			}
			mapView.setBuiltInZoomControls(false);
			mapView.setClickable(false);
			mapView.setDoubleClickZooming(false);
			if (detailData != null) {
				// In LOCATION mode detailData is the device fix, so it gets the search circle and
				// the current-position marker and becomes the map centre.
				if (getIntent().getStringExtra(MAP_TASK).equals(LOCATION)) {
					addBlueCircle();
					addLocationView(detailData);
					mapView.getController().setCenter(detailData.getGeoPoint());
				} else {
					System.out.println("BusinessMapActivity showPoints longitude = " + detailData.getLongitude() + ", latitude = " + detailData.getLatitude());
					// Pin and bubble each get their own copy, so neither tag is the object
					// location() later rewrites.
					addPointView(detailData.clone());
					addPop(detailData.clone());
				}
				mapView.getController().setZoom(MAP_LEVEL);
			}
			// dataList stays null in POSITION mode and after a search that failed before
			// assignment; then only the detailData markers are drawn.
			if (dataList != null && dataList.getInfoList() != null) {
				for (int i = 0; i < dataList.size(); i++) {
					addPointView(dataList.get(i));
				}
			}
			mapView.refresh();
		}
	}

	/**
	 * Runs the nearby search for detailData's position. doInBackground writes jsonData and
	 * dataList, and onPostExecute reads them afterwards, so these fields are the only channel
	 * between the two steps.
	 */
	class CustomTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				// Example: longitude 110.3 and latitude 20.0 give a query ending in
				// longitude=110.3&latitude=20.0&distance=500.
				String url = "http://api.example:88/api/appservices.php?action=business_circles&longitude=" + detailData.getLongitude() + "&latitude="
						+ detailData.getLatitude() + "&distance=" + AROUND_RADIUS;
				jsonData = HttpUtils.getContent(url);
				dataList = BusinessJsonParser.getMapPointList(jsonData);
			} catch (Exception e) {
				// A network or parse failure is only printed; dataList keeps whatever it held
				// before, possibly null.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			// An empty or failed search still reaches showPoints, so the circle and
			// current-position marker are drawn along with the no-results toast.
			if (dataList == null || dataList.size() <= 0) {
				showToast("附近无匹配商圈数据");
			}
			showPoints();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDestroy() {
		// Map lifecycle calls are forwarded before the superclass call, so the map pauses, resumes
		// and is destroyed with the activity.
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	/**
	 * Requests a device fix. On a non-null fix it stops the location client, records the city,
	 * moves detailData to the fix, and then either starts a nearby search (LOCATION) or opens the
	 * route (POSITION, reached only from the go button).
	 */
	private void location() {
		showToast("定位当前位置");
		ShiTingHaiNanApplication.getInstance().requestLocation(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				try {
					loading.setVisibility(View.GONE);
					// A null location only hides the loading view; the client is not stopped on
					// this path.
					if (location != null) {
						// 停止定位服务
						ShiTingHaiNanApplication.getInstance().stopLocationClient();
						// 设置当前城市名
						ShiTingHaiNanApplication.CURRENT_CITY = location.getCity();
						// 初始化地图覆盖物数据
						detailData.setLatitude(location.getLatitude());
						detailData.setLongitude(location.getLongitude());
						// 执行任务
						String taskType = getIntent().getStringExtra(MAP_TASK);
						if (taskType.equals(LOCATION)) {
							// cancel() is called on any earlier search task before the new one is
							// started.
							if (task != null) {
								task.cancel();
							}
							task = new CustomTask();
							task.execute();
						}
						// detailData now holds the device fix, so showRoute runs from here to the
						// business cloned into targetData.
						if (taskType.equals(POSITION)) {
							showRoute();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 添加图钉
	private void addPointView(BusinessMapPointData data) {
		ImageButton v = new ImageButton(BusinessMapActivity.this);
		// The business rides on the button's tag, so the click handler opens the matching bubble
		// without an index into dataList.
		v.setTag(data);
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_red_mark));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessMapPointData data = (BusinessMapPointData) v.getTag();
				addPop(data);
			}
		});
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, data.getGeoPoint(), Gravity.TOP);
		mapView.addView(v, layoutParams);
	}

	// 添加当前位置
	private void addLocationView(BusinessMapPointData data) {
		ImageButton v = new ImageButton(BusinessMapActivity.this);
		v.setTag(data);
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_currunt_mark));
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, data.getGeoPoint(), Gravity.TOP);
		mapView.addView(v, layoutParams);
	}

	// 添加气泡
	private void addPop(BusinessMapPointData data) {
		// Inflated without a parent; its placement comes from the MapView.LayoutParams built
		// below.
		View popView = getLayoutInflater().inflate(R.layout.business_map_pop_layout, null);
		TextView titleView = (TextView) popView.findViewById(R.id.business_map_pop_title_text);
		TextView telView = (TextView) popView.findViewById(R.id.business_map_pop_tel_text);
		TextView addrView = (TextView) popView.findViewById(R.id.business_map_pop_addr_text);
		ImageButton goBtn = (ImageButton) popView.findViewById(R.id.business_map_go_btn);
		// OnGoClickListener reads this tag and clones it into targetData.
		goBtn.setTag(data);
		titleView.setText(data.getTitle());
		telView.setText(data.getTelephone());
		addrView.setText(data.getAddress());
		goBtn.setOnClickListener(goListener);
		// Bottom-centre alignment places the bubble above the point, centred on it.
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, data.getGeoPoint(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(popView, layoutParams);
		mapView.setPop(popView);
		// Pans the map so the new bubble comes into view.
		mapView.getController().animateTo(data.getGeoPoint());
		System.out.println("BusinessMapActivity addPop longitude = " + data.getLongitude() + ", latitude = " + data.getLatitude());
	}

	// 添加蓝色气圈
	@SuppressLint("NewApi")
	private void addBlueCircle() {
		// 构建圆
		Geometry circleGeometry = new Geometry();
		// 设置圆心坐标和半径
		circleGeometry.setCircle(detailData.getGeoPoint(), AROUND_RADIUS);
		// 设置样式
		Symbol circleSymbol = new Symbol();
		// Color is an inner class of Symbol, so it is created through the Symbol instance; alpha
		// 80 makes the fill translucent so the map shows through.
		Symbol.Color circleColor = circleSymbol.new Color(getResources().getColor(R.color.blue));
		circleColor.alpha = 80;
		Symbol.Stroke circleStroke = new Symbol.Stroke(5, circleColor);
		circleSymbol.setSurface(circleColor, 1, 5, circleStroke);
		// 生成Graphic对象
		GraphicsOverlay circleOverlay = new GraphicsOverlay(mapView);
		circleOverlay.setData(new Graphic(circleGeometry, circleSymbol));
		// The map is refreshed here and again at the end of showPoints.
		if (mapView != null && mapView.getOverlays() != null) {
			mapView.getOverlays().add(circleOverlay);
			mapView.refresh();
		}
	}

	/**
	 * Builds the route request with the start from detailData and the end from targetData. If
	 * targetData is still null, the exception is caught and printed, and nothing opens.
	 */
	public void showRoute() {
		System.out.println("BusinessMapActivity showRoute ");
		try {
			Intent intent = new Intent(this, BusinessRouteActivity.class);
			intent.putExtra("startLongitude", detailData.getLongitude());
			intent.putExtra("startLatitude", detailData.getLatitude());
			intent.putExtra("endLongitude", targetData.getLongitude());
			intent.putExtra("endLatitude", targetData.getLatitude());
			// Clears the loading view that the go button showed.
			loading.setVisibility(View.GONE);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches by comparing view ids, so one class serves the back, search and list buttons.
	 */
	class OnCustomClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == backBtn.getId()) {
				finish();
			}

			if (v.getId() == searchBtn.getId()) {
				Intent intent = new Intent(BusinessMapActivity.this, BusinessSearchActivity.class);
				startActivity(intent);
			}

			if (v.getId() == listBtn.getId()) {
				try {
					Bundle bundle = getIntent().getExtras();
					String taskType = bundle.getString(MAP_TASK);
					Intent intent = new Intent(BusinessMapActivity.this, BusinessMapListActivity.class);
					// The raw JSON is passed instead of dataList; the list screen parses it again.
					intent.putExtra("jsonData", jsonData);
					intent.putExtra(MAP_TASK, taskType);
					intent.putExtra(LONGITUDE, detailData.getLongitude());
					intent.putExtra(LATITUDE, detailData.getLatitude());
					intent.putExtra(BUSINESS_ADDRESS, detailData.getAddress());
					intent.putExtra(BUSINESS_ID, detailData.getId());
					intent.putExtra(BUSINESS_TELEPHONE, detailData.getTelephone());
					intent.putExtra(BUSINESS_TITLE, detailData.getTitle());
					intent.putExtra("thumbURL", bundle.getString("thumbURL"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	class OnGoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				System.out.println("OnGoClickListener");
				// In POSITION mode the tag is a copy of the business, so the device fix that
				// location() writes into detailData leaves the route's end in place.
				targetData = ((BusinessMapPointData) v.getTag()).clone();
				if (targetData != null) {
					// Stays visible until showRoute hides it.
					loading.setVisibility(View.VISIBLE);
					// 执行任务
					String taskType = getIntent().getStringExtra(MAP_TASK);
					if (taskType.equals(LOCATION)) {
						showRoute();
					}
					if (taskType.equals(POSITION)) {
						location();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
