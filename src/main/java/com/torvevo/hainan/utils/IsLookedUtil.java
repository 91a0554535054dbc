/*
 * Saves a content item into the viewing-history database unless a row with its id already exists.
 * Items whose id is 0 are skipped, and database errors are printed, not passed on.
 */
package com.torvevo.hainan.utils;

import android.content.Context;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.database.HistoryService;

public class IsLookedUtil {

	private static HistoryService hisService;
	private static int contentId;

	public static void isLookedStatus(Content content, Context ctx) {
		contentId = content.getId();
		hisService = new HistoryService(ctx);
		// The count check stops repeat views from adding duplicate rows.
		if (contentId != 0) {
			try {
				if (hisService.getCountByNewsId(contentId) == 0) {
					// 将新闻内容存储至数据库
					hisService.insert(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
