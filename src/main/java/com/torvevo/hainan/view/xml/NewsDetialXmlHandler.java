/*
 * Reads one news item's detail XML with SAX into a single Content plus its list of playable
 * streams. A CONTENT_INFO start makes the Content and each stream start makes a Stream. endElement
 * copies the tag's untrimmed text into one of them. When a stream closes it is appended and the
 * list is set on the Content. CONTENT_INFO must start before any content tag or stream end, as
 * both write to content.
 */
package com.torvevo.hainan.view.xml;

import android.text.TextUtils;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.BaseDefaultHandler;
import com.torvevo.hainan.view.broadcast.bean.Stream;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NewsDetialXmlHandler extends BaseDefaultHandler{
	private List<Stream> streamList;
	private Content content;
	private Stream stream;
	
	public Stream getStream() {
		return stream;
	}

	public List<Stream> getStreamList() {
		return streamList;
	}
	
	public Content getContent() {
		return content;
	}
	
	public void startDocument() throws SAXException{
		super.startDocument();
		streamList = new ArrayList<Stream>();		
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equals("CONTENT_INFO")){
			content = new Content();
		}
		if("stream".equals(localName)){
			stream = new Stream();
		}
		super.startElement(uri, localName, qName, attributes);
	}
	
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Integer fields go through the base class's parseInt, while text fields are kept exactly
		// as read, including whitespace.
		if(tag!=null){
			String data = buffer.toString();
			if("CID".equals(tag)){
				content.setId(parseInt(data));
			}else if ("TITLE".equals(tag)){
				content.setTitle(data);
			}else if ("IMG".equals(tag)){
				content.setImgUrl(data);
			}else if ("PRIIMG".equals(tag)){
				content.setImageURL(data);
			}else if("CREATE_TIME".equals(tag)){
				content.setTime(data);
			}else if("SHARE".equals(tag)){
				content.setRefUrl(data);
			}else if("SOURCE".equals(tag)){
				content.setSource(data);
			}else if("COUMMENT_NUM".equals(tag)){
				content.setComment_num(parseInt(data));
			}else if("CAT_NAME".equals(tag)){
				content.setSubmitTitle(data);
			}else if("CATID".equals(tag)){
				content.setSubmitId(parseInt(data));
			}else if("FULLTEXT".equals(tag)){
				content.setFull_text(data);
			}else if("INFO".equals(tag)){
				content.setIntro(data);
			}else if("PLAY_URL".equals(tag)){
				content.setPlay_url(data);
				// The play URL also sets the type: a non-empty URL gives 3, an empty one gives 0.
				if(!TextUtils.isEmpty(data)){
					content.setType(3);
				}else{
					content.setType(0);
				}
			}else if("DOWNLOAD_URL".equals(tag)){
				content.setDownload_url(data);
			}else if("displayName".equals(tag)){
				stream.setDisplayName(data);
			}else if("streamURL".equals(tag)){
				stream.setStreamURL(data);
			}else if("isdefault".equals(tag)){
				stream.setIsdefault(data);
			}else if("countParams".equals(tag)){
				stream.setCountParams(data);
			}
		}
		if("stream".equals(localName)){
			streamList.add(stream);
			// The same list object is set again after each stream, so the content always sees
			// every stream parsed so far.
			content.setmStreams(streamList);
			stream = null;
		}
		super.endElement(uri, localName, qName);
	}
}
