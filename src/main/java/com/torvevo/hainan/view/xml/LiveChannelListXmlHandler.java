/*
 * Reads a live-channel XML list with SAX into Channel objects, then splits them by media type. A
 * channel start makes a new Channel and a fresh display-name list attached to it. endElement trims
 * the buffer text and stores it by tag, with each displayName tag adding one entry, so a channel
 * may have several. A closing channel adds the item to channelList. Exceptions in either callback
 * are printed and swallowed, so parsing goes on after a bad element. getVideoList and getAudioList
 * make new lists on each call and are meant for use after the parse.
 */
package com.torvevo.hainan.view.xml;

import com.torvevo.hainan.bean.Channel;
import com.torvevo.hainan.utils.BaseDefaultHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LiveChannelListXmlHandler extends BaseDefaultHandler{

	private List<Channel> channelList;
	
	private Channel channel;
	
	private List<String> displayNameList;
	
	public List<Channel> getChannelList() {
		return channelList;
	}
	
	public List<Channel> getVideoList(){
		List<Channel> videoList = new ArrayList<Channel>();
		for(int i=0; i< channelList.size();i++){
			// Every channel must have an avType, as equals is called on it; the match is exact and
			// case-sensitive, so "Video" is not kept.
			if(channelList.get(i).getAvType().equals("video")){
				videoList.add(channelList.get(i));
			}
		}
		return videoList;
	}
	
	public List<Channel> getAudioList(){
		List<Channel> audioList = new ArrayList<Channel>();
		for(int i=0; i< channelList.size();i++){
			if(channelList.get(i).getAvType().equals("audio")){
				audioList.add(channelList.get(i));
			}
		}
		return audioList;
	}
	
	public void startDocument() throws SAXException {
		super.startDocument();
		channelList = new ArrayList<Channel>();
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try{
		if("channel".equals(localName)){
			channel = new Channel();
			displayNameList = new ArrayList<String>();
			// The list is attached by reference, so displayName entries added later appear in the
			// channel.
			channel.setDisplayNameList(displayNameList);
		}
		super.startElement(uri, localName, qName, attributes);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		try{
		String data = buffer.toString();
		if(data != null){
			data = data.trim();
			if("id".equals(tag)){
				channel.setId(data);
			}else if("avType".equals(tag)){
				channel.setAvType(data);
			}else if("channelType".equals(tag)){
				channel.setChannelType(data);
			}else if("channelName".equals(tag)){
				channel.setChannelName(data);
			}else if("playName".equals(tag)){
				channel.setPlayName(data);
			}else if("imageUrl".equals(tag)){
				channel.setImageUrl(data);
			}else if("displayName".equals(tag)){
				// Adds to the list of the channel being parsed; a displayName outside any channel
				// uses the previous list or null.
				displayNameList.add(data);
			}else if("bitStreamType".equals(tag)){
				channel.setBitStreamType(data);
			}else if("shareLiveUrl".equals(tag)){
				channel.setShareUrl(data);
			}
			
		}
		if ("channel".equals(localName)) {
			channelList.add(channel);
			channel = null;
		}
		super.endElement(uri, localName, qName);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
