/*
 * Immutable pair of an id and a display name for one report category, set once in the constructor
 * and only read afterwards.
 */
package com.torvevo.hainan.view.baoliao.bean;

/**
 * 爆料分类
 */
public class Category {

	private String id;
	private String name;

	public Category(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
