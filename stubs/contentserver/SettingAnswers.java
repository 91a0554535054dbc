// Stand-in for the app's remote servers (the content server, see README): SettingAnswers.
package contentserver;

import static contentserver.ContentServer.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Videos and voice clips: GET /media/&lt;name&gt; (news videos, downloads) and /vod/... (reports' and
 * recorded programmes' files; an uploaded file is answered by DiscloseAnswers) answer a file body
 * computed from the path (the path repeated to FILE_SIZE bytes); a Range header "bytes=N-" gets the
 * rest from N with status 206.
 */
class SettingAnswers {
	static final int FILE_SIZE = 64 * 1024;

	static void init() {
		on("/media/*", SettingAnswers::media);
		on("/vod/*", r -> {
			byte[] uploaded = DiscloseAnswers.uploaded(r);
			return uploaded != null ? uploaded : media(r);
		});
	}

	static Object media(Req r) {
		byte[] unit = r.path.getBytes(StandardCharsets.UTF_8), b = new byte[FILE_SIZE];
		for (int k = 0; k < b.length; k++) {
			b[k] = unit[k % unit.length];
		}
		r.type = "video/mp4";
		if (r.range != null && r.range.matches("bytes=\\d+-")) {
			r.status = 206;
			return Arrays.copyOfRange(b, Math.min(toInt(r.range.replaceAll("\\D", ""), 0), b.length), b.length);
		}
		return b;
	}
}
