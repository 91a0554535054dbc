/*
 * Turns an album list delivered by a SAX parser into Content objects. Each ALBUM element starts a
 * new Content, and as the ALBUMID, ALBUMNAME, IMAGE and URL elements close they fill its id,
 * title, image URL and web URL. It reads the tag and buffer fields of BaseDefaultHandler and calls
 * the base handlers after its own work.
 */
package com.torvevo.hainan.view.home.handler;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.BaseDefaultHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AdvertXmlHandler extends BaseDefaultHandler {
	private Content c;
	private List<Content> contents;

	public List<Content> getContents() {
		return contents;
	}

	// 接收文档的开始的通知。当遇到文档的开头的时候，调用这个方法，可以在其中做一些预处理的工作
	public void startDocument() throws SAXException {
		contents = new ArrayList<Content>();
	}

	// 接收元素开始的通知。 当读到一个开始标签的时候，会触发这个方法。namespaceURI:元素所在的命名空间，
	// atts:元素的属性列表
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("ALBUM")) {
			c = new Content();
		}
		super.startElement(namespaceURI, localName, qName, atts);
	}

	// 接收元素的结束通知。当遇到关闭标签的时候，调用这个方法。
	// namespaceURI:元素所在的命名空间，localName:元素的简单名称，qName:元素的限定名
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (tag != null) {
			String data = buffer.toString();
			if ("ALBUMID".equals(tag)) {
				// Non-numeric ALBUMID text makes parseInt throw NumberFormatException, which
				// propagates out of endElement.
				c.setId(Integer.parseInt(data));
			} else if ("ALBUMNAME".equals(tag)) {
				c.setTitle(data);
			} else if ("IMAGE".equals(tag)) {
				c.setImgUrl(data);
			} else if ("URL".equals(tag)) {
				c.setWebURL(data);
			}
		}
		if (localName.equals("ALBUM")) {
			contents.add(c);
			c = null;
		}
		super.endElement(namespaceURI, localName, qName);
	}
}
