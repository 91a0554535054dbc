/*
 * Calls the app's network layers directly, without any screen, against the content server that
 * ContentServerTest provides: the JSON API through CisApi and JsonParser, and the XML web service
 * through WebServiceUtils and SAX handlers. Each test sends one request and checks what the parser
 * or handler gives back.
 */
package com.torvevo.hainan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.api.CisApi;
import com.torvevo.hainan.api.JsonParser;
import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.HomeIndexContent;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.utils.Base64Coder;
import com.torvevo.hainan.utils.Rein;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.utils.WebServiceUtils;
import com.torvevo.hainan.xml.CategoryXmlHandler;
import com.torvevo.hainan.xml.LoginResultXmlHandler;

public class CoreTest extends ContentServerTest {

	@Test
	public void cisRequestComesBackThroughJsonParser() {
		// The first argument caps the recommended list, so it may come back with one to five
		// items.
		HomeIndexContent home = JsonParser.parseHomePage(CisApi.getHomePage(5, new Rein()));
		assertTrue(home.getRecommendedList().size() > 0 && home.getRecommendedList().size() <= 5);
		assertFalse(home.getNewsList().isEmpty());
	}

	@Test
	public void businessListPagesFromTheServer() {
		Page page = new Page();
		// Asks category 81 for page 1 with five rows per page.
		String first = CisApi.getBusinessList(81, page, 5, new Rein());
		List<Content> rows = JsonParser.parseBusinessContentList(first);
		assertFalse(rows.isEmpty());
		// The page info in the JSON must agree with the page that was asked for.
		assertEquals(1, JsonParser.parseCisPage(first).getCurrentPage());
		page.nextPage();
		page.nextPage();
		page.nextPage();
		// After three nextPage calls the request is for a page past the data, which must parse to
		// an empty list rather than fail.
		assertTrue(JsonParser.parseBusinessContentList(CisApi.getBusinessList(81, page, 5, new Rein())).isEmpty());
	}

	@Test
	public void webServiceCategoriesThroughSaxHandler() throws Exception {
		CategoryXmlHandler handler = new CategoryXmlHandler();
		// The type-1 category list has three entries, the first with id 12.
		SAXParserUtils.parsers(handler, WebServiceUtils.invoke2("categoryList", "<SHINYV><TYPE>1</TYPE></SHINYV>"));
		List<Category> categories = handler.getCategoryList();
		assertEquals(3, categories.size());
		assertEquals(12, categories.get(0).getId());
		assertEquals("要闻", categories.get(0).getTitle());
	}

	@Test
	public void loginAnswersCodeAndUser() throws Exception {
		// A correct password answers "000" and also stores the server's user id in the User
		// singleton as a side effect.
		assertEquals("000", login("test", "123456").getResult().getCode());
		assertEquals("1001", User.getInstance().getUserId());
		// A wrong password answers "107".
		assertEquals("107", login("test", "wrong").getResult().getCode());
	}

	private static LoginResultXmlHandler login(String name, String password) throws Exception {
		LoginResultXmlHandler handler = new LoginResultXmlHandler();
		// The user name is sent Base64-encoded through Base64Coder, while the password goes into
		// the XML as it is given.
		SAXParserUtils.parsers(handler, WebServiceUtils.invoke("login", "<SHINYV><USERNAME>"
				+ Base64Coder.encodeString(name) + "</USERNAME><PASSWORD>" + password
				+ "</PASSWORD><MOBILETYPE>android</MOBILETYPE></SHINYV>"));
		return handler;
	}
}
