/*
 * Collects comments and paging data from a SAX-parsed XML reply. startDocument resets the list and
 * the Page, and a COMMENT start opens a new Comment. Each closing field element stores the
 * buffered text into that Comment or into the Page, and the COMMENT end appends the Comment to the
 * list.
 */
package com.torvevo.hainan.view.business.handler;

import com.torvevo.hainan.bean.Comment;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.BaseDefaultHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BusinessCommentXmlHandler extends BaseDefaultHandler {
	private ArrayList<Comment> commentList;
	private Page page;
	private Comment comment;
	
	/**
	 * Both getters return null until parsing has started.
	 */
	public ArrayList<Comment> getCommentList() {
		return commentList;
	}
	public Page getPage() {
		return page;
	}
	@Override
	public void startDocument() throws SAXException {
		commentList = new ArrayList<Comment>();
		page = new Page();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("COMMENT")) {
			comment = new Comment();
		}
		super.startElement(uri, localName, qName, attributes);
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// USERNAME, DESCRIPTION and RELEASETIME must sit inside a COMMENT element, since comment
		// is only non-null between its start and end.
		if (tag != null) {
				String data = buffer.toString();
				if("USERNAME".equals(tag)){
					comment.setUserName(data);
				}else if("DESCRIPTION".equals(tag)){
					comment.setDescription(data);
				}else if("RELEASETIME".equals(tag)){
					comment.setCreatedTime(data);
				}
				if("CURRENTPAGE".equals(tag)){
					// Integer.parseInt throws NumberFormatException on empty or non-numeric text,
					// and that exception propagates out of the handler.
					page.setCurrentPage(Integer.parseInt(data));
				}
				if("TOTALPAGE".equals(tag)){
					page.setTotalPage(Integer.parseInt(data));
				}
		}
		
		if(localName.equals("COMMENT")){
			commentList.add(comment);
			comment = null;
		}
		super.endElement(uri, localName, qName);
	}
}
