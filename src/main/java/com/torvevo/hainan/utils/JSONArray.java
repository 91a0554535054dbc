/*
 * Wraps org.json.JSONArray so element getters return this package's JSONObject and JSONArray,
 * whose getters give defaults instead of throwing on null.
 */
package com.torvevo.hainan.utils;

import org.json.JSONException;

public class JSONArray extends org.json.JSONArray 
{
	public JSONArray() throws JSONException 
	{
		
	}
	
	public JSONArray(String json) throws JSONException 
	{
		super(json);
		
	}
	
	/**
	 * Returns a shallow copy of the stored object, not the stored object itself.
	 */
	public JSONObject getJSONObject(int idx) throws JSONException
	{
		org.json.JSONObject jo = super.getJSONObject(idx);
		
		return new JSONObject().copy(jo);
	}
	
	/**
	 * Every element of the inner array must be an object, or getJSONObject throws.
	 */
	public JSONArray getJSONArray(int idx) throws JSONException{
		org.json.JSONArray ja = super.getJSONArray(idx);
		JSONArray array = new JSONArray();
		
		for(int i = 0; i < ja.length(); i++)
		{
			org.json.JSONObject jo = ja.getJSONObject(i);
			JSONObject object = new JSONObject().copy(jo);
			
			array.put(i, object);
		}
		return array;
	}
}
