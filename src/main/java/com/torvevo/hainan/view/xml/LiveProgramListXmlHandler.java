/*
 * Reads a program-schedule XML with SAX into Program objects, using qName, not localName, to spot
 * elements. A day start stores its first attribute as the current date, a program start makes a
 * new Program, and endElement fills it from the trimmed tag text. When a program closes it gets
 * the latest date and is added to the list. Exceptions are printed and parsing goes on.
 */
package com.torvevo.hainan.view.xml;

import com.torvevo.hainan.utils.BaseDefaultHandler;
import com.torvevo.hainan.view.broadcast.bean.Program;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LiveProgramListXmlHandler extends BaseDefaultHandler{

	private List<Program> programList;
	
	private Program program;
	
	private String currentdate;
	
	
	public Program getProgram() {
		return program;
	}

	public List<Program> getProgramList() {
		return programList;
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		programList = new ArrayList<Program>();
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try{
			if(qName.equals("day")){
				// Takes the first attribute whatever its name; a day with no attributes gives
				// null.
				currentdate = attributes.getValue(0);
			}
			if(qName.equals("program")){
				program = new Program();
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
				if("mobileParams".equals(tag)){
					// The value must split into exactly five parts or it is ignored.
					// "p1#live#v9#phone#x" gives programId p1, videoType live, videoId v9 and
					// terminalType phone; the fifth part is not used.
					String[] datas = data.split("#");
					if(datas != null && datas.length == 5){
						program.setProgramId(datas[0]);
						program.setVideoId(datas[2]);
						program.setVideoType(datas[1]);
						program.setTerminalType(datas[3]);
					}
				}else if("programName".equals(tag)){
					program.setProgramName(data);
				}else if("startTime".equals(tag)){
					program.setStartTime(data);
				}else if("duration".equals(tag)){
					program.setDuration(data);
				}
			}
			if("program".equals(qName)){
				// Each program takes the date of the nearest day element before it.
				program.setCurrentdate(currentdate);
				programList.add(program);
				program = null;
			}
			super.endElement(uri, localName, qName);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
}
