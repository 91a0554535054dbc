/*
 * Shows a route from a start point to an end point on a Baidu map, with the route's text in a
 * paged view below it. The coordinates arrive as doubles in the launching intent's extras, and
 * init turns them into plan nodes, binds an MKSearch with this activity as listener and asks for a
 * driving route. The car, bus and walk buttons call getRoute, which records the chosen type in
 * currentType and starts an asynchronous search. The matching route callback draws the first plan
 * and rebuilds the text adapter, and ignores any result whose type is no longer current.
 */
package com.torvevo.hainan.view.business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.hainan.R;
import com.torvevo.hainan.app.ShiTingHaiNanApplication;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.business.adapter.BusinessTextAdapter;
import com.torvevo.hainan.view.business.widget.CustomMapView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 商家到目的正的路线界面，此界面用百度SDK
 */
public class BusinessRouteActivity extends BasePopActivity implements MKSearchListener {
	
	/**
	 * Route types passed to getRoute and held in currentType; changeButtonIcon switches on the
	 * same three values.
	 */
	public final static int CAR = 1;
	public final static int BUS = 2;
	public final static int WALK = 3;
	
	/**
	 * Loading overlay, shown when a search starts and hidden when the current type's result
	 * arrives or a search is refused.
	 */
	private RelativeLayout loading;
	private CustomMapView mapView;
	private ImageButton backBtn, carBtn, busBtn, walkBtn;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	/**
	 * Both nodes are created here but get their pt only in init; the distance checks in getRoute
	 * and the animateTo in every callback read start.pt.
	 */
	private MKPlanNode start = new MKPlanNode(), end = new MKPlanNode();
	
