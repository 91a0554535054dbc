/*
 * Reads a comment-list XML response with SAX into Content items plus the current page and the
 * total comment count. startDocument makes a new list and page, each COMMENTS or COMMENT start
 * opens a new Content, and endElement copies the finished tag's text into it. Only a closing
 * COMMENT appends the item, so the getters give full results after parsing ends.
 */
package com.torvevo.hainan.view.xml;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.BaseDefaultHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommentListXmlHandler extends BaseDefaultHandler{
	private int total;//条目总数
	private Page page;
	private List<Content> lists;
	private Content content;
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	public int getTotal() {
		return total;
	}

	public List<Content> getLists() {
		return lists;
	}

	public Page getPage() {
		return page;
	}
	
	public void startDocument() throws SAXException{
		lists = new ArrayList<Content>();
		page= new Page();
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A COMMENTS start also makes a Content, but nothing appends it, so fields read before the
		// first COMMENT go into an object that is dropped.
		if(localName.equals("COMMENTS")||"COMMENT".equals(localName)){
			content = new Content();
		}
		
		super.startElement(uri, localName, qName, attributes);
	}
	
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(tag!=null){
			String data = buffer.toString();
			if ("CURRENTPAGE".equals(tag)){
				page.setCurrentPage(parseInt(data));
			}else if("USERNAME".equals(tag)){
				content.setTitle(data);
			}else if("DESCRIPTION".equals(tag)){
				content.setIntro(data);
			}else if("RELEASETIME".equals(tag)){
				content.setCreate(data);
			}else if("COMMENTNUM".equals(tag)){
				// Integer.parseInt throws NumberFormatException on blank or non-numeric text, and
				// that escapes from endElement.
				setTotal(Integer.parseInt(data));
			}
		}
		
		if("COMMENT".equals(localName)){
			lists.add(content);
			content=null;
		}
		super.endElement(uri, localName, qName);
	}
}
