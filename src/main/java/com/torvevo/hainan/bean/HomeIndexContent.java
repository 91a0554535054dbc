/*
 * Groups the home page's content by section, one ArrayList<Content> per section, as a plain
 * container filled through setters. Lists are stored and returned by reference, so a caller that
 * edits a returned list changes this object's state. Any list that is never set stays null, so
 * readers must null-check it. albumList has a setter but no getter, so albums can be stored but
 * not read back through this class.
 */
package com.torvevo.hainan.bean;

import java.util.ArrayList;

/**
 * 首页各栏目的内容列表
 */
public class HomeIndexContent {

	/**
	 * Each list is typed to Content, so entries of a subclass such as BusinessContent are only
	 * guaranteed to expose Content's accessors.
	 */
	private ArrayList<Content> recommendedList;
	private ArrayList<Content> toplineList;
	private ArrayList<Content> albumList;
	private ArrayList<Content> newsList;
	private ArrayList<Content> livehoodList;
	private ArrayList<Content> travelList;
	private ArrayList<Content> lifeList;
	private ArrayList<Content> storyList;
	private ArrayList<Content> varietyList;
	private ArrayList<Content> voteList;
	/**
	 * Business entries are typed as Content, so a cast is needed on read to reach BusinessContent
	 * fields such as address or coordinates.
	 */
	private ArrayList<Content> businessList;

	public ArrayList<Content> getRecommendedList() {
		return recommendedList;
	}
	public void setRecommendedList(ArrayList<Content> recommendedList) {
		this.recommendedList = recommendedList;
	}
	public ArrayList<Content> getToplineList() {
		return toplineList;
	}
	public void setToplineList(ArrayList<Content> toplineList) {
		this.toplineList = toplineList;
	}
	public void setAlbumList(ArrayList<Content> albumList) {
		this.albumList = albumList;
	}
	public ArrayList<Content> getNewsList() {
		return newsList;
	}
	public void setNewsList(ArrayList<Content> newsList) {
		this.newsList = newsList;
	}
	public ArrayList<Content> getLivehoodList() {
		return livehoodList;
	}
	public void setLivehoodList(ArrayList<Content> livehoodList) {
		this.livehoodList = livehoodList;
	}
	public ArrayList<Content> getTravelList() {
		return travelList;
	}
	public void setTravelList(ArrayList<Content> travelList) {
		this.travelList = travelList;
	}
	public ArrayList<Content> getLifeList() {
		return lifeList;
	}
	public void setLifeList(ArrayList<Content> lifeList) {
		this.lifeList = lifeList;
	}
	public ArrayList<Content> getStoryList() {
		return storyList;
	}
	public void setStoryList(ArrayList<Content> storyList) {
		this.storyList = storyList;
	}
	public ArrayList<Content> getVarietyList() {
		return varietyList;
	}
	public void setVarietyList(ArrayList<Content> varietyList) {
		this.varietyList = varietyList;
	}
	public ArrayList<Content> getVoteList() {
		return voteList;
	}
	public void setVoteList(ArrayList<Content> voteList) {
		this.voteList = voteList;
	}
	public ArrayList<Content> getBusinessList() {
		return businessList;
	}
	public void setBusinessList(ArrayList<Content> businessList) {
		this.businessList = businessList;
	}
}
