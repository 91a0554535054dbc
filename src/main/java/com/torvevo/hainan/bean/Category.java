/*
 * Serializable category with an int id and a title. The id may also be set from the server's
 * string form.
 */
package com.torvevo.hainan.bean;

import java.io.Serializable;

/**
 * 栏目分类
 */
public class Category implements Serializable {

	private int id;
	private String title;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/** 服务端返回的字符串ID */
	public void setId(String id) {
		// Integer.parseInt throws NumberFormatException for null, empty or non-numeric ids.
		this.id = Integer.parseInt(id);
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
