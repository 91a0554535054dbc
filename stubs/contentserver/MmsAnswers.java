// Stand-in for the app's remote servers (the content server, see README): MmsAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.util.Map;

/** MMS JSON paths (/mms/...) on the *.example:8080 hosts. */
class MmsAnswers {

	static void init() {
		// the disclose paths, the home block's one too, are in DiscloseAnswers
		on("/mms/reportDataCollectMgr/sendVodProgramData.jspa", MmsAnswers::vodPlayed);
		on("/media/*", MmsAnswers::video);
	}

	/** The player's VOD statistics: ?param= (a stream's countParams) counts one play; answers every stream's count. */
	static Object vodPlayed(Req r) {
		Map<String, Object> plays = store("vod_plays");
		if (!r.p("param").isEmpty()) {
			plays.put(r.p("param"), (long) i(plays, r.p("param")) + 1);
		}
		return json(plays);
	}

	/** GET /media/&lt;name&gt;: a news video (PLAY_URL, DOWNLOAD_URL, streamURL) as 64 KB of placeholder bytes drawn from its name. */
	static Object video(Req r) {
		byte[] b = new byte[65536];
		new java.util.Random(r.path.hashCode()).nextBytes(b);
		r.type = "video/mp4";
		return b;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}
}
