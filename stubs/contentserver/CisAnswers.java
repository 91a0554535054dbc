// Stand-in for the app's remote servers (the content server, see README): CisAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** CIS JSON API: GET /api/appservices.php?action=... (forms fixed by api/JsonParser). */
class CisAnswers {
	static final String CIS = "/api/appservices.php?action=";

	static void init() {
		on(CIS + "get_vote_list", CisAnswers::voteList);
		on(CIS + "user_vote", CisAnswers::userVote);
		on(CIS + "business_list", CisAnswers::businessList);
		on(CIS + "business_detail", CisAnswers::businessDetail);
		on(CIS + "homepage_recommend_contentlist", CisAnswers::homePage);
		on(CIS + "homepage_other_contentlist", CisAnswers::homeOther);
		on(CIS + "weather_picture", CisAnswers::weatherPicture);
		on(CIS + "album_lists", CisAnswers::albumLists);
		on(CIS + "album_detail", CisAnswers::albumDetail);
		on(CIS + "get_MobileHomePage", r -> json(obj("home_page", obj("image", list("home", "welcome")))));
	}

	// ---- votes ----

	static Object voteList(Req r) {
		int id = r.pi("id", 0), page = r.pi("page", 1), per = r.pi("per_page", 10);
		List<Map<String, Object>> votes = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : list("votes", "votes")) {
			if (id == 0 || i(v, "catid") == id) {
				votes.add(v);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> v : page(votes, page, per)) {
			Map<String, Object> o = obj("type", i(v, "type"), "title", s(v, "title"), "over", i(v, "over"), "voteid", i(v, "voteid"),
					"total", total(v), "content", s(v, "content"), "imgurl", s(v, "imgurl"), "contentId", s(v, "contentId"),
					"contentType", s(v, "contentType"), "contentTitle", s(v, "contentTitle"), "oplist", options(v));
			if (v.containsKey("question")) {
				o.put("question", s(v, "question"));
			}
			out.add(o);
		}
		return json(obj("votelist", out, "page", pageInfo(page, per, votes.size())));
	}

	/** Counts the chosen options (options_id, comma separated) unless the vote is over; answers the new totals. */
	static Object userVote(Req r) {
		Map<String, Object> v = find(list("votes", "votes"), "voteid", r.pi("vote_id", -1));
		if (v == null) {
			return json(obj("type", 0, "total", 0, "voteid", r.p("vote_id"), "oplist", new ArrayList<Object>()));
		}
		if (i(v, "over") == 0) {
			for (String oid : r.p("options_id").split(",")) {
				Map<String, Object> o = find(options(v, "options"), "oid", oid.trim());
				if (o != null) {
					o.put("count", (long) i(o, "count") + 1);
				}
			}
		}
		return json(obj("type", i(v, "type"), "total", total(v), "voteid", s(v, "voteid"), "oplist", options(v)));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> options(Map<String, Object> v, String key) {
		return v.get(key) instanceof List ? (List<Map<String, Object>>) v.get(key) : new ArrayList<Map<String, Object>>();
	}

	private static int total(Map<String, Object> v) {
		int t = 0;
		for (Map<String, Object> o : options(v, "options")) {
			t += i(o, "count");
		}
		return t;
	}

	/** The options with their share of the votes in whole percent (PCT, as text). */
	private static List<Object> options(Map<String, Object> v) {
		int t = total(v);
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> o : options(v, "options")) {
			l.add(obj("oid", s(o, "oid"), "oname", s(o, "oname"), "PCT", String.valueOf(t == 0 ? 0 : Math.round(i(o, "count") * 100f / t))));
		}
		return l;
	}

	// ---- business ----

	static Object businessList(Req r) {
		int cid = r.pi("cid", 0), page = r.pi("page", 1), per = r.pi("per_page", 10), n = r.pi("recommend_num", 0);
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		List<Object> rows = new ArrayList<Object>(), rec = new ArrayList<Object>();
		for (Map<String, Object> b : list("business", "businesses")) {
			if (cid == 0 || i(b, "cid") == cid) {
				all.add(b);
				if (b(b, "recommend") && rec.size() < n) {
					rec.add(obj("id", i(b, "id"), "type", i(b, "type"), "title", s(b, "title"), "image_url", s(b, "image_url")));
				}
			}
		}
		for (Map<String, Object> b : page(all, page, per)) {
			rows.add(obj("id", i(b, "id"), "type", i(b, "type"), "title", s(b, "title"), "image_url", s(b, "image_url"),
					"introduction", s(b, "introduction"), "created_date", s(b, "created_date")));
		}
		return json(obj("contents_list", rows, "recommend_list", rec, "page", pageInfo(page, per, all.size())));
	}

	static Object businessDetail(Req r) {
		Map<String, Object> b = find(list("business", "businesses"), "id", r.pi("id", -1));
		if (b == null) {
			return json(obj("business_detail", obj()));
		}
		List<Object> bottom = new ArrayList<Object>();
		for (Object u : (List<?>) b.get("images")) {
			bottom.add(obj("image_url", u));
		}
		return json(obj("business_detail", obj("image_url_bottom", bottom, "address", s(b, "address"), "business_hours", s(b, "business_hours"),
				"image_url_top", s(b, "image_url"), "introduction", s(b, "introduction"), "telephone", s(b, "telephone"), "title", s(b, "title"),
				"id", i(b, "id"), "latitude", s(b, "latitude"), "longitude", s(b, "longitude"), "type", i(b, "type"))));
	}

