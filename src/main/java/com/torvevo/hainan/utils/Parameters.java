/*
 * Collects request parameters in insertion order and stores each value as String.valueOf text, so
 * a null value becomes the text null.
 */
package com.torvevo.hainan.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按加入顺序保存的请求参数
 */
public class Parameters {
	final List<Parameter> list = new ArrayList<Parameter>();

	public void add(String name, Object value) {
		list.add(new Parameter(name, String.valueOf(value)));
	}
}
