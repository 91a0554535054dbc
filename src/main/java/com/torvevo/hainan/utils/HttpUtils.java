/*
 * Performs blocking HTTP GET and form POST requests with HttpURLConnection and returns the body as
 * a UTF-8 string. Every public request method goes through request, which hands the connection to
 * an optional Rein before connecting, applies fixed timeouts and reads the whole body into memory.
 * requestGet turns an IOException into null, while getContent and sendFormData let it propagate.
 */
package com.torvevo.hainan.utils;

import android.content.Context;

import com.torvevo.hainan.view.ty4g.handler.DownloadHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP 请求工具，请求和响应都按 UTF-8 处理。
 */
public class HttpUtils {

	/**
	 * GET 请求，失败时返回 null。rein.stop() 可中断请求。
	 */
	public static String requestGet(String url, Rein rein) {
		try {
			return request(url, null, rein);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 参数按加入顺序拼在 url 后：url?k1=v1&k2=v2
	 */
	public static String requestGet(String url, Parameters params, Rein rein) {
		// Example: parameters a=1 and b="x y" give url?a=1&b=x+y. An empty list leaves a trailing
		// "?".
		return requestGet(url + "?" + encode(params.list), rein);
	}

	public static String requestGet(String url) {
		// Passes no Rein, so this request cannot be stopped from outside.
		return requestGet(url, null);
	}

	public static String getContent(String url) throws IOException {
		return request(url, null, null);
	}

	/**
	 * 以表单方式 POST 参数
	 */
	public static String sendFormData(String url, Parameters params) throws IOException {
		return request(url, encode(params.list), null);
	}

	public static boolean isNetworkConnected(Context context) {
		return DialogAll.checkNet(context);
	}

	public static NetworkType getNetworkType(Context context) {
		return DownloadHandler.checkNet(context);
	}

	static String encode(List<Parameter> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Parameter p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=').append(URLEncoder.encode(p.value, "UTF-8"));
			}
		} catch (IOException e) {
			// UTF-8 is a charset every Java platform must support, so this wraps a checked
			// exception that cannot occur into an unchecked one.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * form 为 null 时 GET，否则把 form 作为表单 POST。
	 */
	static String request(String url, String form, Rein rein) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (rein != null) {
			// Registered before any network activity so that a stop can reach the connection while
			// it connects or reads.
			rein.setConnection(conn);
		}
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// An error status of 400 or above makes getInputStream throw IOException, which requestGet
		// turns into null.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
