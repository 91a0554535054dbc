// Stand-in for the app's remote servers (the content server, see README): HomeAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The 4G app list (GET /4GAPP.xml) and the bottom banner's adverts (web service ADVList); data in store/main.json. */
class HomeAnswers {

	static void init() {
		on("/4GAPP.xml", HomeAnswers::apps);
		on(WebServiceAnswers.WS + "ADVList", HomeAnswers::adverts);
	}

	static Object apps(Req r) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> a : list("main", "apps")) {
			els(sb, "APP", "Name", s(a, "name"), "Icon", s(a, "icon"), "DownloadUrl", s(a, "url"), "Package", s(a, "package"));
		}
		return "<APPS>" + sb + "</APPS>";
	}

	/** Page CURRENTPAGE of NUM adverts; COMMEND=1 keeps only the recommended ones. */
	static Object adverts(Req r) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : list("main", "adverts")) {
			if (r.xi("COMMEND", 0) != 1 || b(a, "recommend")) {
				all.add(a);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> a : page(all, r.xi("CURRENTPAGE", 1), r.xi("NUM", 10))) {
			els(sb, "ALBUM", "ALBUMID", s(a, "id"), "ALBUMNAME", s(a, "name"), "IMAGE", s(a, "image"), "URL", s(a, "url"));
		}
		return WebServiceAnswers.reply(sb);
	}
}
