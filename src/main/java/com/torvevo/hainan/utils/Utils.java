/*
 * Static helpers for date and time text, screen sizes, the local IPv4 address and the app version;
 * no method keeps state between calls.
 */
package com.torvevo.hainan.utils;

import android.app.Activity;
import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 常用工具方法
 */
public class Utils {

	public static String formatData(Date date, String pattern) {
		// A new formatter is built on each call, so concurrent callers never share one.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 毫秒转为 分:秒，满一小时为 时:分:秒
	 */
	public static String formatTime(int millis) {
		// 3725000 ms gives 1 h, 2 m and 5 s, so 01:02:05; 65000 ms gives 01:05.
		int seconds = millis / 1000;
		int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
	}

	/**
	 * 节目开始时间（时:分[:秒]，前面可带日期）只留 时:分
	 */
	public static String cutDate(String time) {
		// With no space, lastIndexOf gives -1 and the whole string is kept; 20140501 08:30:00
		// becomes 08:30.
		String hms = time.substring(time.lastIndexOf(' ') + 1);
		return hms.length() > 5 ? hms.substring(0, 5) : hms;
	}

	/**
	 * 时:分[:秒]（前面可带日期）转为当天的秒数
	 */
	public static int timeToSeconds(String time) {
		String[] hms = time.substring(time.lastIndexOf(' ') + 1).split(":");
		int seconds = 0;
		for (int i = 0; i < 3; i++) {
			// Missing parts count as zero: 08:30 gives (8 * 60 + 30) * 60 = 30600.
			seconds = seconds * 60 + (i < hms.length ? Integer.parseInt(hms[i]) : 0);
		}
		return seconds;
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 gives 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getStatusHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return activity.getResources().getDimensionPixelSize(id);
	}

	/**
	 * 本机的 IPv4 地址，没有时返回 null
	 */
	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback 4-byte address in enumeration order; any failure
			// yields null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 包括今天在内的七天，最早的在前
	 */
	public static List<Date> getSevenDaysDate() {
		List<Date> list = new ArrayList<Date>();
		for (int i = 6; i >= 0; i--) {
			// A fresh Calendar on each pass keeps the current time of day; i runs from 6 to 0, so
			// the oldest date comes first.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -i);
			list.add(c.getTime());
		}
		return list;
	}

	/**
	 * 今天的日期，格式与节目单的日期相同，如 20140501
	 */
	public static String getToday() {
		return formatData(new Date(), "yyyyMMdd");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
