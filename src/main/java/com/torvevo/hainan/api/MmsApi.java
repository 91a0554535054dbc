/*
 * Fetches the home page's newest approved disclosures as raw text through HttpUtils.requestGet,
 * which yields null on failure.
 */
package com.torvevo.hainan.api;

import com.torvevo.hainan.utils.Constants;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.Rein;

/**
 * MMS 接口请求
 */
public class MmsApi {

	/**
	 * 首页爆料：所有类目中最新审核通过的 num 条
	 */
	public static String getHomeIndexBaoliao(int num, Rein rein) {
		// An empty categoryId spans all categories, and page 1 with perPage=num gives the newest
		// num items.
		String url = Constants.BASE_URL_MMS + "disclose/listApprovedProgramByCategoryId.jspa?categoryId=&page=1&perPage=" + num;
		return HttpUtils.requestGet(url, rein);
	}
}
