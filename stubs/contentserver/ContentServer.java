// Stand-in for the app's remote servers (the content server, see README): ContentServer.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A stand-in for the app's remote servers (content API, XML web service, MMS, images). The app
 * reaches it through the JVM proxy settings http.proxyHost/http.proxyPort; requests are routed by
 * path, the host is ignored. Answers are computed from the request and an in-memory store loaded
 * from store/*.json; what the app sends (users, comments, votes) is kept in memory only.
 * Each answer family registers its paths with on(...) from its own class (see FAMILIES).
 */
public class ContentServer {

	/** Computes a reply: a String (JSON or XML by its first character), byte[] (PNG), or null for 404. */
	public interface Answer {
		Object answer(Req r) throws Exception;
	}

	/** One request: query and form fields decoded as UTF-8; type/status may be set by the answer. */
	public static class Req {
		/** range: the Range header, or null */
		public String method, path, body = "", type, range;
		/** the body as sent */
		public byte[] bytes;
		public int status = 200;
		public final Map<String, String> query = new HashMap<String, String>(), form = new HashMap<String, String>();

		/** A query or form field, "" when absent. */
		public String p(String k) {
			String v = query.containsKey(k) ? query.get(k) : form.get(k);
			return v == null ? "" : v;
		}

		public int pi(String k, int def) {
			return toInt(p(k), def);
		}

		/** A child element of the posted XML (field xmlContext, or the body), unescaped; "" when absent. */
		public String x(String tag) {
			String v = tag(form.containsKey("xmlContext") ? form.get("xmlContext") : body, tag);
			return v == null ? "" : v;
		}

		public int xi(String tag, int def) {
			return toInt(x(tag), def);
		}
	}

	static final String HOST = "http://api.host.example:88";
	private static final Map<String, Answer> ROUTES = new HashMap<String, Answer>();
	private static final Map<String, Map<String, Object>> STORE = new HashMap<String, Map<String, Object>>();
	private static final Map<String, byte[]> IMAGES = new HashMap<String, byte[]>();
	private static final Object LOCK = new Object();
	private static HttpServer server;
	private static ExecutorService executor;

	/** Answer families: each registers its routes; a new family adds one line here. */
	static {
		on("/img/*", ContentServer::image);
		CisAnswers.init();
		MmsAnswers.init();
		DiscloseAnswers.init();
		WebServiceAnswers.init();
		WeatherAnswers.init();
		HomeAnswers.init();
		MediaAnswers.init();
		BusinessAnswers.init();
		SettingAnswers.init();
	}

	/**
	 * Registers an answer. Keys: an exact path ("/webservice/login"), a path with its action
	 * ("/api/appservices.php?action=user_vote"), or a folder ("/img/*", which also answers the folders below it).
	 */
	public static void on(String key, Answer a) {
		ROUTES.put(key, a);
	}

	public static synchronized int start(int port) throws IOException {
		if (server != null) {
			return server.getAddress().getPort();
		}
		System.setProperty("java.awt.headless", "true");
		loadStore();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ContentServer::handle);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("Content server on port " + port + ", store " + storeDir().getAbsolutePath());
		System.out.println("Run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
	}

