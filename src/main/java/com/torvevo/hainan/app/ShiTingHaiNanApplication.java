/*
 * Application subclass that, when the process starts, sets up the image loader, the map manager
 * and a location client that asks for addresses, and exposes itself through a static instance.
 * requestLocation keeps at most one registered listener, swapping out the previous one before it
 * starts the client, and stopLocationClient ends locating. onCreate must have run before
 * getInstance or either location method is used, because those fields are assigned there.
 */
package com.torvevo.hainan.app;

import android.app.Application;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器、地图管理器和定位。
 */
public class ShiTingHaiNanApplication extends Application {

	/**
	 * Shared static slot for the current city; nothing in this class writes to it.
	 */
	public static String CURRENT_CITY;

	private static ShiTingHaiNanApplication instance;

	public BMapManager mBMapManager;

	private LocationClient locationClient;
	private BDLocationListener locationListener;

	public static ShiTingHaiNanApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mBMapManager = new BMapManager(this);
		mBMapManager.init(null);
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	/** 定位一次，结果交给listener */
	public void requestLocation(BDLocationListener listener) {
		if (locationListener != null) {
			locationClient.unRegisterLocationListener(locationListener);
		}
		locationListener = listener;
		locationClient.registerLocationListener(listener);
		locationClient.start();
	}

	public void stopLocationClient() {
		locationClient.stop();
	}
}
