/*
 * Reads a login response into a ResponseResult and the User from User.getInstance(). startDocument
 * creates the result and attaches it to that user. Each start tag records its name and empties the
 * text buffer; characters then writes the text gathered so far into the matching field, and each
 * end tag clears the name so text between elements is ignored. Tag names are compared
 * case-sensitively, so CODE and integral must match exactly.
 */
package com.torvevo.hainan.xml;

import com.torvevo.hainan.bean.ResponseResult;
import com.torvevo.hainan.bean.User;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginResultXmlHandler extends DefaultHandler {

    private ResponseResult result;
    private String tagName;
    private StringBuilder text = new StringBuilder();

    private User user;

    public ResponseResult getResult() {
        return result;
    }
    public User getUser(){
        return user;
    }
    @Override
    public void startDocument() throws SAXException {
        result = new ResponseResult();
        // The user object is not created here, so any fields the response lacks keep whatever
        // values it already held.
        user = User.getInstance();
        user.setResponseResult(result);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        tagName = localName;
        // Emptying the buffer at each start tag keeps one element's text from running into the
        // next.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The parser may deliver an element's text in several chunks, so each call sets the field
        // from all the text of the element so far.
        if (tagName != null) {
            String data = text.append(ch, start, length).toString();
            if (tagName.equals("CODE")) {
                result.setCode(data);
            } else if (tagName.equals("MESSAGE")) {
                result.setMessage(data);
            } else if (tagName.equals("USERNAME")) {
                user.setUsername(data);

            } else if (tagName.equals("USER_ID")) {
                // Only USER_ID and SINATOKEN are trimmed; the other fields keep their whitespace.
                user.setUserId(data.trim());
            } else if (tagName.equals("PHONENUMBER")) {
                user.setPhone(data);
            } else if (tagName.equals("USERPHOTO")) {
                user.setUserPhotoUrl(data);
            }else if (tagName.equals("SINATOKEN")) {
                user.setSinaToken(data.trim());
            }else if (tagName.equals("SINAEXPIRATION")) {
                // The text must be a plain decimal number with no surrounding whitespace, or
                // Long.parseLong throws NumberFormatException and parsing stops.
                user.setSinaExpiration(Long.parseLong(data));
            }else if (tagName.equals("SINAUID")) {
                user.setSinaUid(data);
            }else if (tagName.equals("InviteCode")) {
                user.setUserCodes(data);
            }else if (tagName.equals("GroupIco")) {
                user.setUserRankImgUrl(data);
            }else if (tagName.equals("UserGroup")) {
                user.setUserRank(data);
            }else if (tagName.equals("integral")) {
                user.setUserIntegral(data);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // With no current tag, whitespace or text after a closing tag is not stored in any field.
        tagName = null;
    }
}
