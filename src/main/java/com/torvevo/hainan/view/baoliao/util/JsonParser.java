/*
 * Converts JSON text from the server into the app's bean objects: category lists, disclosure
 * content lists, uploaded lists, a single content detail, tag lists and the socket upload
 * endpoints. Every method is static and keeps no shared state, so the methods can be called in any
 * order. For a null or empty string each method returns null. On a parse error a method prints the
 * stack trace and returns whatever it had built up to that point instead of throwing.
 */
package com.torvevo.hainan.view.baoliao.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.hainan.view.baoliao.bean.Category;
import com.torvevo.hainan.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hainan.view.baoliao.bean.Media;
import com.torvevo.hainan.view.baoliao.bean.SocketConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so callers use the static methods directly and never need an instance.
 */
public class JsonParser {

	/**
	 * 解析json格式栏目数据
	 */
	public static List<Category> parseCategoryList(String jsonString) {
		// Null and empty results mean different things. Null means there was no input at all. An
		// empty list means the input was present but held no items, or failed on its first
		// element.
		List<Category> dataList = null;
		if(TextUtils.isEmpty(jsonString)){
			return dataList;
		}else{
			dataList = new ArrayList<Category>();
		}
		try {
			// The input must be a top-level JSON array of objects. A top-level object throws
			// JSONException here, and the empty list created above is returned.
			JSONArray jsonArray = new JSONArray(jsonString);
			JSONObject jsonObject = null;
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) { // 栏目列表
				jsonObject = jsonArray.getJSONObject(i);
				// Missing keys become null rather than failing, so a Category may carry a null id
				// or name.
				String id = jsonObject.has("id") ? jsonObject.getString("id") : null;
				String name = jsonObject.has("name") ? jsonObject.getString("name") : null;
				Category category = new Category(id, name);
				dataList.add(category);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * 解析爆料内容列表
	 */
	public static List<ContentBaoliao> parseContentList(String jsonString) {
		List<ContentBaoliao> dataList = null;
		if(TextUtils.isEmpty(jsonString)){
			return dataList;
		}else{
			dataList = new ArrayList<ContentBaoliao>();
		}
		try {
			JSONObject totalObject = new JSONObject(jsonString);
			// getJSONArray throws if "programList" is absent, so a body without that key yields an
			// empty list.
			JSONArray jsonArray = totalObject.getJSONArray("programList");
			JSONObject jsonObject = null;
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				// An absent id or status defaults to 0. A present but non-numeric value throws,
				// which ends the loop and keeps only the items already added.
				int id = jsonObject.has("id") ? jsonObject.getInt("id") : 0;
				String title = jsonObject.has("title") ? jsonObject.getString("title") : null;
				String message = jsonObject.has("description") ? jsonObject.getString("description") : null;
				String tags = jsonObject.has("keyWord") ? jsonObject.getString("keyWord") : null;
				String address = jsonObject.has("site") ? jsonObject.getString("site") : null;
				String username = jsonObject.has("discloseMember") ? jsonObject.getString("discloseMember") : null;
				String identity = jsonObject.has("identity") ? jsonObject.getString("identity") : null;
				String time = jsonObject.has("createTime") ? jsonObject.getString("createTime") : null;
				String videoUrl = jsonObject.has("videoStreamId") ? jsonObject.getString("videoStreamId") : null;
				String audioUrl = jsonObject.has("audioStreamId") ? jsonObject.getString("audioStreamId") : null;
				String imgUrl = jsonObject.has("picFileId") ? jsonObject.getString("picFileId") : null;
				String usernickname = jsonObject.has("nickName") ? jsonObject.getString("nickName") : null;
				
				int status = jsonObject.has("status") ? jsonObject.getInt("status") : 0; 
				
				// Each picUrlList element must be an object with a picUrl key, and an array of
				// plain strings throws inside the loop. An absent or empty array leaves imgUrlList
				// null rather than an empty list.
				JSONArray imgArray = jsonObject.has("picUrlList") ? jsonObject.getJSONArray("picUrlList") : null;
				List<String> imgUrlList = null;
				if(imgArray != null && imgArray.length() > 0) {
					imgUrlList = new ArrayList<String>();
					for(int j = 0; j < imgArray.length(); j++) {
						String imgString = imgArray.getJSONObject(j).getString("picUrl");
						imgUrlList.add(imgString);
					}
				}
				// The icon type comes from an exact match on identity: "记者" gives 1, "网友" gives 2,
				// and anything else, including null, stays 0.
				int iconKeywordType = 0;
				if("记者".equals(identity)){
					iconKeywordType = 1;
				}else if("网友".equals(identity)){
					iconKeywordType = 2;
				}
				
				ContentBaoliao content = new ContentBaoliao();
				content.setId(id);
				content.setTitle(title);
				// This list parser stores the description text as intro, whereas
				// parseContentDetail stores the same key as message.
				content.setIntro(message);
				content.setTags(tags);
				content.setAddress(address);
				content.setUsername(username);
				content.setUsernickname(usernickname);
				content.setIdentity(identity);
				content.setTime(time);
				content.setVideoUrl(videoUrl);
				content.setAudioUrl(audioUrl);
				content.setImgUrl(imgUrl);
				content.setImgUrlList(imgUrlList);
				content.setStatus(status);
				content.setIconKeywordType(iconKeywordType);
				dataList.add(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * 解析上传socket参数
	 * @return key:1-图片   key:2-视频
	 */
	public static SparseArray<SocketConfig> parseSocketConfig(String jsonStr) {
		// Non-empty input always gets a map, keyed 1 for the image endpoint and 2 for the video
		// endpoint, and either value may be null.
		SparseArray<SocketConfig> configs = null;
		if(TextUtils.isEmpty(jsonStr)) {
			return configs;
		}else{
			configs = new SparseArray<SocketConfig>(2);
		}
		try {
			JSONObject mainObj = new JSONObject(jsonStr);
			JSONObject videoObj = mainObj.has("videoFileUploadInfo") ?  mainObj.getJSONObject("videoFileUploadInfo") : null;
			SocketConfig videoConfig = null;
			if(videoObj != null) {
				String hostname = videoObj.has("serverIp") ? videoObj.getString("serverIp") : null;
				int port = videoObj.has("port") ? videoObj.getInt("port") : 0;
				// An endpoint is kept only with both a non-empty serverIp and a non-zero port. For
				// example, serverIp "" or port 0 leaves this config null, and the null is still
				// put into the map below.
				if(!TextUtils.isEmpty(hostname) && port != 0) {
					videoConfig = new SocketConfig(hostname, port, 2);
				}
			}
			JSONObject imgObj = mainObj.has("picFileUploadInfo") ?  mainObj.getJSONObject("picFileUploadInfo") : null;
			SocketConfig imgConfig = null;
			if(imgObj != null) {
				String hostname = imgObj.has("serverIp") ? imgObj.getString("serverIp") : null;
				int port = imgObj.has("port") ? imgObj.getInt("port") : 0;
				if(!TextUtils.isEmpty(hostname) && port != 0) {
					imgConfig = new SocketConfig(hostname, port, 1);
				}
			}
			// These puts run only if everything above parsed. If an exception is thrown earlier,
			// the map stays empty. Because SparseArray.get returns null for an absent key, callers
			// see null in both cases.
			configs.put(2, videoConfig);
			configs.put(1, imgConfig);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return configs;
	}
	
	/**
	 * 解析已上传爆料列表
	 */
	public static List<ContentBaoliao> parseUploadedList(String jsonString) {
		List<ContentBaoliao> dataList = null;
		if(TextUtils.isEmpty(jsonString)){
			return dataList;
		}else{
			dataList = new ArrayList<ContentBaoliao>();
		}
		try {
			JSONObject totalObject = new JSONObject(jsonString);
			// Follows the same shape as parseContentList but reads fewer keys. It skips
			// description, identity and picUrlList and computes no icon type, so those fields stay
			// at ContentBaoliao's defaults.
			JSONArray jsonArray = totalObject.getJSONArray("programList");
			JSONObject jsonObject = null;
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				int id = jsonObject.has("id") ? jsonObject.getInt("id") : 0;
				String title = jsonObject.has("title") ? jsonObject.getString("title") : null;
				String tags = jsonObject.has("keyWord") ? jsonObject.getString("keyWord") : null;
				String address = jsonObject.has("site") ? jsonObject.getString("site") : null;
				String username = jsonObject.has("discloseMember") ? jsonObject.getString("discloseMember") : null;
				String time = jsonObject.has("createTime") ? jsonObject.getString("createTime") : null;
				String videoUrl = jsonObject.has("videoStreamId") ? jsonObject.getString("videoStreamId") : null;
				String audioUrl = jsonObject.has("audioStreamId") ? jsonObject.getString("audioStreamId") : null;
				String imgUrl = jsonObject.has("picFileId") ? jsonObject.getString("picFileId") : null;
				int status = jsonObject.has("status") ? jsonObject.getInt("status") : 0; 
				String usernickname = jsonObject.has("nickName") ? jsonObject.getString("nickName") : null;
				
				ContentBaoliao content = new ContentBaoliao();
				content.setId(id);
				content.setTitle(title);
				content.setTags(tags);
				content.setAddress(address);
				content.setUsername(username);
				content.setUsernickname(usernickname);
				content.setTime(time);
				content.setVideoUrl(videoUrl);
				content.setAudioUrl(audioUrl);
				content.setImgUrl(imgUrl);
				content.setStatus(status);
				
				dataList.add(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
		}
	
	/**
	 * 解析爆料详情
	 */
	public static ContentBaoliao parseContentDetail(String jsonString) {
		// Unlike the list parsers, most keys here are read with plain get calls. So if title,
		// site, longitude, shareUrl or a similar key is missing, a throw happens before the object
		// is created and the method returns null.
		ContentBaoliao mContentBaoliao = null;
		if(TextUtils.isEmpty(jsonString)){
			return mContentBaoliao;
		}
		try {
			JSONObject totalObject = new JSONObject(jsonString);
			int id = totalObject.getInt("id");
			String title = totalObject.getString("title");
			String message = totalObject.getString("description");
			String tags = totalObject.getString("keyWord");
			String address = totalObject.getString("site");
			String username = totalObject.getString("discloseMember");
			String usernickname = totalObject.has("nickName") ? totalObject.getString("nickName") : null;
			String time = totalObject.getString("createTime");
			String longitude = totalObject.getString("longitude");
			String latitude = totalObject.getString("latitude");
			String reply = totalObject.getString("replyContent");
			String shareUrl = totalObject.getString("shareUrl");
			JSONArray videoArray = totalObject.has("videos") ? totalObject.getJSONArray("videos") : null;
			List<Media> videoList = null;
			if(videoArray != null && videoArray.length() > 0) {
				videoList = new ArrayList<Media>();
				for(int j = 0; j < videoArray.length(); j++) {
					String videoString = videoArray.getJSONObject(j).getString("videoUrl");
					// Only an isTranscoding value of exactly 1 marks the media as available. A
					// missing videoUrl or isTranscoding throws and aborts the whole detail parse
					// with a null result, since the bean is not created yet.
					int isTranscoding = videoArray.getJSONObject(j).getInt("isTranscoding");
					Media media = new Media();
					media.setUrl(videoString);
					media.setAvailable(isTranscoding == 1);
					videoList.add(media);
				}
			}
			JSONArray audioArray = totalObject.has("audios") ? totalObject.getJSONArray("audios") : null;
			List<Media> audioList = null;
			if(audioArray != null && audioArray.length() > 0) {
				audioList = new ArrayList<Media>();
				for(int j = 0; j < audioArray.length(); j++) {
					String audioString = audioArray.getJSONObject(j).getString("audioUrl");
					int isTranscoding = audioArray.getJSONObject(j).getInt("isTranscoding");
					Media media = new Media();
					media.setUrl(audioString);
					media.setAvailable(isTranscoding == 1);
					audioList.add(media);
				}
			}
			JSONArray imgArray = totalObject.has("picUrlList") ? totalObject.getJSONArray("picUrlList") : null;
			List<String> imgUrlList = null;
			if(imgArray != null && imgArray.length() > 0) {
				imgUrlList = new ArrayList<String>();
				for(int j = 0; j < imgArray.length(); j++) {
					String imgString = imgArray.getJSONObject(j).getString("picUrl");
					imgUrlList.add(imgString);
				}
			}
			// From here on the bean is already assigned. A failure in the coordinate parsing below
			// therefore returns it with every earlier setter applied but the coordinates left
			// unset.
			mContentBaoliao = new ContentBaoliao();
			mContentBaoliao.setId(id);
			mContentBaoliao.setTitle(title);
			mContentBaoliao.setMessage(message);
			mContentBaoliao.setTags(tags);
			mContentBaoliao.setAddress(address);
			mContentBaoliao.setUsername(username);
			mContentBaoliao.setUsernickname(usernickname);
			mContentBaoliao.setTime(time);
			mContentBaoliao.setVideoList(videoList);
			mContentBaoliao.setAudioList(audioList);
			mContentBaoliao.setImgUrlList(imgUrlList);
			mContentBaoliao.setReply(reply);
			mContentBaoliao.setShareUrl(shareUrl);
			// An empty coordinate string maps to 0.0, and any other value must parse as a double;
			// for example, "110.35" gives 110.35. A non-numeric value throws
			// NumberFormatException, which the broad Exception catch absorbs.
			mContentBaoliao.setLongitude(TextUtils.isEmpty(longitude) ? 0.0f :Double.parseDouble(longitude));
			mContentBaoliao.setLatitude(TextUtils.isEmpty(latitude) ? 0.0f : Double.parseDouble(latitude));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mContentBaoliao;
	}

	/**
	 * 解析标签列表
	 */
	public static List<String> parseTagList(String jsonString) {
		List<String> dataList = null;
		if(TextUtils.isEmpty(jsonString)){
			return dataList;
		}else{
			dataList = new ArrayList<String>();
		}
		try {
			// Expects a top-level JSON array of strings; for example, ["a","b"] yields a list of
			// two tags in the same order.
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) { 
				// The cast assumes every element is a JSON string, and each tag is added exactly
				// as received, with no trimming or removal of duplicates.
				String tag = (String) jsonArray.get(i);
				
				dataList.add(tag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
}