	private MKSearch mkSearch; // 百度路线搜索api
	private BusinessTextAdapter adapter; // 路线文字说明适配器
	/**
	 * Written only by getRoute once a search is actually started, and read by every route callback
	 * and by changeButtonIcon.
	 */
	private int currentType = CAR; // 当前查询的路线，默认是查询汽车路线
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception from view lookup or init is printed and swallowed, so the activity stays
		// open with whatever views were found.
		try {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.activity_business_route);
			loading = (RelativeLayout) findViewById(R.id.loading_layout);
			backBtn = (ImageButton) findViewById(R.id.business_route_back_button);
			carBtn = (ImageButton) findViewById(R.id.business_car_btn);
			busBtn = (ImageButton) findViewById(R.id.business_bus_btn);
			walkBtn = (ImageButton) findViewById(R.id.business_walk_btn);
			viewPager = (ViewPager) findViewById(R.id.recommend_viewpaper);
			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			mapView = (CustomMapView) findViewById(R.id.business_route_map);
			this.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化
	 */
	@Override
	protected void init() {
		// If the intent carries no extras, bundle is null and the first read throws; the exception
		// is printed, so no listeners are attached and no route is requested.
		try {
			
			// 接收启动参数中的终点和起点信息
			Bundle bundle = getIntent().getExtras();
			// GeoPoint takes integer microdegrees, so each degree value is scaled by 1e6 and
			// truncated toward zero, for example 20.0441 becomes 20044100; a missing key reads as
			// 0.0.
			start.pt = new GeoPoint((int)(bundle.getDouble("startLatitude") * 1e6), (int)(bundle.getDouble("startLongitude") * 1e6));
			end.pt = new GeoPoint((int)(bundle.getDouble("endLatitude") * 1e6), (int)(bundle.getDouble("endLongitude") * 1e6));
			
			// 实例化百度地图路线搜索api
			mkSearch = new MKSearch();
			// The search uses the application's shared map manager, and this activity receives all
			// of its callbacks.
			mkSearch.init(ShiTingHaiNanApplication.getInstance().mBMapManager, this);
			
			System.out.println("BusinessRouteActivity init startLatitude = " + bundle.getDouble("startLatitude"));
			System.out.println("BusinessRouteActivity init startLongitude = " + bundle.getDouble("startLongitude"));
			System.out.println("BusinessRouteActivity init endLatitude = " + bundle.getDouble("endLatitude"));
			System.out.println("BusinessRouteActivity init endLongitude = " + bundle.getDouble("endLongitude"));
			
			// 设置返回和控制路线查询类型按钮事件监听
			backBtn.setOnClickListener(new OnCustomClickListener());
			carBtn.setOnClickListener(new OnCustomClickListener());
			busBtn.setOnClickListener(new OnCustomClickListener());
			walkBtn.setOnClickListener(new OnCustomClickListener());
			getRoute(currentType); // 默认是查询车辆路线
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A fresh adapter is built for each successful result and the indicator is reattached, so the
	 * pages match the latest route rather than an earlier one.
	 */
	private void createAdapter() {
		adapter = new BusinessTextAdapter(this);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
	}
	
	/**
	 * currentType is set just before a search starts, so a late result for the type chosen earlier
	 * is ignored by its callback. A refused search leaves it as it was, so a pending result still
	 * shows.
	 */
	private void getRoute(final int type) {
		try {
			// Map gestures are turned off while a search runs; loading stays visible until the
			// current type's callback or a refusal hides it.
			loading.setVisibility(View.VISIBLE);
			mapView.setBuiltInZoomControls(false);
			mapView.setClickable(false);
			mapView.setDoubleClickZooming(false);
			if(type == CAR) { // 查询车辆路线
				System.out.println("BusinessRouteActivity getRoute type == CAR");
				currentType = type;
				// The city arguments are null, so the search relies on the points in start and
				// end.
				mkSearch.setDrivingPolicy(0);
				mkSearch.drivingSearch(null, start, null, end);
			}
			if(type == BUS) { // 查询公交路线
				// The distance is in meters, so the limit is 100 km. When it is exceeded the old
				// overlay and currentType stay.
				double distance = DistanceUtil.getDistance(start.pt, end.pt);
				if(distance > 100000) { // 大于100公里
					loading.setVisibility(View.GONE);
					showToast("抱歉，由于距离过远系统无法为你提供公交路线");
					return;
				}
				System.out.println("BusinessRouteActivity getRoute type == BUS, city = " + ShiTingHaiNanApplication.CURRENT_CITY);
				currentType = type;
				mkSearch.setTransitPolicy(3);
				// Both ends of the transit search are looked up in a single city, the
				// application's CURRENT_CITY.
				mkSearch.transitSearch(ShiTingHaiNanApplication.CURRENT_CITY, start, end);
			}
			// Walking uses the same 100 km cut-off as transit; beyond it loading is hidden and the
			// previous route and currentType stay.
			if(type == WALK) { // 查询步行路线
				double distance = DistanceUtil.getDistance(start.pt, end.pt);
				if(distance > 100000) { // 大于100公里
					loading.setVisibility(View.GONE);
					showToast("抱歉，由于距离过远系统无法你提供步行路线");
					return;
				}
				System.out.println("BusinessRouteActivity getRoute type == WALK");
				currentType = type;
				mkSearch.setDrivingPolicy(0);
				mkSearch.walkingSearch(null, start, null, end);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class OnCustomClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each branch compares the clicked view's id with a button's id; the back button
			// finishes the activity and the others start a search for their type.
			if(v.getId() == backBtn.getId()) {
				BusinessRouteActivity.this.finish();
			}
			if(v.getId() == carBtn.getId()) {
				getRoute(CAR);
			}
			if(v.getId() == busBtn.getId()) {
				getRoute(BUS);
			}
			if(v.getId() == walkBtn.getId()) {
				getRoute(WALK);
			}
			// This also runs after the back button. The buttons reflect currentType, which a BUS or
			// WALK refused for distance leaves unchanged.
			changeButtonIcon();
		}
		
		@SuppressWarnings("deprecation")
		private void changeButtonIcon() {
			// All three buttons are first set to their press drawable, then only the one matching
			// currentType is set to its normal drawable, so exactly one button differs.
			carBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_route_car_press));
			busBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_route_bus_press));
			walkBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_route_walk_press));
			switch (currentType) {
				case CAR: carBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_route_car_normal)); break;
				case BUS: busBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_route_bus_normal)); break;
				case WALK: walkBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_route_walk_normal)); break;
			}
		}
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
		System.out.println("BusinessRouteActivity onGetDrivingRouteResult result = " + result);
		// A result for a type the user has since left is dropped here and loading is left as it
		// is, so the newer search still controls the overlay and spinner.
		if(currentType != CAR) return;
		loading.setVisibility(View.GONE);
		// Error 4 has its own message; any other non-zero error, or a null result with error 0,
		// falls to the generic message.
		if (iError == 4) {
			showToast("驾车起点不详");
		} else if (iError == 0 && result != null) {
			RouteOverlay routeOverlay = new RouteOverlay(this, mapView);
			// Only the first route of the first plan is drawn, and overlays are cleared before
			// adding, so one route shows at a time.
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			mapView.getOverlays().clear();
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();
			// The map zooms to level 18 and centres on the start point, not on the middle of the
			// route.
			mapView.getController().setZoom(18);
			mapView.getController().animateTo(start.pt);
			// 设置路线文字信息
			createAdapter();
			adapter.setDrivingResult(result);
			adapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
		} else {
			showToast("抱歉,百度地图无法提供您需要的驾车路线图");
		}
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
		System.out.println("BusinessRouteActivity onGetTransitRouteResult result = " + result + ", iError = " + iError);
		if(currentType != BUS) return;
		loading.setVisibility(View.GONE);
		if (iError == 4) {
			showToast("公交起点不详");
		} else if (iError == 0 && result != null) {
			TransitOverlay routeOverlay = new TransitOverlay(this, mapView);
			routeOverlay.setData(result.getPlan(0));
			mapView.getOverlays().clear();
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();
			// Transit routes use a wider zoom of 14, against 18 for driving and walking.
			mapView.getController().setZoom(14);
			mapView.getController().animateTo(start.pt);
			// 更新公交路线
			createAdapter();
			adapter.setTransitResult(result);
			adapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
		} else {
			showToast("抱歉,百度地图无法提供您需要的公交路线图");
		}
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
		System.out.println("BusinessRouteActivity onGetWalkingRouteResult result = " + result);
		if(currentType != WALK) return;
		loading.setVisibility(View.GONE);
		if (iError == 4) {
			showToast("步行起点不详");
		} else if (iError == 0 && result != null) {
			RouteOverlay routeOverlay = new RouteOverlay(this, mapView);
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			mapView.getOverlays().clear();
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();
			mapView.getController().setZoom(18);
			mapView.getController().animateTo(start.pt);
			// 设置路线文字信息
			createAdapter();
			// Same flow as the driving callback, with walking text in the adapter.
			adapter.setWalkingResult(result);
			adapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
		} else {
			showToast("抱歉,百度地图无法提供您需要的步行路线图");
		}
	}

	/**
	 * The remaining listener callbacks are empty because only route searches are issued here.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int iError) {}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {}
	
	@Override
	public void finish() {
		try {
			// Overlays are cleared before the activity closes; the finally block makes
			// super.finish run even if clearing throws.
			if(mapView != null && mapView.getOverlays() != null) {
				mapView.getOverlays().clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.finish();
		}
	}
	
	
}
