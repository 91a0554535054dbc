/*
 * A base SAX handler that gathers an element's text into buffer for subclasses. startElement
 * stores the tag and endElement clears it, and characters appends text only while a tag is set.
 * endElement also empties buffer, so a subclass must read buffer in its own endElement before
 * calling super. Text that comes before a child element is dropped when that child ends.
 */
package com.torvevo.hainan.utils;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 描述：默认处理器
 */
public abstract class BaseDefaultHandler extends DefaultHandler {

	public String tag;
	public StringBuilder buffer = new StringBuilder();
	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		this.tag = localName;
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			String value = new String(ch, start, length);
			// SAX may deliver text in several chunks; only a chunk that is exactly "\n" is
			// skipped, so indentation such as "\n  " is kept.
			if(!"\n".equals(value)){
			 buffer.append(value);
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// capacity() is at least length() and delete clamps the end index, so the whole buffer is
		// cleared.
		buffer.delete(0, buffer.capacity());
		tag = null;
		super.endElement(uri, localName, qName);
	}
	
	/**
	 * Returns 0 for null, blank or malformed input; " 12 " also gives 0 because Integer.parseInt
	 * does not trim.
	 */
	public int parseInt(String s){
		int value = 0;
		if(TextUtils.isEmpty(s) || s.trim().equals("")){
			return value;
		}
		try{
			value = Integer.parseInt(s);
		}catch(NumberFormatException e){
		}
		return value;
	}
	
	/**
	 * Double.parseDouble trims whitespace, so " 1.5 " gives 1.5, while "abc" gives 0.
	 */
	public double parseDouble(String s){
		double value = 0;
		if(TextUtils.isEmpty(s) || s.trim().equals("")){
			return value;
		}
		try{
			value = Double.parseDouble(s);
		}catch(NumberFormatException e){
		}
		return value;
	}
}
