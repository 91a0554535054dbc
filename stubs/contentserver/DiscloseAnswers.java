// Stand-in for the app's remote servers (the content server, see README): DiscloseAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports (报料, store/disclose.json): categories, approved reports by category, a user's reports,
 * hot keywords, the upload servers, a report's detail; stores uploaded files and new reports.
 * A new report waits for review (status 0), so it shows only in its author's list.
 */
class DiscloseAnswers {
	private static final String MMS = "/mms/disclose/";
	/** Uploaded files' bytes by id. */
	private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();

	static void init() {
		on(MMS + "listCategoryByParentId.jspa", DiscloseAnswers::categories);
		on(MMS + "listApprovedProgramByCategoryId.jspa", DiscloseAnswers::approved);
		on(MMS + "listProgramByUser.jspa", DiscloseAnswers::byUser);
		on(MMS + "listKeyword.jspa", r -> json(store("disclose").get("keywords")));
		on(MMS + "getFileUploadInfo.jspa", DiscloseAnswers::uploadInfo);
		on(MMS + "getProgram.jspa", DiscloseAnswers::program);
		on(MMS + "addProgram.jspa", DiscloseAnswers::add);
		on("/upload", DiscloseAnswers::upload);
	}

	/** ?parentId= (absent = top level): [{id, name}]. */
	static Object categories(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : list("disclose", "categories")) {
			if (s(c, "parentId").equals(r.p("parentId"))) {
				out.add(obj("id", s(c, "id"), "name", s(c, "name")));
			}
		}
		return json(out);
	}

	/** Reports passing the filter, newest first, one page: {"programList":[...]} with picUrl (the first picture) added. */
	@SuppressWarnings("unchecked")
	private static Object programList(Req r, java.util.function.Predicate<Map<String, Object>> filter) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : list("disclose", "programs")) {
			if (filter.test(p)) {
				all.add(p);
			}
		}
		all.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> p : page(all, r.pi("page", 1), r.pi("perPage", 10))) {
			Map<String, Object> o = new LinkedHashMap<String, Object>(p);
			List<?> pics = (List<?>) p.get("picUrlList");
			o.put("picUrl", pics == null || pics.isEmpty() ? "" : s((Map<String, Object>) pics.get(0), "picUrl"));
			rows.add(o);
		}
		return json(obj("programList", rows));
	}

	/** ?categoryId=&page=&perPage=: approved reports (status 1); an empty categoryId means all (the home block). */
	static Object approved(Req r) {
		String cat = r.p("categoryId");
		return programList(r, p -> i(p, "status") == 1 && (cat.isEmpty() || cat.equals(s(p, "categoryId"))));
	}

	/** ?userName=&page=&perPage=: the user's reports in any state. */
	static Object byUser(Req r) {
		return programList(r, p -> s(p, "discloseMember").equals(r.p("userName")));
	}

	/** Both upload servers are this server, at the address of the setting upload.server (host:port). */
	static Object uploadInfo(Req r) throws Exception {
		String[] addr = System.getProperty("upload.server", "127.0.0.1:" + ContentServer.start(0)).split(":");
		Map<String, Object> server = obj("serverIp", addr[0], "port", Integer.valueOf(addr[1]));
		return json(obj("videoFileUploadInfo", server, "picFileUploadInfo", server));
	}

	/** POST /upload?name=: keeps the file (its bytes by id, its name and size in the store), answers its id. */
	static Object upload(Req r) {
		List<Map<String, Object>> uploads = list("disclose", "uploads");
		String id = "f" + (uploads.size() + 1);
		uploads.add(obj("id", id, "name", r.p("name"), "size", r.bytes.length));
		FILES.put(id, r.bytes);
		return id;
	}

	/** The uploaded file that a detail's address /img/&lt;id&gt;.png, /vod/&lt;id&gt;.mp4 or .amr names, or null. */
	static byte[] uploaded(Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		byte[] b = FILES.get(name.replaceAll("\\.\\w+$", ""));
		if (b != null && !name.endsWith(".png")) {
			r.type = name.endsWith(".amr") ? "audio/amr" : "video/mp4";
		}
		return b;
	}

	/** ?programId=: the detail; media ids of an uploaded report become URLs here. */
	static Object program(Req r) {
		Map<String, Object> p = find(list("disclose", "programs"), "id", r.p("programId"));
		if (p == null) {
			return json(obj());
		}
		Map<String, Object> o = obj("id", i(p, "id"));
		for (String k : new String[] { "title", "description", "keyWord", "site", "discloseMember", "nickName", "createTime", "longitude", "latitude", "replyContent" }) {
			o.put(k, s(p, k));
		}
		o.put("shareUrl", "http://app.tvstation.example:8080/mms/disclose/share.jspa?programId=" + i(p, "id"));
		o.put("picUrlList", p.containsKey("picUrlList") ? p.get("picUrlList") : media(p, "picFileId", "picUrl", "http://api.host.example:88/img/%s.png"));
		o.put("videos", p.containsKey("videos") ? p.get("videos") : media(p, "videoStreamId", "videoUrl", "http://media.example:8080/vod/%s.mp4"));
		o.put("audios", p.containsKey("audios") ? p.get("audios") : media(p, "audioStreamId", "audioUrl", "http://media.example:8080/vod/%s.amr"));
		return json(o);
	}

	private static List<Object> media(Map<String, Object> p, String ids, String key, String url) {
		List<Object> out = new ArrayList<Object>();
		for (String id : s(p, ids).split(",")) {
			if (!id.isEmpty()) {
				out.add(key.equals("picUrl") ? obj(key, String.format(url, id)) : obj(key, String.format(url, id), "isTranscoding", 1));
			}
		}
		return out;
	}

	/** Form: userName, categoryId, title, description, keyWord, picFileId, videoStreamId, audioStreamId. Answers {"id": n}. */
	static Object add(Req r) {
		List<Map<String, Object>> programs = list("disclose", "programs");
		int id = 1;
		for (Map<String, Object> p : programs) {
			id = Math.max(id, i(p, "id") + 1);
		}
		Map<String, Object> p = obj("id", id, "identity", "网友", "site", "", "status", 0,
				"discloseMember", r.p("userName"), "nickName", r.p("userName"),
				"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		for (String k : new String[] { "categoryId", "title", "description", "keyWord", "picFileId", "videoStreamId", "audioStreamId" }) {
			p.put(k, r.p(k));
		}
		programs.add(p);
		return json(obj("id", id));
	}
}
