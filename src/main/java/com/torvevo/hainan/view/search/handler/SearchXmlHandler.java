/*
 * A SAX handler that turns a search response into a list of Content items plus paging numbers.
 * startDocument makes a new list, each CONTENT start opens a Content, field tags fill it as their
 * end tags arrive, and the CONTENT end appends it. The tag and buffer fields come from
 * BaseDefaultHandler, and the trimmed buffer text is routed by tag. For example,
 * <CONTENT><CID>12</CID><TITLE> News </TITLE></CONTENT> yields one Content with id 12 and title
 * "News".
 */
package com.torvevo.hainan.view.search.handler;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.BaseDefaultHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 搜索SAX解析器
 *
 */
public class SearchXmlHandler  extends BaseDefaultHandler{

    private Page page;
    private Content content;
    private ArrayList<Content> list;
    public SearchXmlHandler() {
        super();
        // The page lives as long as the handler, while the list is replaced in each startDocument,
        // so getContentList returns null before parsing starts.
        page = new Page();
    }
    
    public Page getPage() {
        return page;
    }
    
    public ArrayList<Content> getContentList() {
        return list;
    }
    
    @Override
    public void startDocument() throws SAXException {
        list = new ArrayList<Content>();
        super.startDocument();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if ("CONTENT".equals(localName)) {
            content = new Content();
        }
        super.startElement(uri, localName, qName, attributes);
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (tag != null) {
            String data = buffer.toString();
            if (data != null) {
                data = data.trim();
                // Whitespace-only text is skipped, which leaves that field unset.
                if (!"".equals(data)) {
                    //内容相关
                    if ("CID".equals(tag)) { 
                        // Integer.parseInt throws NumberFormatException on non-numeric text, and
                        // it is not caught here, so it propagates out of endElement.
                        content.setId(Integer.parseInt(data));
                    }
                    if ("TITLE".equals(tag)) { 
                        content.setTitle(data);
                    }
                    if ("TYPE".equals(tag)) { 
                        content.setType(Integer.parseInt(data));
                    }
                    if ("IMG".equals(tag)) { 
                        content.setImageURL(data);
                    }
                    if ("INTROTEXT".equals(tag)) { 
                        content.setIntro(data);
                    }
                    
                    //分页相关
                    if ("CUR_PAGE".equals(tag)) {
                        // Paging tags update page wherever they appear, inside or outside a
                        // CONTENT element.
                        page.setCurrentPage(Integer.parseInt(data));
                    }
                    if ("TOTAL_PAGE".equals(tag)) {
                        page.setTotal(Integer.parseInt(data));
                    }
                }
            }
            
        }
        if ("CONTENT".equals(localName)) {
            list.add(content);
            content = null;
        }
        super.endElement(uri, localName, qName);
    }
}
