/*
 * A poll with its text, image, ended flag, vote total and option list. The id is stored as the
 * string voteid: the int setId and getId convert to and from it, so lists that give the id as a
 * number and replies that give it as text fill the same field.
 */
package com.torvevo.hainan.view.vote.bean;

import java.util.ArrayList;

/**
 * 投票。列表中以 int 的 setId、投票回复和本地库中以 String 的 setVoteid 给出的是同一个 voteid。
 */
public class Vote {

	private String voteid;
	private int voteType;
	private String title;
	/**
	 * Nonzero means ended; the list shows results only and hides submit.
	 */
	private int over;
	private int total;
	private String content;
	private String question;
	private String imgURL;
	private int contentId;
	private int contentType;
	private String contentTitle;
	/**
	 * Starts as an empty list because the adapter iterates it for every row, so it must not be set
	 * to null.
	 */
	private ArrayList<VoteOption> optionList = new ArrayList<VoteOption>();

	public int getId() {
		// Integer.parseInt throws NumberFormatException when voteid is null or not a whole number.
		return Integer.parseInt(voteid);
	}
	public void setId(int id) {
		// For example, setId(42) stores "42", which equals a voteid given as "42" elsewhere.
		voteid = String.valueOf(id);
	}
	public String getVoteid() {
		return voteid;
	}
	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}
	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getOver() {
		return over;
	}
	public void setOver(int over) {
		this.over = over;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getImgURL() {
		return imgURL;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	public ArrayList<VoteOption> getOptionList() {
		return optionList;
	}
	public void setOptionList(ArrayList<VoteOption> optionList) {
		this.optionList = optionList;
	}
}
