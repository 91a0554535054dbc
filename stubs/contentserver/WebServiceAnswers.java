// Stand-in for the app's remote servers (the content server, see README): WebServiceAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * XML web service: POST /webservice/&lt;method&gt;, request XML in the form field xmlContext.
 * Replies are compact XML read by the app's SAX handlers.
 */
class WebServiceAnswers {
	static final String WS = "/webservice/";
	static final int COMMENTS_PER_PAGE = 10;

	static void init() {
		on(WS + "categoryList", WebServiceAnswers::categoryList);
		on(WS + "contentList", WebServiceAnswers::contentList);
		on(WS + "ContentDetail", WebServiceAnswers::contentDetail);
		on(WS + "searchList", WebServiceAnswers::searchList);
		on(WS + "contentComment", WebServiceAnswers::contentComment);
		on(WS + "publishComment", WebServiceAnswers::publishComment);
		on(WS + "login", WebServiceAnswers::login);
		on(WS + "saveUserInfo", WebServiceAnswers::saveUserInfo);
		on("/share/*", WebServiceAnswers::sharePage);
	}

	/** GET /share/&lt;id&gt;: the news item's page, the link a share carries. */
	static Object sharePage(Req r) {
		Map<String, Object> c = find(list("news", "contents"), "id", r.path.substring(r.path.lastIndexOf('/') + 1));
		r.type = "text/html; charset=UTF-8";
		return c == null ? null : "<html><meta charset=\"utf-8\"><h1>" + esc(s(c, "title")) + "</h1>" + s(c, "text") + "</html>";
	}

	static String reply(StringBuilder sb) {
		return "<SHINYV>" + sb + "</SHINYV>";
	}

	static String result(String code, String message) {
		return reply(els(new StringBuilder(), null, "CODE", code, "MESSAGE", message));
	}

	// ---- news ----

