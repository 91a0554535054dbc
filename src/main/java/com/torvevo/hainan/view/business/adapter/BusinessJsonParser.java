/*
 * Turns the server's JSON strings into the business screen models: list data with recommended
 * items, content items and paging, detail data, and map points. Each method catches every
 * exception during parsing and prints it. The list and map methods then return null, while the
 * detail method returns whatever fields it filled before the failure. Image URLs in the list and
 * detail data go through formatImgUrl; map point URLs are stored as received.
 */
package com.torvevo.hainan.view.business.adapter;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.JSONArray;
import com.torvevo.hainan.utils.JSONObject;
import com.torvevo.hainan.view.business.model.BusinessDetailData;
import com.torvevo.hainan.view.business.model.BusinessListFragmentData;
import com.torvevo.hainan.view.business.model.BusinessMapPointData;
import com.torvevo.hainan.view.business.model.BusinessMapPointList;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * description： 商家Json解析器
 */
public class BusinessJsonParser {

	/**
	 * "recommend_list", "contents_list" and "page" are all read, so a failure reading any one of
	 * them gives null for the whole result. The declared JSONException never reaches the caller,
	 * because the catch takes every exception.
	 */
	public static BusinessListFragmentData parseListFragmentData(String jsonStr)
			throws JSONException {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			// 推荐位数据
			JSONArray recommend_list = jsonObj.getJSONArray("recommend_list");
			List<Content> topList = new ArrayList<Content>();
			for (int t = 0; t < recommend_list.length(); t++) {
				JSONObject o = recommend_list.getJSONObject(t);
				Content top = new Content();
				top.setId(o.getInt("id"));
				top.setImgUrl(formatImgUrl(o.getString("image_url")));
				top.setTitle(o.getString("title"));
				top.setType(o.getInt("type"));
				topList.add(top);
			}

			// 普通列表数据
			JSONArray contents_list = jsonObj.getJSONArray("contents_list");
			List<Content> contentList = new ArrayList<Content>();
			for (int c = 0; c < contents_list.length(); c++) {
				JSONObject o = contents_list.getJSONObject(c);
				Content content = new Content();
				content.setId(o.getInt("id"));
				content.setImgUrl(formatImgUrl(o.getString("image_url")));
				content.setTitle(o.getString("title"));
				content.setType(o.getInt("type"));
				contentList.add(content);
			}

			// 页面
			JSONObject pageObj = jsonObj.getJSONObject("page");
			Page page = new Page();
			page.setCurrentPage(pageObj.getInt("cur_page"));
			page.setTotalPage(pageObj.getInt("total_page"));
			page.setTotal(pageObj.getInt("total_contents"));

			BusinessListFragmentData data = new BusinessListFragmentData();
			data.setTopList(topList);
			data.setContentList(contentList);
			data.setPage(page);

			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析商家详情页Json格式数据
	 */
	public static BusinessDetailData getDetailData(String jsonStr) {
		// The object is created before the try, so a parse failure still returns it with only the
		// fields set before the failing read.
		BusinessDetailData data = new BusinessDetailData();
		try {
			JSONObject detail = new JSONObject(jsonStr)
					.getJSONObject("business_detail");
			// The image list is read first, so a failure here leaves every field unset.
			JSONArray detailImgArr = detail.getJSONArray("image_url_bottom");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < detailImgArr.length(); i++) {
				list.add( formatImgUrl(detailImgArr.getJSONObject(i).getString("image_url")) );
			}
			data.setId(detail.getInt("id"));
			data.setTitle(detail.getString("title"));
			data.setTelephone(detail.getString("telephone"));
			data.setTime(detail.getString("business_hours"));
			data.setIntro(detail.getString("introduction"));
			data.setAddress(detail.getString("address"));
			data.setThumbURL(formatImgUrl(detail.getString("image_url_top")));
			// The bottom images become the image list and "image_url_top" becomes the thumbnail.
			data.setImgList(list);
			String longitudeStr = detail.getString("longitude");
			String latitudeStr = detail.getString("latitude");
			// An empty string leaves the coordinate unset. The server sends dot decimals, so
			// parsing uses the US number format whatever the device's locale.
			if (longitudeStr != null && !longitudeStr.equals(""))
				data.setLongitude(NumberFormat.getNumberInstance(Locale.US)
						.parse(longitudeStr).doubleValue());
			if (latitudeStr != null && !latitudeStr.equals(""))
				data.setLatitude(NumberFormat.getNumberInstance(Locale.US)
						.parse(latitudeStr).doubleValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Builds one map point per entry of "lists", reading coordinates directly as doubles. Any
	 * failing entry makes the whole result null instead of returning a partial list.
	 */
	public static BusinessMapPointList getMapPointList(String jsonStr) {
		try {
			BusinessMapPointList list = new BusinessMapPointList();
			JSONObject jo = new JSONObject(jsonStr);
			JSONArray lists = jo.getJSONArray("lists");
			for (int i = 0; i < lists.length(); i++) {
				JSONObject obj = lists.getJSONObject(i);
				BusinessMapPointData data = new BusinessMapPointData();
				data.setLongitude(obj.getDouble("longitude"));
				data.setLatitude(obj.getDouble("latitude"));
				data.setTitle(obj.getString("title"));
				data.setAddress(obj.getString("address"));
				data.setTelephone(obj.getString("telephone"));
				data.setId(obj.getInt("id"));
				data.setThumbURL(obj.getString("image_url"));
				list.add(data);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 图片Url中无用字符串处理
	 */
	private static String formatImgUrl(String url) {
		// Turns each escaped slash, a backslash followed by a slash, into a plain slash; for
		// example a\/b.jpg becomes a/b.jpg. A null url throws here, and the caller's catch handles
		// it.
		String val = url.replace("\\/", "/");
		System.out.println(val+" !!!");
		return val;
	}
}
