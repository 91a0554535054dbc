/*
 * Holds app-wide keys, storage folders, the page size, service endpoint templates and builders for
 * XML request bodies. The templates containing %s are filled with String.format, with arguments in
 * the order of their placeholders. The request builders format their arguments into fixed XML
 * skeletons with %s, so ints appear as their decimal text. PAGENUM is a String because it is only
 * written into requests. The folder constants are relative paths meant to be appended to a storage
 * root, and DOWNLOAD_LOCAL_URL resolves to "/ShiTingHaiNan/download/".
 */
package com.torvevo.hainan.utils;

import android.text.TextUtils;

/**
 * Only static members are declared.
 */
public class Constants {
	/**APP主目录**/
	public static final String APP_DIR = "/ShiTingHaiNan/";
	/**APP存放爆料目录**/
	public static final String BAOLIAO_DIR = "/baoliao/";
	/**下载视频存放目录 **/
	public static final String DOWNLOAD_LOCAL_URL = APP_DIR +"download/";
	/**SharePreferences存放的名字**/
	public static final String SP_NAME = "ShiTingHaiNan";
	/**SharePreferences存放播放和下载模式的Key**/
	public static final String TYPE_PLAYANDDOWNLOAD = "setting_playanddownload_type"; 
	/**天气情况默认城市**/
	public static final String DEFAULT_WEATHER_CITY_ID = "CHHI000000";
	
	/**每一页数据数目*/
	public static final String PAGENUM = "10";

	// 新浪微博 发布的 用户信息
	public static final String SINA_WEIBO_API_KEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * The OAuth redirect address; an OAuth provider accepts a sign-in only when it matches the
	 * address registered for the app key.
	 */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * Built as one comma-separated scope list; every piece except the last ends in a comma, so
	 * joining them leaves no empty entries.
	 */
	public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	/** 微信开发平台注册成功的APPID **/
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static final String QQ_APP_ID ="YOUR_QQ_APP_ID";
	
	/** 获取内容列表接口名称 **/
	public static final String contentList = "contentList";
	/** 获取内容详情接口名称 **/
	public static final String contentDetail = "ContentDetail";
	/** 获取内容评论接口名称 **/
	public static final String contentComment = "contentComment";
	/** 登录接口名称 **/
	public static final String login = "login";
	/** 发表评论接口名称 **/
	public static final String publishComment = "publishComment";
	/** 保存用户信息接口名称 **/
	public static final String saveUserInfo = "saveUserInfo";
	/** 此时思特后台人员推荐数量 **/
	public static final int RECOMMEND_NUM = 4;

	// 新版API接口
	/** 获取播放的url的接口 */
	public static final String getVodPlayUrl = "http://app.tvstation.example:8080/mms/videoPlay/CISGetVodPlayURL.jspa?id=%s&videoId=%s&videoType=MOBILE&terminalType=122160119&bitStreamType=";
	/** 获取频道列表 */
	public static final String mobileGetChannels = "http://app.tvstation.example:8080/mms/videoPlay/mobileGetChannelsNew.jspa?channelType=tvlive&terminalType=122160119";
	/** 获取直播播放URL */
	public static final String getLiveBroadcastPlayURL = "http://app.tvstation.example:8080/mms/videoPlay/CISGetLiveBroadcastPlayURL.jspa?id=%s&channelType=tvlive&terminalType=122160119&bitStreamType=";
	/** 直播统计参数 **/
	public static final String livesttsParame = "&channelType=1&terminalType=122160119&videoType=MOBILE";
	/** 时间表接口 **/
	public static final String getOnedaySchedules = "http://app.tvstation.example:8080/mms/videoPlay/getOnedaySchedules.jspa?channelId=%s&channelType=tvlive&date=%s";
	/** 点播统计接口 **/
	public static final String statisticsSenddata = "http://app.tvstation.example:8080/mms/reportDataCollectMgr/sendVodProgramData.jspa?param=";
	/** 直播统计接口 **/
	public static final String liveStatistics = "http://app.tvstation.example:8080/mms/reportDataCollectMgr/sendLiveProgramData.jspa?";
	
