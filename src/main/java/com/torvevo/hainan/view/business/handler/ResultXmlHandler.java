/*
 * Reads the submission result code: when a CODE element closes, the text collected in buffer is
 * trimmed and kept. resultCode stays null when no CODE element appears, and a later CODE
 * overwrites an earlier one.
 */
package com.torvevo.hainan.view.business.handler;

import com.torvevo.hainan.utils.BaseDefaultHandler;

import org.xml.sax.SAXException;

/**
 * 解析提交结果 &lt;CODE&gt;，"000" 为成功
 */
public class ResultXmlHandler extends BaseDefaultHandler {

	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 不识别命名空间的解析器只给出 qName
		if ("CODE".equals(localName.length() > 0 ? localName : qName)) {
			resultCode = buffer.toString().trim();
		}
		super.endElement(uri, localName, qName);
	}
}
