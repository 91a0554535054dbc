/*
 * Plain holder for an app entry's name, icon, url and package name. packageName has a setter but
 * no getter.
 */
package com.torvevo.hainan.bean;

/**
 * 天翼4G应用
 */
public class App {

	private String name;
	private String icon;
	private String url;
	private String packageName;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
