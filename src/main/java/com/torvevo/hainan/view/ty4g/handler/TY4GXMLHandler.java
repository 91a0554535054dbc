/*
 * Turns the app feed XML into a list of App objects with a SAX parser. An APPS start tag creates a
 * new list and each APP start tag creates a new App. When a child element ends, its text, read
 * from the tag and buffer fields inherited from BaseDefaultHandler, is copied into the matching
 * App field. When APP closes, the finished App is appended to the list.
 */
package com.torvevo.hainan.view.ty4g.handler;

import com.torvevo.hainan.bean.App;
import com.torvevo.hainan.utils.BaseDefaultHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TY4GXMLHandler extends BaseDefaultHandler {

	/**
	 * Stays null when the document has no APPS element; the fragment then treats the result as no
	 * data.
	 */
	private ArrayList<App> apps;
	private App app;

	public ArrayList<App> getApps() {
		return apps;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		try {
			if ("APPS".equals(qName)) {
				apps = new ArrayList<App>();
			} else if ("APP".equals(qName)) {
				app = new App();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		try {
			if (tag != null) {
				String data = buffer.toString();
				if (data != null) {
					// Only tab characters are removed from the text, so tab indentation in the
					// feed never reaches the values, while spaces and newlines are kept.
					data = data.replaceAll("\t", "");
					if ("Name".equals(tag)) {
						app.setName(data);
					} else if ("Icon".equals(tag)) {
						app.setIcon(data);
					} else if ("DownloadUrl".equals(tag)) {
						app.setUrl(data);
					} else if ("Package".equals(tag)) {
						app.setPackageName(data);
					}
				}
			}
			// The finished App is appended and the field cleared, so the next APP element starts
			// with a fresh object.
			if ("APP".equals(localName)) {
				apps.add(app);
				app = null;
			}
			super.endElement(uri, localName, qName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
