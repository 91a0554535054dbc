/*
 * Draft of a report kept while moving between fragments: title, body, keyword, a category number,
 * a voice recording path, and attached file paths with their type number. Every field starts as
 * null or 0 until it is set. setFiles stores the caller's list itself, so later changes to that
 * list show up in the draft.
 */
package com.torvevo.hainan.view.baoliao.bean;

import java.util.List;

/**
 * Fragment之间转换存储的保留的数据（爆料草稿）
 */
public class SaveContentModle {

	private String title;
	private String content;
	private String keyWord;
	private int category;
	private String voicePath;
	private List<String> files;
	private int fileType;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public String getVoicePath() {
		return voicePath;
	}
	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}
	public List<String> getFiles() {
		return files;
	}
	public void setFiles(List<String> files) {
		this.files = files;
	}
	public int getFileType() {
		return fileType;
	}
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
}
