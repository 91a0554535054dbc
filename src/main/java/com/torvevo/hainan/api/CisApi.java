/*
 * Builds GET requests against one fixed service endpoint, choosing the server operation through
 * the action query parameter, and returns the response text from HttpUtils.requestGet without
 * parsing it. Some methods join the query string by hand. Others collect key/value pairs in a
 * Parameters object and pass them with the base URL through the private requestGet helper, and
 * setPageParams adds the paging values from a Page. The Rein argument is passed on to HttpUtils
 * unchanged by every method.
 */
package com.torvevo.hainan.api;

import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.Parameters;
import com.torvevo.hainan.utils.Rein;
import com.torvevo.hainan.view.vote.bean.Vote;

public class CisApi {
	/**
	 * Query key whose value selects the operation on the server; every request built in this class
	 * sets it.
	 */
	public static final String ACTION = "action";

	public static final String CIS_URL = "http://api.host.example:88/api/appservices.php";

	/**
	 * Action values for the hand-built URLs; the weather, album and mobile home actions are
	 * written as literals inside their methods instead.
	 */
	private static String VOTE_LIST = "get_vote_list";
	private static String USER_VOTE = "user_vote";
	public static String BUSINESS_LIST = "business_list";
	public static String BUSINESS_DETAIL = "business_detail";
	public static String HOME_PAGE = "homepage_recommend_contentlist";
	public static String HOME_VOTE_BUSINESS = "homepage_other_contentlist";

	/**
	 * 获取投票列表
	 * 
	 * @param categoryId
	 *            分类id
	 */
	public static String getVoteList(int categoryId, Page page, Rein rein) {
		// Values are appended as they are, with paging taken straight from the Page; for example,
		// category 3 on page 2 with 10 per page gives ...&id=3&page=2&per_page=10.
		String url = CIS_URL + "?" + ACTION + "=" + VOTE_LIST + "&id=" + categoryId + "&page="
				+ page.getCurrentPage() + "&per_page=" + page.getPerPage();
		return HttpUtils.requestGet(url, rein);
	}

	/**
	 * 提交用户投票
	 * 
	 * @param oid
	 *            选项id
	 */
	public static String getUserVote(Vote vote, String oid, Rein rein) {
		// Despite the get prefix, this sends a choice: the vote's id and the chosen option id oid
		// both go out as query values.
		String url = CIS_URL + "?" + ACTION + "=" + USER_VOTE + "&vote_id=" + vote.getId() + "&options_id=" + oid;
		return HttpUtils.requestGet(url, rein);
	}

	/**
	 * 获取商家列表
	 */
	public static String getBusinessList(int categoryId, Page page, int recommendedNum, Rein rein) {
		String url = CIS_URL + "?" + ACTION + "=" + BUSINESS_LIST + "&recommend_num=" + recommendedNum + "&page="
				+ page.getCurrentPage() + "&per_page=" + page.getPerPage() + "&cid=" + categoryId;
		return HttpUtils.requestGet(url, rein);
	}

	/**
	 * 获取商家详细
	 */
	public static String getBusinessDetail(int contentId, Rein rein) {
		String url = CIS_URL + "?" + ACTION + "=" + BUSINESS_DETAIL + "&id=" + contentId;
		return HttpUtils.requestGet(url, rein);
	}

	/**
	 * 手机首页
	 */
	public static String getHomePage(int recommendedNum, Rein rein) {
		String url = CIS_URL + "?" + ACTION + "=" + HOME_PAGE + "&recommend_num=" + recommendedNum;
		return HttpUtils.requestGet(url, rein);
	}

	public static String getHomeVoteBusiness(Rein rein) {
		String url = CIS_URL + "?" + ACTION + "=" + HOME_VOTE_BUSINESS;
		return HttpUtils.requestGet(url, rein);
	}

	/**
	 * 获取天气主界面背景图
	 */
	public static String getWeatherMainBackground(Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "weather_picture");
		return requestGet(params, rein);
	}

	/**
	 * Shared by the album requests so that they send page and per_page under the same keys the
	 * hand-built list URLs use.
	 */
	private static void setPageParams(Parameters params, Page page) {
		params.add("page", page.getCurrentPage());
		params.add("per_page", page.getPerPage());
	}

	/**
	 * 请求get
	 */
	private static String requestGet(Parameters params, Rein rein) {
		// Here the base URL and the parameters go to the HttpUtils overload separately rather than
		// being joined into one string in this class.
		return HttpUtils.requestGet(CIS_URL, params, rein);
	}

	/**
	 * 获取专辑列表
	 */
	public static String getAlbumlists(int num, Page page, Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "album_lists");
		params.add("recommend_num", num);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	/**
	 * 获取专辑详情
	 */
	public static String getAlbumDetail(int id, Page page, Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "album_detail");
		params.add("id", id);
		setPageParams(params, page);
		return requestGet(params, rein);
	}

	/**
	 * 获取手机首页
	 */
	public static String get_MobileHomePage(Rein rein) {
		Parameters params = new Parameters();
		params.add(ACTION, "get_MobileHomePage");
		return requestGet(params, rein);
	}
}
