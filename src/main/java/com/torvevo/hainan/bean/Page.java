/*
 * Tracks paging state for list requests. Pages count from 1, perPage comes from Constants.PAGENUM,
 * and callers advance, reset or roll back the current page.
 */
package com.torvevo.hainan.bean;

import com.torvevo.hainan.utils.Constants;

/**
 * 分页：第一页为1，每页条数为Constants.PAGENUM
 */
public class Page {

	private int currentPage = 1;
	/**
	 * Parsed once for each Page when it is built; a non-numeric PAGENUM throws
	 * NumberFormatException here.
	 */
	private int perPage = Integer.parseInt(Constants.PAGENUM);
	private int totalPage;
	private int total;

	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getPerPage() {
		return perPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public boolean isFirstPage() {
		return currentPage == 1;
	}
	public void setFirstPage() {
		currentPage = 1;
	}
	public void nextPage() {
		currentPage++;
	}
	/** 回退一页，不低于第一页 */
	public void rollBackPage() {
		if (currentPage > 1) {
			currentPage--;
		}
	}
}