	static Object categoryList(Req r) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> c : list("categories", "categories")) {
			if (i(c, "type") == r.xi("TYPE", 0)) {
				els(sb, "CATEGORIES", "CATID", s(c, "id"), "CAT_NAME", s(c, "name"));
			}
		}
		return reply(sb);
	}

	private static boolean inCategory(Map<String, Object> c, String catid) {
		for (Object id : (List<?>) c.get("cats")) {
			if (String.valueOf(id).equals(catid)) {
				return true;
			}
		}
		return false;
	}

	private static StringBuilder row(StringBuilder sb, String tag, Map<String, Object> c) {
		return els(sb, tag, "CID", s(c, "id"), "TITLE", s(c, "title"), "IMG", s(c, "image_url"), "CREATE_TIME", s(c, "time"),
				"INTRO", s(c, "intro"), "TYPE", s(c, "type"));
	}

	/** The category's items, newest first: INFO = the first SLIDENUM recommended ones, CONTENT = page PAGE of PRE_PAGE. */
	static Object contentList(Req r) {
		String cat = r.x("CATID").trim();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		StringBuilder sb = new StringBuilder();
		int slides = r.xi("SLIDENUM", 0);
		for (Map<String, Object> c : list("news", "contents")) {
			if (inCategory(c, cat)) {
				all.add(c);
				if (b(c, "recommend") && slides-- > 0) {
					row(sb, "INFO", c);
				}
			}
		}
		for (Map<String, Object> c : page(all, r.xi("PAGE", 1), r.xi("PRE_PAGE", 10))) {
			row(sb, "CONTENT", c);
		}
		return reply(sb);
	}

	static int commentCount(String cid) {
		int n = 0;
		for (Map<String, Object> c : list("comments", "comments")) {
			n += s(c, "cid").equals(cid) ? 1 : 0;
		}
		return n;
	}

	static Object contentDetail(Req r) {
		Map<String, Object> c = find(list("news", "contents"), "id", r.x("CID").trim());
		StringBuilder sb = new StringBuilder();
		if (c != null) {
			String catid = String.valueOf(((List<?>) c.get("cats")).get(0));
			Map<String, Object> cat = find(list("categories", "categories"), "id", catid);
			sb.append("<CONTENT_INFO>");
			els(sb, null, "CID", s(c, "id"), "TITLE", s(c, "title"), "IMG", s(c, "image_url"), "PRIIMG", s(c, "image_url"),
					"CREATE_TIME", s(c, "time"), "SHARE", HOST + "/share/" + s(c, "id"), "SOURCE", s(c, "source"), "COUMMENT_NUM", commentCount(s(c, "id")),
					"CAT_NAME", s(cat, "name"), "CATID", catid, "FULLTEXT", s(c, "text"), "INFO", s(c, "intro"),
					"PLAY_URL", s(c, "play_url"), "DOWNLOAD_URL", s(c, "download_url"));
			for (Object o : c.get("streams") == null ? new ArrayList<Object>() : (List<?>) c.get("streams")) {
				Map<String, Object> st = MediaAnswers.cast(o);
				els(sb, "stream", "displayName", s(st, "name"), "streamURL", s(st, "url"), "isdefault", s(st, "default"), "countParams", s(st, "params"));
			}
			sb.append("</CONTENT_INFO>");
		}
		return reply(sb);
	}

	/** Keyword (Base64) in the title or intro; TYPE 1 news, 2 businesses; paged by PAGE/PRE_PAGE. */
	static Object searchList(Req r) {
		String word = b64(r.x("SEARCH_WORD")).trim().toLowerCase();
		boolean biz = r.xi("TYPE", 1) == 2;
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : biz ? list("business", "businesses") : list("news", "contents")) {
			if ((s(c, "title") + " " + s(c, biz ? "introduction" : "intro")).toLowerCase().contains(word)) {
				hits.add(c);
			}
		}
		int page = r.xi("PAGE", 1), per = r.xi("PRE_PAGE", 10);
		StringBuilder sb = new StringBuilder();
		el(el(sb, "CUR_PAGE", curPage(page, per, hits.size())), "TOTAL_PAGE", pages(hits.size(), per));
		for (Map<String, Object> c : page(hits, page, per)) {
			els(sb, "CONTENT", "CID", s(c, "id"), "TITLE", s(c, "title"), "TYPE", i(c, "type"), "IMG", s(c, "image_url"),
					"INTROTEXT", s(c, biz ? "introduction" : "intro"));
		}
		return reply(sb);
	}

	// ---- comments ----

	/** Comments of a CID, newest first; past the last page CURRENTPAGE falls back to the last page, with no rows. */
	static Object contentComment(Req r) {
		String cid = r.x("CID").trim();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : list("comments", "comments")) {
			if (s(c, "cid").equals(cid)) {
				all.add(c);
			}
		}
		int page = Math.max(r.xi("CURRENTPAGE", 1), 1), total = Math.max(pages(all.size(), COMMENTS_PER_PAGE), 1);
		StringBuilder sb = new StringBuilder();
		els(sb, null, "CURRENTPAGE", Math.min(page, total), "TOTALPAGE", total, "COMMENTNUM", all.size());
		sb.append("<COMMENTS>");
		for (Map<String, Object> c : page(all, page, COMMENTS_PER_PAGE)) {
			els(sb, "COMMENT", "USERNAME", s(c, "username"), "DESCRIPTION", s(c, "text"), "RELEASETIME", s(c, "time"));
		}
		sb.append("</COMMENTS>");
		return reply(sb);
	}

	/** Stores a comment (COMMENT is Base64) under the user's name. */
	static Object publishComment(Req r) {
		String text = b64(r.x("COMMENT")).trim(), cid = r.x("CID").trim();
		if (text.isEmpty() || cid.isEmpty()) {
			return result("001", "评论内容不能为空");
		}
		Map<String, Object> u = find(list("users", "users"), "id", r.x("USERID").trim());
		list("comments", "comments").add(0, obj("cid", cid, "username", u == null ? "网友" : s(u, "username"), "text", text,
				"time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		return result("000", "评论成功");
	}

	// ---- users ----

	/** USERNAME is Base64 of the name. CODE 000 with the user's fields, 107 for a wrong name or password. */
	static Object login(Req r) {
		Map<String, Object> u = find(list("users", "users"), "username", b64(r.x("USERNAME")).trim());
		if (u == null || !s(u, "password").equals(r.x("PASSWORD"))) {
			return result("107", "用户名或密码错误");
		}
		StringBuilder sb = new StringBuilder();
		els(sb, null, "CODE", "000", "MESSAGE", "登录成功");
		String[] fields = { "USERNAME", "username", "USER_ID", "id", "PHONENUMBER", "phone", "USERPHOTO", "photo",
				"InviteCode", "invite_code", "GroupIco", "group_ico", "UserGroup", "group", "integral", "integral" };
		for (int k = 0; k < fields.length; k += 2) {
			if (!s(u, fields[k + 1]).isEmpty()) {
				el(sb, fields[k], s(u, fields[k + 1]));
			}
		}
		return reply(sb);
	}

	/** An empty USERID registers USERNAME (Base64) with the password in USEROLDPASS; otherwise changes the user's password. */
	static Object saveUserInfo(Req r) {
		List<Map<String, Object>> users = list("users", "users");
		String id = r.x("USERID").trim(), name = b64(r.x("USERNAME")).trim(), old = r.x("USEROLDPASS"), pw = r.x("USERNEWPASS");
		if (id.isEmpty()) {
			if (name.isEmpty() || old.isEmpty()) {
				return result("001", "用户名和密码不能为空");
			}
			if (find(users, "username", name) != null) {
				return result("002", "该用户名已被注册");
			}
			long max = 1000;
			for (Map<String, Object> u : users) {
				max = Math.max(max, i(u, "id"));
			}
			users.add(obj("id", max + 1, "username", name, "password", old, "group", "普通会员", "integral", 0L));
			return result("000", "注册成功");
		}
		Map<String, Object> u = find(users, "id", id);
		if (u == null) {
			return result("003", "用户不存在");
		}
		if (!s(u, "password").equals(old) || pw.isEmpty()) {
			return result("004", "旧密码错误");
		}
		u.put("password", pw);
		return result("000", "密码修改成功");
	}
}
