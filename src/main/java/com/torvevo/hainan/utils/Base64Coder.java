/*
 * Base64-encodes a string's UTF-8 bytes on a single line, with no line breaks inserted.
 */
package com.torvevo.hainan.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 编码（UTF-8，不换行）
 */
public class Base64Coder {

	public static String encodeString(String s) {
		return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