	// 爆料类的接口
	/** 获取子类目接口 */
	public static final String listCategoryByParentId= "http://app.tvstation.example:8080/mms/disclose/listCategoryByParentId.jspa";
	/** 获取类目下的稿件列表接口 */
	public static final String listApprovedProgramByCategoryId = "http://app.tvstation.example:8080/mms/disclose/listApprovedProgramByCategoryId.jspa?categoryId=%s&page=%s&perPage=10";
	/** 获取稿件详细内容接口 */
	public static final String getProgram = "http://app.tvstation.example:8080/mms/disclose/getProgram.jspa?programId=%s&clientType=android";
	/** 新增爆料稿件接口 */
	public static final String addProgram = "http://app.tvstation.example:8080/mms/disclose/addProgram.jspa";
	/** 爆料内热门关键字查询接口 */
	public static final String listKeyword = "http://app.tvstation.example:8080/mms/disclose/listKeyword.jspa";
	/** 附件须读取API地址 */
	public static final String getFileUploadInfo = "http://app.tvstation.example:8080/mms/disclose/getFileUploadInfo.jspa";
	/** 用户稿件列表接口 */
	public static final String listProgramByUser = "http://app.tvstation.example:8080/mms/disclose/listProgramByUser.jspa?userName=%s&page=%s&perPage=%s";
	/** MMS接口基础地址 */
	public static final String BASE_URL_MMS = "http://app.tvstation.example:8080/mms/";
	
	
	/** 以上为新接口 **/

	/** 类目ID的键 */
	public static final String CATEGORY_ID = "category_id";

	/**
	 * Values are inserted as given, and PRE_PAGE is always PAGENUM. For example, ("5", 1, 0, 2)
	 * gives
	 * <TORVEVO><CATID>5</CATID><IS_PAGE>1</IS_PAGE><SLIDENUM>0</SLIDENUM><PAGE>2</PAGE><PRE_PAGE>10</PRE_PAGE></TORVEVO>.
	 */
	public static String requestContentList(String cid, int isPage,
			int slidenum, int page) {
		// The cid text is inserted without escaping, so it must not contain XML markup; page 12 is
		// written as <PAGE>12</PAGE>, and PRE_PAGE is always 10.
		return String
				.format("<SHINYV><CATID>%s</CATID><IS_PAGE>%s</IS_PAGE><SLIDENUM>%s</SLIDENUM>"
						+ "<PAGE>%s</PAGE><PRE_PAGE>%s</PRE_PAGE></SHINYV>",
						cid, isPage, slidenum, page, PAGENUM);
	}

	/**
	 * Has no page-size field; for example, (7, 3) gives
	 * <SHINYV><CID>7</CID><CURRENTPAGE>3</CURRENTPAGE></SHINYV>.
	 */
	public static String requestCommentList(int cid, int page) {
		return String
				.format("<SHINYV><CID>%s</CID><CURRENTPAGE>%s</CURRENTPAGE></SHINYV>",
						cid, page);
	}

	/**
	 * htmlEncode turns <, >, &, ' and " into entities, so "a<b" becomes "a&lt;b". A null comment
	 * becomes the text "null", because %s formats null that way.
	 */
	public static String requestAddComment(int userid, int cid, String comment) {
		// 评论内容转义后再写入XML
		String escaped = comment == null ? null : TextUtils.htmlEncode(comment);
		// userid and cid are ints and need no escaping, and MOBILETYPE is fixed to android.
		return String
				.format("<SHINYV><USERID>%s</USERID><CID>%s</CID><COMMENT>%s</COMMENT>"
						+ "<MOBILETYPE>android</MOBILETYPE></SHINYV>", userid,
						cid, escaped);
	}

	
	
}
