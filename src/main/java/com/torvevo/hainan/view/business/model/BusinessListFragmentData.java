/*
 * Carries one page of a merchant list result: the ordinary entries, the pinned entries and the
 * Page value that came with them, each stored and returned as is with no copying or null checks.
 */
package com.torvevo.hainan.view.business.model;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;

import java.util.List;

/**
 * 优惠信息列表实体类，包含普通优惠信息列表和置顶优惠信息列表两个列表
 */
public class BusinessListFragmentData {
	/** 普通商户列表*/
	private List<Content> contentList;
	/** 置顶商户列表*/
	private List<Content> topList;
	/** 页面信息*/
	private Page page;
	
	public void setContentList(List<Content> value) {
		this.contentList = value;
	}
	public List<Content> getContentList() {
		return this.contentList;
	}
	public void setTopList(List<Content> value) {
		this.topList = value;
	}
	public List<Content> getTopList() {
		return this.topList;
	}
	public void setPage(Page value) {
		this.page = value;
	}
	public Page getPage() {
		return this.page;
	}
}
