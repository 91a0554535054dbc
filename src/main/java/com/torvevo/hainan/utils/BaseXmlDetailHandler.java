/*
 * A base SAX handler with the same text-collecting behavior as BaseDefaultHandler. The tag is set
 * on start and cleared on end, characters appends only while a tag is set, and endElement empties
 * buffer. A subclass must therefore read buffer before calling super.endElement.
 */
package com.torvevo.hainan.utils;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 描述：默认处理器
 */

public abstract class BaseXmlDetailHandler extends DefaultHandler {

	public StringBuilder buffer = new StringBuilder();
	
	public String tag;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		tag = localName;
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (tag!=null) {
			String value = new String(ch, start, length);
			if(!"\n".equals(value))
			{
			 buffer.append(value);
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// capacity() is never below length(), and delete clamps the end index, so this clears
		// everything.
		buffer.delete(0, buffer.capacity());
		tag = null;
		super.endElement(uri, localName, qName);
	}
	
	/**
	 * "7" gives 7; null, "", "  ", " 7 " and "x" all give 0, because Integer.parseInt rejects
	 * surrounding spaces.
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
	 * Surrounding spaces are accepted here, since Double.parseDouble trims; empty or malformed
	 * text gives 0.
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
