/*
 * Extends org.json.JSONObject so that typed getters return a default when a key is missing or
 * holds JSON null: "", 0, false, or a new empty object or array. isNullValue makes that decision,
 * and each getter asks it before calling the parent getter. Nested objects are copied into this
 * class, so the defaults also apply one level down. A value of the wrong type still throws, as in
 * the parent.
 */
package com.torvevo.hainan.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

public class JSONObject extends org.json.JSONObject {
	public JSONObject() throws JSONException {
		super();
	}

	public JSONObject(JSONTokener x) throws JSONException 
	{
		super(x);
	}
	
	public JSONObject(Map<?, ?> copyFrom)throws JSONException
	{
		super(copyFrom);
	}
	
	public JSONObject(JSONObject jo, String[] names) throws JSONException
	{
		super(jo,names);
	}

	public JSONObject(String json) throws JSONException {
		super(json);
	}

	/**
	 * Defaults to true, so a lookup that throws is treated as null. isNull already covers both a
	 * missing key and NULL.
	 */
	public boolean isNullValue(String key) {
		boolean isNull = true;

		try {
			isNull = this.isNull(key) || (this.get(key) == JSONObject.NULL);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isNull;
	}

	/**
	 * Both {"a":null} and {} give "" for key "a".
	 */
	public String getString(String key) throws JSONException {
		String value = "";

		if (!this.isNullValue(key)) {
			value = super.getString(key);
		}

		return value;
	}

	public int getInt(String key) throws JSONException {
		int value = 0;

		if (!this.isNullValue(key)) {
			value = super.getInt(key);
		}

		return value;
	}

	public boolean getBoolean(String key) throws JSONException {
		boolean value = false;

		if (!this.isNullValue(key)) {
			value = super.getBoolean(key);
		}

		return value;
	}

	public double getDouble(String key) throws JSONException {
		double value = 0;

		if (!this.isNullValue(key)) {
			value = super.getDouble(key);
		}

		return value;
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		JSONArray jsoArr;
		
		if(this.isNullValue(key))
		{
			jsoArr = new JSONArray();
		}
		else
		{
			jsoArr = new JSONArray();
			
			org.json.JSONArray ja = super.getJSONArray(key);
			
			for(int i = 0; i < ja.length(); i++)
			{
				// ja.get returns Object, so copy(Object) is chosen and each element is put back
				// unchanged; a nested object stays a plain org.json.JSONObject.
				Object jo = new JSONObject().copy(ja.get(i));
				
				jsoArr.put(i, jo);
			}
		}
		
		return jsoArr;
	}
	
	public JSONObject getJSONObject(String key) throws JSONException
	{
		// A present object is returned as a shallow copy of this class.
		return this.isNullValue(key)?new JSONObject():copy(super.getJSONObject(key));
	}
	
	public long getLong(String key) throws JSONException
	{
		long value = 0;

		if (!this.isNullValue(key)) {
			value = super.getLong(key);
		}

		return value;
	}
	
	/**
	 * Copies only the top-level keys; nested values are shared with the source, not duplicated.
	 */
	public JSONObject copy(org.json.JSONObject jo) throws JSONException
	{
		org.json.JSONArray keys = jo.names();
		JSONObject clone = new JSONObject();
		
		// 空对象没有键，names()返回null
		if (keys == null)
			return clone;
		
		for(int i = 0; i < keys.length(); i++)
			clone.put(keys.getString(i), jo.get(keys.getString(i)));
		
		return clone;
	}
	
	/**
	 * Chosen whenever the argument's static type is Object, and returns the argument itself.
	 */
	public Object copy(Object jo) throws JSONException
	{
		return jo;
	}
}
