/*
 * A SAX handler that turns a play-address reply into a list of Stream objects, one per <stream>
 * element. startDocument makes a fresh list, and startElement opens a new Stream at each <stream>.
 * endElement copies the trimmed buffered text into the Stream field picked by the tag field that
 * BaseDefaultHandler keeps, then appends the Stream when </stream> closes.
 */
package com.torvevo.hainan.view.xml;

import com.torvevo.hainan.utils.BaseDefaultHandler;
import com.torvevo.hainan.view.broadcast.bean.Stream;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析直播、点播地址：每个 &lt;stream&gt; 一条码流
 */
public class LiveProgramPlayUrlXmlHandler extends BaseDefaultHandler {

	private List<Stream> streamList;
	private Stream stream;

	public List<Stream> getStreamList() {
		return streamList;
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list is made per parse, so a reused handler does not carry streams over from an
		// earlier document.
		streamList = new ArrayList<Stream>();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("stream".equals(localName)) {
			stream = new Stream();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The child tags must sit inside a <stream>, because stream is null before the first one
		// opens and after each one closes.
		String data = buffer.toString().trim();
		if ("id".equals(tag)) {
			stream.setId(data);
		} else if ("displayName".equals(tag)) {
			stream.setDisplayName(data);
		} else if ("streamURL".equals(tag)) {
			stream.setStreamURL(data);
		} else if ("standbyStreamURL".equals(tag)) {
			stream.setStandbyStreamURL(data);
		} else if ("isdefault".equals(tag)) {
			stream.setIsdefault(data);
		} else if ("countParams".equals(tag)) {
			stream.setCountParams(data);
		} else if ("downLoadUrl".equals(tag)) {
			stream.setDownLoadUrl(data);
		}
		if ("stream".equals(localName)) {
			streamList.add(stream);
			// Cleared so the Stream already added is not written to after its closing tag.
			stream = null;
		}
		super.endElement(uri, localName, qName);
	}
}