	// ---- home page ----

	/** The category type of a news item (its first typed category), 0 when none. */
	static int catType(Map<String, Object> c) {
		for (Object id : (List<?>) c.get("cats")) {
			Map<String, Object> cat = find(list("categories", "categories"), "id", id);
			if (cat != null && i(cat, "type") != 0) {
				return i(cat, "type");
			}
		}
		return 0;
	}

	private static Map<String, Object> homeItem(Map<String, Object> c) {
		return obj("title", s(c, "title"), "image_url", s(c, "image_url"), "id", i(c, "id"), "type", i(c, "type"), "introtext", s(c, "intro"));
	}

	/** Recommended albums and items, then each home section (home.json) filled with items not shown above it. */
	static Object homePage(Req r) {
		int n = r.pi("recommend_num", 5);
		Map<String, Object> out = obj();
		List<Object> rec = new ArrayList<Object>(), albums = new ArrayList<Object>();
		for (Map<String, Object> a : list("albums", "albums")) {
			if (b(a, "home") && rec.size() < n) {
				rec.add(obj("title", s(a, "title"), "image_url", s(a, "img_url"), "id", i(a, "id"), "type", 0, "album_id", i(a, "id"),
						"style_type", 1, "url", "", "introtext", s(a, "introduce")));
			}
			albums.add(obj("title", s(a, "title"), "image_url", s(a, "img_url"), "id", i(a, "id"), "type", 0, "album_id", i(a, "id"),
					"section_title", s(a, "title"), "introtext", s(a, "introduce")));
		}
		for (Map<String, Object> c : list("news", "contents")) {
			if (b(c, "recommend") && rec.size() < n) {
				Map<String, Object> o = homeItem(c);
				o.putAll(obj("album_id", 0, "style_type", 0, "url", s(c, "url")));
				rec.add(o);
			}
		}
		out.put("recommend_list", rec);
		out.put("album_list", albums);
		Set<Object> shown = new HashSet<Object>();
		for (Map<String, Object> sec : list("home", "sections")) {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> c : list("news", "contents")) {
				if (l.size() < i(sec, "num") && (sec.containsKey("flag") ? b(c, s(sec, "flag")) : catType(c) == i(sec, "type")) && shown.add(c.get("id"))) {
					l.add(homeItem(c));
				}
			}
			out.put(s(sec, "key"), l);
		}
		return json(out);
	}

	static Object homeOther(Req r) {
		Map<String, Object> num = store("home");
		List<Object> votes = new ArrayList<Object>(), biz = new ArrayList<Object>();
		for (Map<String, Object> v : list("votes", "votes")) {
			if (votes.size() < i(num, "home_votes")) {
				votes.add(obj("title", s(v, "title"), "image_url", s(v, "imgurl"), "id", i(v, "voteid")));
			}
		}
		for (Map<String, Object> b : list("business", "businesses")) {
			if (b(b, "recommend") && biz.size() < i(num, "home_business")) {
				biz.add(obj("title", s(b, "title"), "image_url", s(b, "image_url"), "id", i(b, "id"), "type", i(b, "type")));
			}
		}
		return json(obj("vote_list", votes, "business_list", biz));
	}

	/** The weather background for the current hour. */
	static Object weatherPicture(Req r) {
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		for (Map<String, Object> p : list("home", "weather_pictures")) {
			if (h >= i(p, "from") && h < i(p, "to")) {
				return json(obj("images", obj("id", i(p, "id"), "title", s(p, "title"), "img_url", s(p, "img_url"))));
			}
		}
		return json(obj("images", obj()));
	}

	// ---- albums ----

	static Object albumLists(Req r) {
		int n = r.pi("recommend_num", 4), page = r.pi("page", 1), per = r.pi("per_page", 10);
		List<Map<String, Object>> all = list("albums", "albums");
		List<Object> rec = new ArrayList<Object>(), rows = new ArrayList<Object>();
		for (Map<String, Object> a : all) {
			if (b(a, "recommend") && rec.size() < n) {
				rec.add(obj("id", i(a, "id"), "title", s(a, "title"), "imgurl", s(a, "img_url")));
			}
		}
		for (Map<String, Object> a : page(all, page, per)) {
			rows.add(obj("id", i(a, "id"), "title", s(a, "title"), "img_url", s(a, "img_url"), "introduce", s(a, "introduce")));
		}
		return json(obj("recommend_list", rec, "album_list", rows, "page", pageInfo(page, per, all.size())));
	}

	static Object albumDetail(Req r) {
		int page = r.pi("page", 1), per = r.pi("per_page", 10);
		Map<String, Object> a = find(list("albums", "albums"), "id", r.pi("id", -1));
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Object id : a == null ? new ArrayList<Object>() : (List<?>) a.get("contents")) {
			Map<String, Object> c = find(list("news", "contents"), "id", id);
			if (c != null) {
				items.add(c);
			}
		}
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> c : page(items, page, per)) {
			rows.add(obj("id", i(c, "id"), "title", s(c, "title"), "image_url", s(c, "image_url"), "type", i(c, "type"), "introduce", s(c, "intro")));
		}
		return json(obj("album_detail", a == null ? obj() : obj("id", i(a, "id"), "title", s(a, "title"), "image_url", s(a, "img_url"),
				"introduce", s(a, "introduce")), "content_lists", rows, "page", pageInfo(page, per, items.size())));
	}
}
