/*
 * Wraps one private SharedPreferences file, opened once in the constructor, and reads int and
 * boolean values, returning the given default when a key is absent.
 */
package com.torvevo.hainan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取指定名称的 SharedPreferences
 */
public class SharedPreferencesHelper {
	private SharedPreferences sp;

	public SharedPreferencesHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public int getIntValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
