/*
 * Reports whether the text contains any code point in the common emoji and symbol ranges.
 */
package com.torvevo.hainan.utils;

/**
 * 表情符号检测
 */
public class EmojiFilter {

	/**
	 * 文字中含有表情符号时返回 true
	 */
	public static boolean containsEmoji(String text) {
		// Steps by whole code points, so a surrogate pair above 0xFFFF is tested as one character.
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			int c = text.codePointAt(i);
			if (c >= 0x1F000 && c <= 0x1FAFF || c >= 0x2300 && c <= 0x23FF || c >= 0x2600 && c <= 0x27BF
					|| c >= 0x2B00 && c <= 0x2BFF || c == 0x200D || c == 0xFE0F) {
				return true;
			}
		}
		return false;
	}
}
