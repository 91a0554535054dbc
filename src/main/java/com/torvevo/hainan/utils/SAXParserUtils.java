/*
 * Parses an XML string with a namespace-aware SAX parser that feeds the given handler. parsers
 * only delegates to parser, and parse errors reach the caller as exceptions.
 */
package com.torvevo.hainan.utils;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * 解析 XML 文本，按命名空间解析，localName 和 qName 都有值。
 */
public class SAXParserUtils {

	public static void parser(DefaultHandler handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}

	public static void parsers(DefaultHandler handler, String xml) throws Exception {
		parser(handler, xml);
	}
}
