/*
 * One video or audio item of a report: its link and whether it can be played, with available false
 * until it is set.
 */
package com.torvevo.hainan.view.baoliao.bean;

/**
 * 爆料中的一个视频或音频；available 为已转码可播放
 */
public class Media {

	private String url;
	private boolean available;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isAvailable() {
		return available;
	}
	public void setAvailable(boolean available) {
		this.available = available;
	}
}
