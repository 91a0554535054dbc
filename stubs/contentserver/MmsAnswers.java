// Stand-in for the app's remote servers (the content server, see README): MmsAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.util.Map;

/** MMS JSON paths (/mms/...) on the *.example:8080 hosts. */
class MmsAnswers {

	static void init() {
		// the disclose paths, the home block's one too, are in DiscloseAnswers
		on("/mms/reportDataCollectMgr/sendVodProgramData.jspa", MmsAnswers::vodPlayed);
	}

	/** The player's VOD statistics: ?param= (a stream's countParams) counts one play; answers {"count": plays of that stream}. */
	static Object vodPlayed(Req r) {
		Map<String, Object> plays = store("vod_plays");
		long n = i(plays, r.p("param")) + 1;
		plays.put(r.p("param"), n);
		return json(obj("count", n));
	}
}
