/*
 * Parses the register and password-change reply exactly as the login handler does, except that it
 * passes qName as the element name when the parser leaves localName empty.
 */
package com.torvevo.hainan.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 注册、修改密码的结果：与登录结果相同的 &lt;CODE&gt;/&lt;MESSAGE&gt;，写入当前用户
 */
public class SaveUserInfoResultXmlhandler extends LoginResultXmlHandler {

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// 注册时用不识别命名空间的解析器，只给出 qName
		super.startElement(uri, localName.length() > 0 ? localName : qName, qName, attributes);
	}
}
