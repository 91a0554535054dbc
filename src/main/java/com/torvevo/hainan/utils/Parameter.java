/*
 * One fixed name and value pair used in request parameter lists.
 */
package com.torvevo.hainan.utils;

/**
 * 一个请求参数（名称和值）
 */
public class Parameter {
	final String name;
	final String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
