/*
 * Holds one shared playlist of content in static fields and walks it forward and back for
 * continuous playback. setList stores the list and its adapter. getNextItem and getLastItem step
 * currentIndex through setCurrentIndex, which records the previous index, updates the selected
 * content and asks the adapter to refresh its selection. clear resets both indexes and empties the
 * adapter.
 */
package com.torvevo.hainan.handler;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.view.base.BaseListAdapterInterface;

import java.util.ArrayList;

public class VideoPlaylistHandler {
	private static ArrayList<Content> list = null;

	/**
	 * -1 means nothing is playing yet, so the first getNextItem returns item 0.
	 */
	private static int currentIndex = -1; // 播放中节目的 索引

	private static int lastIndex = -1; // 上次点击的 播放节目的 索引

	private static BaseListAdapterInterface adapter;

	private static Content selectedContent;

	public static ArrayList<Content> getList() {
		return list;
	}

	/**
	 * 设置联播节目列表
	 * 
	 * @param list
	 * @param adapter
	 *            相关的listadapter 方便设置选中
	 */
	public static void setList(ArrayList<Content> list, BaseListAdapterInterface adapter) {
		// If either argument is null, the previous list and adapter stay in place; the indexes are
		// not reset here.
		if (list == null || adapter == null)
			return;
		VideoPlaylistHandler.adapter = adapter;
		VideoPlaylistHandler.list = list;

	}

	public static int getSize() {
		return list == null ? 0 : list.size();
	}

	public static Content getItem(int position) {
		return (list != null && position < list.size()) ? list.get(position) : null;
	}

	/**
	 * 获取下一条数据
	 * 
	 * @return
	 */
	public static Object getNextItem() {
		System.out.println(" 联播节目列表  获取下一条数据 ");
		Content next = null;
		// 是否已经到列表尾部
		if (list == null) {

			// With no list, or at the last item, the index stays where it is, the selection
			// becomes null and null is returned.
			setSelectedContent(null);

		} else if (currentIndex >= list.size() - 1) {// 到最后一项

			setSelectedContent(null);

		} else {
			// 设置当前索引，并设置当前选中的内容
			setCurrentIndex(currentIndex + 1);
			next = list.get(currentIndex);

		}

		return next;

	}

	/**
	 * 获取上一条数据
	 * 
	 * @return
	 */
	public static Object getLastItem() {
		System.out.println(" 联播节目列表  获取上一条数据 ");
		Content previous = null;
		// 是否已经到列表头部
		if (list == null) {

			setSelectedContent(null);

		} else if (currentIndex < 1) {// 到第一项

			setSelectedContent(null);

		} else {
			// 设置当前索引，并设置当前选中的内容
			setCurrentIndex(currentIndex - 1);
			previous = list.get(currentIndex);

		}

		return previous;

	}

	/**
	 * 清空联播
	 */
	public static void clear() {
		System.out.println("清空联播列表。");
		lastIndex = -1;
		currentIndex = -1;
		list = null;
		if (adapter != null) {
			adapter.clearList();
		}
	}

	public static int getCurrentIndex() {
		return currentIndex;
	}

	public static void setCurrentIndex(int currentIndex) {
		lastIndex = VideoPlaylistHandler.currentIndex;
		VideoPlaylistHandler.currentIndex = currentIndex;
		System.out.println("currentIndex======" + currentIndex);
		// An index past the end changes the indexes but not the selection, and it skips the
		// adapter refresh; -1 clears the selection.
		if (list != null && list.size() > currentIndex) {
			if (currentIndex > -1)
				setSelectedContent(list.get(currentIndex));
			else
				setSelectedContent(null);
			adapter.resetSelected();
		}
	}

	public static Content getSelectedContent() {
		return selectedContent;
	}

	private static void setSelectedContent(Content selectedContent) {
		VideoPlaylistHandler.selectedContent = selectedContent;
	}

	public static int getLastIndex() {
		return lastIndex;
	}

}
