// Stand-in for the app's remote servers (the content server, see README): MediaAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Live radio and TV (store/media.json), XML under /mms/videoPlay/: the channel list; a channel's
 * schedule for any date, built from its own day template (a programme that has ended and is
 * recorded carries mobileParams); the live streams of a channel and the recorded ones of a
 * programme; the live viewing reports, counted per channel.
 */
class MediaAnswers {
	static final String VP = "/mms/videoPlay/";
	private static final Pattern PROGRAM_ID = Pattern.compile("P(\\d+)-(\\d{8})-(\\d+)");
	private static final Map<String, Integer> LIVE_REPORTS = new ConcurrentHashMap<String, Integer>();

	static void init() {
		on(VP + "mobileGetChannelsNew.jspa", MediaAnswers::channels);
		on(VP + "getOnedaySchedules.jspa", MediaAnswers::schedule);
		on(VP + "CISGetLiveBroadcastPlayURL.jspa", r -> streams(channel(r.p("id")), null));
		on(VP + "CISGetVodPlayURL.jspa", MediaAnswers::vodPlayURL);
		on("/mms/reportDataCollectMgr/sendLiveProgramData.jspa", r -> json(obj("count", LIVE_REPORTS.merge(r.p("channelId"), 1, Integer::sum))));
	}

	static Map<String, Object> channel(String id) {
		return find(list("media", "channels"), "id", id);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(Map<String, Object> m, String key) {
		return (List<Map<String, Object>>) m.get(key);
	}

	static Object channels(Req r) {
		StringBuilder sb = new StringBuilder("<channels>");
		for (Map<String, Object> c : list("media", "channels")) {
			els(sb.append("<channel>"), null, "id", s(c, "id"), "avType", s(c, "avType"), "channelType", "tvlive",
					"channelName", s(c, "channelName"), "imageUrl", s(c, "imageUrl"));
			for (Map<String, Object> st : rows(c, "streams")) {
				el(sb, "displayName", s(st, "displayName"));
			}
			el(sb, "shareLiveUrl", s(c, "shareLiveUrl")).append("</channel>");
		}
		return sb.append("</channels>").toString();
	}

	/** The channel's day template (schedules by channel id): programmes in time order covering the whole day. */
	static List<Map<String, Object>> template(Map<String, Object> c) {
		return rows(cast(store("media").get("schedules")), s(c, "id"));
	}

	/** Whether the programme of the day (yyyyMMdd) has ended by now and is kept for playing back. */
	static boolean recorded(String date, Map<String, Object> p) throws ParseException {
		Calendar end = Calendar.getInstance();
		end.setTime(new SimpleDateFormat("yyyyMMdd HH:mm").parse(date + " " + s(p, "startTime")));
		end.add(Calendar.SECOND, i(p, "duration"));
		return !Boolean.FALSE.equals(p.get("recorded")) && !end.after(Calendar.getInstance());
	}

	/** ?channelId=&date=yyyyMMdd: one day element; startTime as "yyyy-MM-dd HH:mm:ss", duration in seconds. */
	static Object schedule(Req r) throws ParseException {
		Map<String, Object> c = channel(r.p("channelId"));
		String date = r.p("date");
		if (c == null || !date.matches("\\d{8}")) {
			return null;
		}
		String day = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
		StringBuilder sb = new StringBuilder("<schedule><day date=\"" + date + "\">");
		List<Map<String, Object>> programs = template(c);
		for (int n = 0; n < programs.size(); n++) {
			Map<String, Object> p = programs.get(n);
			els(sb.append("<program>"), null, "programName", s(p, "programName"), "startTime", day + " " + s(p, "startTime") + ":00",
					"duration", s(p, "duration"));
			if (recorded(date, p)) {
				String id = s(c, "id") + "-" + date + "-" + n;
				el(sb, "mobileParams", "P" + id + "#MOBILE#V" + id + "#122160119#" + s(p, "duration"));
			}
			sb.append("</program>");
		}
		return sb.append("</day></schedule>").toString();
	}

	/** ?id=programId&videoId=: the programme's recording in each of its channel's qualities; none if not recorded. */
	static Object vodPlayURL(Req r) throws ParseException {
		Matcher m = PROGRAM_ID.matcher(r.p("id"));
		Map<String, Object> c = m.matches() ? channel(m.group(1)) : null;
		if (c == null || Integer.parseInt(m.group(3)) >= template(c).size()
				|| !recorded(m.group(2), template(c).get(Integer.parseInt(m.group(3))))) {
			return "<streams></streams>";
		}
		return streams(c, r.p("videoId"));
	}

	/** The channel's streams: live ones from the store, or (videoId given) that recording's files. */
	static Object streams(Map<String, Object> c, String videoId) {
		if (c == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<streams>");
		List<Map<String, Object>> streams = rows(c, "streams");
		for (int k = 0; k < streams.size(); k++) {
			Map<String, Object> st = streams.get(k);
			String name = s(st, "displayName");
			String url = videoId == null ? s(st, "streamURL") : String.format(s(store("media"), "vodURL"), videoId, name);
			els(sb, "stream", "id", k + 1, "displayName", name, "streamURL", url,
					"standbyStreamURL", videoId == null ? s(st, "standbyStreamURL") : url, "isdefault", k == 0 ? 1 : 0);
		}
		return sb.append("</streams>").toString();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}
}
