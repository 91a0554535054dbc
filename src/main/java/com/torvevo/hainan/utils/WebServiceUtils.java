/*
 * Posts encoded form parameters to the service path plus the method name through HttpUtils. An
 * IOException becomes null, so callers must check the result.
 */
package com.torvevo.hainan.utils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * XML 接口调用：POST 到 webservice/方法名，返回 XML 文本，失败时返回 null。
 */
public class WebServiceUtils {
	private static final String URL = "http://api.host.example:88/webservice/";

	public static String invoke(String method, String xml) {
		// A raw XML body travels as the single form field xmlContext; invoke2 does the same.
		return invoke(method, Collections.singletonList(new Parameter("xmlContext", xml)));
	}

	public static String invoke(String method, List<Parameter> params) {
		try {
			return HttpUtils.request(URL + method, HttpUtils.encode(params), null);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String invoke2(String method, String xml) {
		return invoke(method, xml);
	}
}
