/*
 * Three connectivity states: none, Wi-Fi or mobile data.
 */
package com.torvevo.hainan.utils;

/**
 * 网络类型
 */
public enum NetworkType {
	NONE, WIFI, MOBILE
}
