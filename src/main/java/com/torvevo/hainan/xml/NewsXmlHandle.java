/*
 * Builds two lists of Content items from a SAX stream. A TOP, CONTENT or INFO start tag begins a
 * new item, and the trimmed text of child tags fills its fields. INFO items go to the recommend
 * list and CONTENT items to the main list; TOP items are filled but never added to either list.
 */
package com.torvevo.hainan.xml;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.BaseDefaultHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NewsXmlHandle extends BaseDefaultHandler {
	private List<Content> lists;
    private Content content;
    /**
     * Created once with the handler and not cleared in startDocument, so reusing one handler adds
     * the new INFO items after the earlier ones.
     */
    private List<Content> recommendList = new ArrayList<Content>();

    public List<Content> getRecommendList() {
        return recommendList;
    }

    public List<Content> getLists() {
        return lists;
    }

    public void startDocument() throws SAXException {
		// Unlike recommendList, the main list starts empty for each parse.
		lists = new ArrayList<Content>();
	}

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        if ("TOP".equals(localName)||"CONTENT".equals(localName)||"INFO".equals(localName)) {
            content = new Content();
        }
        super.startElement(uri, localName, qName, attributes);
        
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            if (null != tag) {
                String data = buffer.toString();
                if (null != data) {
                    data = data.trim();
                    // Empty or all-whitespace text is skipped, so the field keeps its earlier
                    // value.
                    if (!"".equals(data)) {
                        if ("CID".equals(tag)) {
                            content.setId(parseInt(data));
                        } else if ("TITLE".equals(tag)) {
                            content.setTitle(data);
                        } else if ("IMG".equals(tag)) {
                            content.setImgUrl(data);
                        } else if ("CREATE_TIME".equals(tag)) {
                            content.setTime(data);
                        } else if ("INTRO".equals(tag)) {
                            content.setIntro(data);
                        } else if ("TYPE".equals(tag)) {
                            content.setType(parseInt(data));
                        }
                    }
                }
            }
            if ("INFO".equals(localName)) {
                recommendList.add(content);
                content = null;
            }
            if ("CONTENT".equals(localName)) {
            	lists.add(content);
            	content = null;
            }
		} catch (Exception e) {
			// Any error in one element, such as a bad number, is only printed, and the remaining
			// elements are still parsed.
			e.printStackTrace();
		}
		super.endElement(uri, localName, qName);
	}
}
