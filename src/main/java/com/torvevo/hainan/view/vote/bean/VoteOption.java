/*
 * One poll option: an id that becomes the radio button tag on submit, a title, and a percent kept
 * as text and shown after the title.
 */
package com.torvevo.hainan.view.vote.bean;

/**
 * 投票选项；percent 为服务端给出的百分比文字
 */
public class VoteOption {

	private String id;
	private String title;
	private String percent;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
}