	private static void handle(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		params(ex.getRequestURI().getRawQuery(), r.query);
		r.bytes = readAll(ex.getRequestBody());
		r.body = new String(r.bytes, StandardCharsets.UTF_8);
		r.range = ex.getRequestHeaders().getFirst("Range");
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
			params(r.body, r.form);
		}
		Object out;
		try {
			Answer a = r.query.containsKey("action") ? ROUTES.get(r.path + "?action=" + r.query.get("action")) : null;
			if (a == null) {
				a = ROUTES.get(r.path);
			}
			for (String folder = r.path; a == null && folder.lastIndexOf('/') >= 0;) {
				folder = folder.substring(0, folder.lastIndexOf('/'));
				a = ROUTES.get(folder + "/*");
			}
			synchronized (LOCK) {
				out = a == null ? null : a.answer(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			r.status = 500;
			out = String.valueOf(e);
		}
		if (out == null) {
			r.status = 404;
			out = "not found: " + r.path;
		}
		byte[] b = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8);
		if (r.type == null) {
			char c = out instanceof String && !((String) out).isEmpty() ? ((String) out).charAt(0) : ' ';
			r.type = out instanceof byte[] ? "image/png" : c == '{' || c == '[' ? "application/json; charset=UTF-8"
					: c == '<' ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, "HEAD".equals(r.method) || b.length == 0 ? -1 : b.length);
		if (!"HEAD".equals(r.method)) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		}
		ex.close();
	}

	// ---- store ----

	static File storeDir() {
		String p = System.getProperty("content.store");
		if (p != null) {
			return new File(p);
		}
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File f = new File(d, "stubs/contentserver/store");
			if (f.isDirectory()) {
				return f;
			}
		}
		return new File("stubs/contentserver/store");
	}

	@SuppressWarnings("unchecked")
	private static void loadStore() throws IOException {
		File[] files = storeDir().listFiles();
		if (files == null) {
			throw new IOException("no store at " + storeDir().getAbsolutePath());
		}
		for (File f : files) {
			if (f.getName().endsWith(".json")) {
				String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				STORE.put(f.getName().substring(0, f.getName().length() - 5), (Map<String, Object>) parseJson(text));
			}
		}
	}

	/** The store file "area".json as a map. */
	static Map<String, Object> store(String area) {
		Map<String, Object> m = STORE.get(area);
		if (m == null) {
			STORE.put(area, m = new LinkedHashMap<String, Object>());
		}
		return m;
	}

	/** A list of objects in a store file (created empty when missing). */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(String area, String key) {
		Map<String, Object> m = store(area);
		if (!(m.get(key) instanceof List)) {
			m.put(key, new ArrayList<Object>());
		}
		return (List<Map<String, Object>>) m.get(key);
	}

	/** The first object in the list whose key has the given value (compared as text), or null. */
	static Map<String, Object> find(List<Map<String, Object>> l, String key, Object value) {
		for (Map<String, Object> m : l) {
			if (s(m, key).equals(String.valueOf(value))) {
				return m;
			}
		}
		return null;
	}

	static String s(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		if (v instanceof Double && (Double) v == Math.floor((Double) v)) {
			v = ((Double) v).longValue();
		}
		return v == null ? "" : String.valueOf(v);
	}

	static int i(Map<String, Object> m, String k) {
		return toInt(s(m, k), 0);
	}

	static boolean b(Map<String, Object> m, String k) {
		return Boolean.TRUE.equals(m.get(k));
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	// ---- paging ----

	/** Rows of page (from 1) at per rows a page; empty past the end. */
	static <T> List<T> page(List<T> all, int page, int per) {
		int from = (Math.max(page, 1) - 1) * Math.max(per, 1);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + Math.max(per, 1))));
	}

	static int pages(int total, int per) {
		return (total + Math.max(per, 1) - 1) / Math.max(per, 1);
	}

	/** The requested page, no further than the last one (page 1 when there is no data). */
	static int curPage(int page, int per, int total) {
		return Math.min(Math.max(page, 1), Math.max(pages(total, per), 1));
	}

	/** The CIS paging object. */
	static Map<String, Object> pageInfo(int page, int per, int total) {
		return obj("cur_page", curPage(page, per, total), "total_page", pages(total, per), "total_contents", total);
	}

	// ---- request parsing ----

	/** Parses k=v&k=v (URL-encoded UTF-8; raw UTF-8 bytes read as ISO-8859-1 are mended). */
	static void params(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		boolean latin = true;
		for (char c : raw.toCharArray()) {
			latin &= c < 0x100;
		}
		if (latin) {
			raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		for (String kv : raw.split("&")) {
			int e = kv.indexOf('=');
			try {
				into.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
			} catch (Exception ignored) {
				into.put(kv.substring(0, Math.max(e, 0)), e < 0 ? "" : kv.substring(e + 1));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** Text of the first element named tag anywhere in xml (any root, mismatched closing tags allowed), or null. */
	static String tag(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + "(?:\\s[^>]*)?>(.*?)</" + tag + "\\s*>", Pattern.DOTALL).matcher(xml == null ? "" : xml);
		return m.find() ? unxml(m.group(1)) : null;
	}

	private static final Pattern UNXML = Pattern.compile("<!\\[CDATA\\[(.*?)]]>|&(#x?)?(\\w+);", Pattern.DOTALL);

	/** Resolves CDATA sections and character/entity references. */
	static String unxml(String s) {
		Matcher m = UNXML.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String rep;
			if (m.group(1) != null) {
				rep = m.group(1);
			} else if (m.group(2) != null) {
				rep = String.valueOf((char) Integer.parseInt(m.group(3), m.group(2).length() == 2 ? 16 : 10));
			} else {
				int k = Arrays.asList("lt", "gt", "amp", "quot", "apos").indexOf(m.group(3));
				rep = k < 0 ? m.group() : "<>&\"'".substring(k, k + 1);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(rep));
		}
		return m.appendTail(sb).toString();
	}

	/** Decodes the protocol's Base64 (UTF-8 text; whitespace and line breaks ignored). */
	static String b64(String s) {
		try {
			return new String(Base64.getDecoder().decode(s.replaceAll("\\s", "")), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	// ---- XML writing ----

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Appends &lt;tag&gt;value&lt;/tag&gt; (escaped). */
	static StringBuilder el(StringBuilder sb, String tag, Object value) {
		return sb.append('<').append(tag).append('>').append(esc(String.valueOf(value))).append("</").append(tag).append('>');
	}

	/** Appends the child elements (name, value, ...), wrapped in tag unless it is null. */
	static StringBuilder els(StringBuilder sb, String tag, Object... kv) {
		if (tag != null) {
			sb.append('<').append(tag).append('>');
		}
		for (int k = 0; k < kv.length; k += 2) {
			el(sb, (String) kv[k], kv[k + 1]);
		}
		return tag == null ? sb : sb.append("</").append(tag).append('>');
	}

	// ---- JSON ----

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(sb, o);
		return sb.toString();
	}

	private static void json(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				json(sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ","), e.getKey());
				json(sb.append(':'), e.getValue());
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			for (Object v : (List<?>) o) {
				json(sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ","), v);
			}
			sb.append(']');
		} else if (o instanceof String) {
			sb.append('"');
			for (char c : ((String) o).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		} else if (o instanceof Double && (Double) o == Math.floor((Double) o)) {
			sb.append(((Double) o).longValue());
		} else {
			sb.append(o);
		}
	}

	static Object parseJson(String s) {
		int[] p = { 0 };
		Object v = value(s, p);
		if (skip(s, p) < s.length()) {
			throw new IllegalArgumentException("JSON: text after the value at " + p[0]);
		}
		return v;
	}

	private static int skip(String s, int[] p) {
		while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) {
			p[0]++;
		}
		return p[0];
	}

	private static Object value(String s, int[] p) {
		char c = s.charAt(skip(s, p));
		if (c == '{' || c == '[') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			List<Object> l = new ArrayList<Object>();
			boolean isObj = c == '{';
			char end = isObj ? '}' : ']';
			p[0]++;
			if (s.charAt(skip(s, p)) == end) {
				p[0]++;
			} else {
				do {
					if (isObj) {
						String k = (String) value(s, p);
						if (s.charAt(skip(s, p)) != ':') {
							throw new IllegalArgumentException("JSON: ':' expected at " + p[0]);
						}
						p[0]++;
						m.put(k, value(s, p));
					} else {
						l.add(value(s, p));
					}
					c = s.charAt(skip(s, p));
					p[0]++;
				} while (c == ',');
				if (c != end) {
					throw new IllegalArgumentException("JSON: '" + end + "' expected at " + (p[0] - 1));
				}
			}
			return isObj ? m : l;
		}
		if (c == '"') {
			StringBuilder sb = new StringBuilder();
			for (p[0]++; (c = s.charAt(p[0]++)) != '"';) {
				if (c == '\\') {
					c = s.charAt(p[0]++);
					int k = "bfnrt".indexOf(c);
					if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(p[0], p[0] += 4), 16);
					} else if (k >= 0) {
						c = "\b\f\n\r\t".charAt(k);
					}
				}
				sb.append(c);
			}
			return sb.toString();
		}
		int from = p[0];
		while (p[0] < s.length() && "+-.0123456789eEtrufalsn".indexOf(s.charAt(p[0])) >= 0) {
			p[0]++;
		}
		String t = s.substring(from, p[0]);
		if (t.equals("true") || t.equals("false")) {
			return Boolean.valueOf(t);
		}
		if (t.equals("null")) {
			return null;
		}
		try {
			return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("JSON: bad value at " + from);
		}
	}

	// ---- placeholder images ----

	/** GET /img/<name>.png: an uploaded picture, or a small solid-colour PNG, its colour taken from the name. */
	private static Object image(Req r) throws IOException {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		byte[] png = DiscloseAnswers.uploaded(r);
		if (png == null) {
			png = IMAGES.get(name);
		}
		if (png == null) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
			for (int y = 0; y < img.getHeight(); y++) {
				for (int x = 0; x < img.getWidth(); x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(img, "png", bo);
			IMAGES.put(name, png = bo.toByteArray());
		}
		return png;
	}
}
