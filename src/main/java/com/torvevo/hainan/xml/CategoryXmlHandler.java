/*
 * Builds a list of categories from a SAX stream. Each CATEGORIES element starts a new Category,
 * and CATID and CAT_NAME text fill its id and title.
 */
package com.torvevo.hainan.xml;

import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.utils.BaseDefaultHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 分类接口
 */
public class CategoryXmlHandler extends BaseDefaultHandler {

	private Category category;
	private List<Category> categoryList;
	public List<Category> getCategoryList() {
		return categoryList;
	}

	public void startDocument() throws SAXException {
		// A new list for each parse, so a reused handler does not keep the previous document's
		// categories.
		categoryList = new ArrayList<Category>();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equals("CATEGORIES")) {
			category = new Category();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (tag != null) {
			String data = buffer.toString();
			// The text is trimmed and has every single quote removed before it is stored.
			data=data.trim().replace("'", "");
			if ("CATID".equals(tag)) {
				category.setId(data);
			} else if ("CAT_NAME".equals(tag)) {
				category.setTitle(data);
			} 
		}

		if (localName.equals("CATEGORIES")) {
			categoryList.add(category);
			// Clearing the reference means CATID or CAT_NAME text outside a CATEGORIES element
			// would reach a null category.
			category = null;
		}
		super.endElement(uri, localName, qName);
	}

}
