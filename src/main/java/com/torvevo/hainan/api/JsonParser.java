/*
 * Turns JSON text, such as the replies to the CisApi requests, into beans: vote lists, categories,
 * business lists and details, paging info, home page sections, album lists and the mobile home
 * images. Every method is static and keeps no state; each one builds a new bean or collection and
 * reads fixed keys through the project's JSONObject and JSONArray wrappers. Caught failures are
 * printed or ignored, never rethrown. Most methods return an empty bean or list on failure, but
 * parseHomeMainMorePage and get_MobileHomePage return null, and several return a partly filled
 * bean when a key fails partway through.
 */
package com.torvevo.hainan.api;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.hainan.bean.BusinessContent;
import com.torvevo.hainan.bean.Category;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.HomeIndexContent;
import com.torvevo.hainan.bean.Page;
import com.torvevo.hainan.utils.JSONArray;
import com.torvevo.hainan.utils.JSONObject;
import com.torvevo.hainan.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hainan.view.vote.bean.Vote;
import com.torvevo.hainan.view.vote.bean.VoteOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JsonParser {

	/**
	 * Reads the votelist array into Vote beans, each carrying its options from oplist. A null
	 * response gives an empty list. A JSONException at any point throws away everything parsed so
	 * far and also gives an empty list. Only JSONException is caught, so other exceptions reach
	 * the caller.
	 */
	public static ArrayList<Vote> parseVoteList(String response) {
		if (response == null) {
			return new ArrayList<Vote>();
		}
		try {
			// 获得VoteContent对象
			JSONObject jsonVoteContent = new JSONObject(response);

			// 获得votelist的JSONArray
			JSONArray voteArray = jsonVoteContent.getJSONArray("votelist");
			ArrayList<Vote> voteList = new ArrayList<Vote>();

			// 把对象存入集合
			for (int i = 0; i < voteArray.length(); i++) {
				// 获得单个JSONObject
				JSONObject voteObject = voteArray.getJSONObject(i);

				// 获得VoteContent对象
				Vote vote = new Vote();
				vote.setVoteType(voteObject.getInt("type"));
				vote.setTitle(voteObject.getString("title"));
				vote.setOver(voteObject.getInt("over"));
				vote.setId(voteObject.getInt("voteid"));
				vote.setTotal(voteObject.getInt("total"));
				vote.setContent(voteObject.getString("content"));
				// question is optional: when the key is absent the vote gets null instead of
				// failing.
				vote.setQuestion(voteObject.has("question") ? voteObject.getString("question") : null);
				vote.setImgURL(voteObject.getString("imgurl"));
				// contentId and contentType are first read as strings and are read as ints only
				// when non-empty. An empty value such as "" leaves the Vote's default, while "12"
				// is then read with getInt.
				if (!TextUtils.isEmpty(voteObject.getString("contentId"))) {
					vote.setContentId(voteObject.getInt("contentId"));
				}
				if (!TextUtils.isEmpty(voteObject.getString("contentType"))) {
					vote.setContentType(voteObject.getInt("contentType"));
				}
				vote.setContentTitle(voteObject.getString("contentTitle"));

				// 获得VoteOption
				JSONArray optionArray = voteObject.getJSONArray("oplist");
				ArrayList<VoteOption> oplist = new ArrayList<VoteOption>();
				for (int j = 0; j < optionArray.length(); j++) {
					// 获得单个JSONObject
					JSONObject optionObject = optionArray.getJSONObject(j);
					// 把对象存入集合
					VoteOption voteOption = new VoteOption();
					voteOption.setId(optionObject.getString("oid"));
					voteOption.setTitle(optionObject.getString("oname"));
					// The percentage is kept as the raw PCT string and is not turned into a
					// number.
					voteOption.setPercent(optionObject.getString("PCT"));
					oplist.add(voteOption);
				}
				vote.setOptionList(oplist);
				voteList.add(vote);
			}
			return voteList;
		} catch (JSONException e) {
			// The printed stack trace is the only sign of the failure; callers cannot tell a parse
			// error apart from an empty votelist.
			e.printStackTrace();
			return new ArrayList<Vote>();
		}
	}

	/**
	 * Parses the reply to a submitted vote: type, total, vote id and the updated option list. A
	 * null response or a JSONException gives a fresh, empty Vote.
	 */
	public static Vote parseUserVote(String response) {
		if (response == null) {
			return new Vote();
		}

		Vote vote;
		try {
			vote = new Vote();
			JSONObject voteObject = new JSONObject(response);
			vote.setVoteType(voteObject.getInt("type"));
			vote.setTotal(voteObject.getInt("total"));
			// Here the vote id is stored as a string through setVoteid. parseVoteList stores it
			// as an int through setId.
			vote.setVoteid(voteObject.getString("voteid"));
			ArrayList<VoteOption> oplist = new ArrayList<VoteOption>();
			JSONArray optionArray = voteObject.getJSONArray("oplist");
			for (int j = 0; j < optionArray.length(); j++) {
				// 获得单个JSONObject
				JSONObject optionObject = optionArray.getJSONObject(j);

				// 把对象存入集合
				VoteOption voteOption = new VoteOption();
				voteOption.setId(optionObject.getString("oid"));
				voteOption.setTitle(optionObject.getString("oname"));
				voteOption.setPercent(optionObject.getString("PCT"));
				oplist.add(voteOption);
				// This runs once per option with the same list, so the vote ends up holding the
				// full list. When oplist is empty it never runs, and the vote keeps whatever
				// option list a new Vote starts with.
				vote.setOptionList(oplist);
			}
			return vote;
		} catch (JSONException e) {
			e.printStackTrace();
			return new Vote();
		}
	}

	/**
	 * Parses category_lists into Category beans. jsonString must not be null because trim is
	 * called on it. A blank string gives an empty list, and a parse failure replaces any partly
	 * filled list with an empty one.
	 */
	public static List<Category> parseGetCategory(String jsonString) {
		List<Category> mCategorys = new ArrayList<Category>();
		if (!"".equals(jsonString.trim())) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(jsonString);

				JSONArray jsonArr = jsonObj.getJSONArray("category_lists");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObjRecommend = jsonArr.getJSONObject(i);
					Category mCategory = new Category();
					mCategory.setId(jsonObjRecommend.getString("id"));
					mCategory.setTitle(jsonObjRecommend.getString("title"));
					mCategorys.add(mCategory);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mCategorys = new ArrayList<Category>();
			}

		}
		return mCategorys;
	}

	/**
	 * Parses contents_list into Content items with id, type, title, image, introduction and
	 * creation date. Any exception, including the one caused by a null response, gives an empty
	 * list, so a single bad item drops the whole page.
	 */
	public static ArrayList<Content> parseBusinessContentList(String response) {
		ArrayList<Content> businessList = new ArrayList<Content>();
		try {
			JSONObject obj = new JSONObject(response);
			JSONArray arr = obj.getJSONArray("contents_list");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.getJSONObject(i);
				Content c = new Content();
				c.setId(jsonObject.getInt("id"));
				c.setType(jsonObject.getInt("type"));
				c.setTitle(jsonObject.getString("title"));
				c.setImageURL(jsonObject.getString("image_url"));
				c.setIntro(jsonObject.getString("introduction"));
				// created_date is stored as the raw string through setTime, with no date parsing.
				c.setTime(jsonObject.getString("created_date"));
				businessList.add(c);
			}
			return businessList;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Content>();
		}
	}

	/**
	 * Reads recommend_list from the same kind of reply but with fewer fields, leaving out the
	 * introduction and date. Failures give an empty list.
	 */
	public static ArrayList<Content> parseBusinessRecommendedList(String response) {
		ArrayList<Content> recommendedlist = new ArrayList<Content>();
		try {
			JSONObject obj = new JSONObject(response);
			JSONArray arr = obj.getJSONArray("recommend_list");
			for (int j = 0; j < arr.length(); j++) {
				JSONObject jsonObject = arr.getJSONObject(j);

				Content c = new Content();
				c.setId(jsonObject.getInt("id"));
				c.setType(jsonObject.getInt("type"));
				c.setTitle(jsonObject.getString("title"));
				c.setImageURL(jsonObject.getString("image_url"));
				recommendedlist.add(c);
			}
			return recommendedlist;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Content>();
		}
	}

	/**
	 * Fills one BusinessContent from business_detail. On an exception the same object is returned
	 * with whatever fields were set before the failing key, so callers may get a partly filled
	 * bean rather than an empty one.
	 */
	public static BusinessContent parseBusinessDetailContent(String response) {
		BusinessContent mBusinessDetailContent = new BusinessContent();

		try {
			JSONObject obj = new JSONObject(response);
			JSONObject jsonObject1 = obj.getJSONObject("business_detail");
			// The bottom image array is looked up before any field is set, so if this lookup
			// fails, every field stays at its default.
			JSONArray arr = jsonObject1.getJSONArray("image_url_bottom");

			mBusinessDetailContent.setAddress(jsonObject1.getString("address"));
			mBusinessDetailContent.setBusinessHour(jsonObject1.getString("business_hours"));
			mBusinessDetailContent.setImageURL(jsonObject1.getString("image_url_top"));
			mBusinessDetailContent.setIntro(jsonObject1.getString("introduction"));
			mBusinessDetailContent.setTelephone(jsonObject1.getString("telephone"));
			mBusinessDetailContent.setTitle(jsonObject1.getString("title"));
			mBusinessDetailContent.setId(jsonObject1.getInt("id"));
			// Coordinates arrive as strings and are parsed with Double.parseDouble. A non-numeric
			// value throws NumberFormatException, which the catch below also swallows, and
			// longitude and the type are then left unset.
			mBusinessDetailContent.setLatitude(Double.parseDouble(jsonObject1.getString("latitude")));
			mBusinessDetailContent.setLongitude(Double.parseDouble(jsonObject1.getString("longitude")));
			mBusinessDetailContent.setType(jsonObject1.getInt("type"));

			// A fresh list is installed first so that the loop can append through getImgUrlList.
			// Each array element is an object, and only its image_url is kept.
			mBusinessDetailContent.setImgUrlList(new ArrayList<String>());
			for (int a = 0; a < arr.length(); a++) {
				JSONObject arrObject = arr.getJSONObject(a);
				mBusinessDetailContent.getImgUrlList().add(arrObject.getString("image_url"));
			}

			return mBusinessDetailContent;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBusinessDetailContent;
	}

	/**
	 * Reads the current page, the total pages and the total contents from the page object. On any
	 * failure the partly set Page is replaced by a new one, so callers never get a mix of parsed
	 * and default values.
	 */
	public static Page parseCisPage(String response) {
		Page mPage = new Page();
		try {
			JSONObject pageObj = new JSONObject(response).getJSONObject("page");
			mPage.setCurrentPage(pageObj.getInt("cur_page"));
			mPage.setTotalPage(pageObj.getInt("total_page"));
			mPage.setTotal(pageObj.getInt("total_contents"));
		} catch (Exception e) {
			e.printStackTrace();
			mPage = new Page();
		}
		return mPage;
	}

	/**
	 * Reads id, title and img_url from the images object. A null string gives a default Content.
	 * On a JSONException, the fields set before the failing key stay set.
	 */
	public static Content parseGetWeatherMainBackground(String jsonString) {
		Content mContent;
		if (jsonString == null) {
			mContent = new Content();
		} else {
			mContent = new Content();
			try {
				JSONObject jsonObj2 = new JSONObject(jsonString).getJSONObject("images");
				mContent.setId(jsonObj2.getInt("id"));
				mContent.setTitle(jsonObj2.getString("title"));
				mContent.setImageURL(jsonObj2.getString("img_url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mContent;
	}

	/**
	 * Builds the home screen model from nine arrays, parsed in a fixed order: recommend_list,
	 * headlines_list, album_list, news_list, livelihood_list, tourism_list, life_list, story_list,
	 * variety_list. Each list is stored as soon as it is complete. If one section fails, the lists
	 * before it are kept and the later ones are never set.
	 */
	public static HomeIndexContent parseHomePage(String jsonString) {
		HomeIndexContent mHomeIndexContent = new HomeIndexContent();
		try {
			JSONObject jsonObj_base = new JSONObject(jsonString);
			JSONArray jsonArr_recommended = jsonObj_base.getJSONArray("recommend_list");

			/**
			 * 横向滚动视频/图片/专辑
			 */
			ArrayList<Content> mContentList_recommended = new ArrayList<Content>();
			for (int r = 0; r < jsonArr_recommended.length(); r++) {
				JSONObject jsonObj_recommended = jsonArr_recommended.getJSONObject(r);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));
				mContent.setAlbumId(jsonObj_recommended.getInt("album_id"));
				// style_type decides the album flag: 1 marks an album, and any other value such as
				// 0 or 2 does not.
				mContent.setAlbum(jsonObj_recommended.getInt("style_type") == 1);
				mContent.setLinkURL(jsonObj_recommended.getString("url"));
				mContent.setIntro(jsonObj_recommended.getString("introtext"));

				mContentList_recommended.add(mContent);
			}
			mHomeIndexContent.setRecommendedList(mContentList_recommended);

			/**
			 * 头条新闻
			 */
			JSONArray jsonArr_topline = jsonObj_base.getJSONArray("headlines_list");
			ArrayList<Content> mContentList_topline = new ArrayList<Content>();
			for (int t = 0; t < jsonArr_topline.length(); t++) {
				JSONObject jsonObj_recommended = jsonArr_topline.getJSONObject(t);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));

				mContent.setIntro(jsonObj_recommended.getString("introtext"));

				mContentList_topline.add(mContent);
			}
			mHomeIndexContent.setToplineList(mContentList_topline);

			/**
			 * 栏目推荐
			 */
			JSONArray jsonArr_album = jsonObj_base.getJSONArray("album_list");
			ArrayList<Content> mContentList_album = new ArrayList<Content>();
			for (int a = 0; a < jsonArr_album.length(); a++) {
				JSONObject jsonObj_recommended = jsonArr_album.getJSONObject(a);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));

				mContent.setAlbumId(jsonObj_recommended.getInt("album_id"));
				// Album items add album_id and the section title on top of the shared title,
				// image, id, type and intro fields.
				mContent.setAlbumTitle(jsonObj_recommended.getString("section_title"));
				mContent.setIntro(jsonObj_recommended.getString("introtext"));

				mContentList_album.add(mContent);
			}
			mHomeIndexContent.setAlbumList(mContentList_album);

			/**
			 * 要闻
			 */
			JSONArray jsonArr_news = jsonObj_base.getJSONArray("news_list");
			ArrayList<Content> mContentList_news = new ArrayList<Content>();
			// The news, livelihood, tourism, life, story and variety loops from here on read the
			// same five fields; they differ only in the array key and the setter used.
			for (int n = 0; n < jsonArr_news.length(); n++) {
				JSONObject jsonObj_recommended = jsonArr_news.getJSONObject(n);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));
				mContent.setIntro(jsonObj_recommended.getString("introtext"));

				mContentList_news.add(mContent);
			}
			mHomeIndexContent.setNewsList(mContentList_news);

			/**
			 * 民生
			 */
			JSONArray jsonArr_livehood = jsonObj_base.getJSONArray("livelihood_list");
			ArrayList<Content> mContentList_livehood = new ArrayList<Content>();
			for (int l = 0; l < jsonArr_livehood.length(); l++) {
				JSONObject jsonObj_recommended = jsonArr_livehood.getJSONObject(l);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));
				mContent.setIntro(jsonObj_recommended.getString("introtext"));

				mContentList_livehood.add(mContent);
			}
			mHomeIndexContent.setLivehoodList(mContentList_livehood);

			/**
			 * 旅游
			 */
			JSONArray jsonArr_travel = jsonObj_base.getJSONArray("tourism_list");
			ArrayList<Content> mContentList_travel = new ArrayList<Content>();
			for (int t = 0; t < jsonArr_travel.length(); t++) {
				JSONObject jsonObj_recommended = jsonArr_travel.getJSONObject(t);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));
				mContent.setIntro(jsonObj_recommended.getString("introtext"));

				mContentList_travel.add(mContent);
			}
			mHomeIndexContent.setTravelList(mContentList_travel);

			/**
			 * 生活
			 */
			JSONArray jsonArr_life = jsonObj_base.getJSONArray("life_list");
			ArrayList<Content> mContentList_life = new ArrayList<Content>();
			for (int f = 0; f < jsonArr_life.length(); f++) {
				JSONObject jsonObj_recommended = jsonArr_life.getJSONObject(f);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));
				mContent.setIntro(jsonObj_recommended.getString("introtext"));

				mContentList_life.add(mContent);
			}
			mHomeIndexContent.setLifeList(mContentList_life);

			/**
			 * 故事
			 */
			JSONArray jsonArr_story = jsonObj_base.getJSONArray("story_list");
			ArrayList<Content> mContentList_story = new ArrayList<Content>();
			for (int s = 0; s < jsonArr_story.length(); s++) {
				JSONObject jsonObj_recommended = jsonArr_story.getJSONObject(s);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));
				mContent.setIntro(jsonObj_recommended.getString("introtext"));

				mContentList_story.add(mContent);
			}
			mHomeIndexContent.setStoryList(mContentList_story);

			/**
			 * 综艺
			 */
			JSONArray jsonArr_variety = jsonObj_base.getJSONArray("variety_list");
			ArrayList<Content> mContentList_variety = new ArrayList<Content>();
			for (int v = 0; v < jsonArr_variety.length(); v++) {
				JSONObject jsonObj_recommended = jsonArr_variety.getJSONObject(v);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));
				mContent.setIntro(jsonObj_recommended.getString("introtext"));

				mContentList_variety.add(mContent);
			}
			mHomeIndexContent.setVarietyList(mContentList_variety);
			return mHomeIndexContent;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception; the successful path returns inside the try.
		return mHomeIndexContent;
	}

	/**
	 * Parses the second home request, which holds vote_list and business_list. Vote items carry
	 * only title, image and id, while business items add the type. As in parseHomePage, on a
	 * failure the vote list stays set when it was finished before the business list failed.
	 */
	public static HomeIndexContent parseHomeVoteBusiness(String jsonString) {
		HomeIndexContent mHomeVoteBusinessContent = new HomeIndexContent();

		try {
			JSONObject jsonObj_base = new JSONObject(jsonString);

			/**
			 * 投票
			 */
			JSONArray jsonArr_vote = jsonObj_base.getJSONArray("vote_list");
			ArrayList<Content> mContentList_vote = new ArrayList<Content>();
			for (int n = 0; n < jsonArr_vote.length(); n++) {
				JSONObject jsonObj_recommended = jsonArr_vote.getJSONObject(n);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContentList_vote.add(mContent);
			}
			mHomeVoteBusinessContent.setVoteList(mContentList_vote);

			/**
			 * 商圈
			 */
			JSONArray jsonArr_business = jsonObj_base.getJSONArray("business_list");
			ArrayList<Content> mContentList_business = new ArrayList<Content>();
			for (int l = 0; l < jsonArr_business.length(); l++) {
				JSONObject jsonObj_recommended = jsonArr_business.getJSONObject(l);

				Content mContent = new Content();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImageURL(jsonObj_recommended.getString("image_url"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				mContent.setType(jsonObj_recommended.getInt("type"));
				mContentList_business.add(mContent);
			}
			mHomeVoteBusinessContent.setBusinessList(mContentList_business);

			return mHomeVoteBusinessContent;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mHomeVoteBusinessContent;
	}

	/**
	 * Reads programList into ContentBaoliao items with title, picUrl and id. Any failure gives an
	 * empty list rather than a partial one.
	 */
	public static List<ContentBaoliao> parseHomeIndexBaoliao(String jsonString) {
		try {
			JSONObject jsonObj_base = new JSONObject(jsonString);
			JSONArray mJsonArray = jsonObj_base.getJSONArray("programList");
			List<ContentBaoliao> contentsList = new ArrayList<ContentBaoliao>();
			for (int n = 0; n < mJsonArray.length(); n++) {
				JSONObject jsonObj_recommended = mJsonArray.getJSONObject(n);
				ContentBaoliao mContent = new ContentBaoliao();
				mContent.setTitle(jsonObj_recommended.getString("title"));
				mContent.setImgUrl(jsonObj_recommended.getString("picUrl"));
				mContent.setId(jsonObj_recommended.getInt("id"));
				contentsList.add(mContent);
			}
			return contentsList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<ContentBaoliao>();
	}

	/**
	 * Groups two album lists in a SparseArray: key 1 holds recommend_list and key 2 holds
	 * album_list. jsonString must not be null because trim is called on it, and a blank string
	 * gives an empty array. On an exception nothing is printed and the array is returned as it
	 * stands, so key 1 may be present without key 2.
	 */
	public static SparseArray<List<Content>> parseGetTopicList(String jsonString) {
		SparseArray<List<Content>> mSparseArray = new SparseArray<List<Content>>();
		if (!"".equals(jsonString.trim())) {
			try {

				// 推荐专辑
				List<Content> listRecommed = new ArrayList<Content>();
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArrRecommed = jsonObj.getJSONArray("recommend_list");
				for (int i = 0; i < jsonArrRecommed.length(); i++) {
					Content mContentRecommed = new Content();
					JSONObject jsonObjRecommed = jsonArrRecommed.getJSONObject(i);
					mContentRecommed.setId(jsonObjRecommed.getInt("id"));
					mContentRecommed.setTitle(jsonObjRecommed.getString("title"));
					// Recommended entries take the image from imgurl, while album_list entries
					// take it from img_url through getBasesContent.
					mContentRecommed.setImgUrl(jsonObjRecommed.getString("imgurl"));
					listRecommed.add(mContentRecommed);
				}
				mSparseArray.put(1, listRecommed);

				List<Content> listContent = new ArrayList<Content>();
				JSONArray jsonArrContent = jsonObj.getJSONArray("album_list");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);
					// getBasesContent makes the Content, and introduce is added to it.
					Content mContent = getBasesContent(jsonObjContent);
					mContent.setIntro(jsonObjContent.getString("introduce"));
					listContent.add(mContent);
				}
				mSparseArray.put(2, listContent);
				return mSparseArray;
			} catch (Exception e) {
				return mSparseArray;
			}

		}
		return mSparseArray;
	}

	/**
	 * Sets the id, title and img_url shared by album entries. It throws JSONException instead of
	 * catching it, so the caller's try block decides what happens on a missing key.
	 */
	private static Content getBasesContent(JSONObject jsonObject) throws JSONException {
		Content mContentBase = new Content();
		mContentBase.setId(jsonObject.getInt("id"));
		mContentBase.setTitle(jsonObject.getString("title"));
		mContentBase.setImgUrl(jsonObject.getString("img_url"));
		return mContentBase;
	}

	/**
	 * Parses content_lists for one album. A null string gives an empty list. A failure partway
	 * through returns the items parsed before it; for example, two good items followed by a bad
	 * one give a list of two.
	 */
	public static List<Content> parseGetTopicDetailList(String jsonString) {
		List<Content> listContent = new ArrayList<Content>();
		if (jsonString != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArrContent = jsonObj.getJSONArray("content_lists");
				for (int i = 0; i < jsonArrContent.length(); i++) {
					Content content = new Content();
					JSONObject jsonObjContent = jsonArrContent.getJSONObject(i);
					content.setId(jsonObjContent.getInt("id"));
					content.setTitle(jsonObjContent.getString("title"));
					content.setImgUrl(jsonObjContent.getString("image_url"));
					content.setType(jsonObjContent.getInt("type"));
					content.setIntro(jsonObjContent.getString("introduce"));
					listContent.add(content);
				}
			} catch (Exception e) {
				return listContent;
			}
		}
		return listContent;
	}

	/**
	 * Reads id, title, image_url and introduce from album_detail. A failure returns the Content
	 * with the fields set before the failing key.
	 */
	public static Content parseGetTopicRecommendDetail(String jsonString) {
		Content mContent;
		if (jsonString == null) {
			mContent = new Content();
		} else {
			mContent = new Content();
			try {

				// 专辑详情
				JSONObject jsonObjRecommed = new JSONObject(jsonString).getJSONObject("album_detail");
				mContent.setId(jsonObjRecommed.getInt("id"));
				mContent.setTitle(jsonObjRecommed.getString("title"));
				mContent.setImgUrl(jsonObjRecommed.getString("image_url"));
				mContent.setIntro(jsonObjRecommed.getString("introduce"));
			} catch (Exception e) {
				return mContent;
			}
		}
		return mContent;
	}

	/**
	 * Returns only the current page number taken from page, or null when the response is null or
	 * cannot be parsed, so callers must check for null.
	 */
	public static Page parseHomeMainMorePage(String response) {
		Page mPage;
		if (response == null) {
			mPage = null;
		} else {
			try {
				JSONObject obj = new JSONObject(response).getJSONObject("page");
				mPage = new Page();
				mPage.setCurrentPage(obj.getInt("cur_page"));
			} catch (Exception e) {
				e.printStackTrace();
				mPage = null;
			}
		}

		return mPage;
	}

	/**
	 * Reads home_page.image into Content items that hold only an image URL and a link URL. It
	 * returns null for null or empty input and for any parse failure, and an empty list when the
	 * image array is empty.
	 */
	public static List<Content> get_MobileHomePage(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			List<Content> list = null;
			JSONObject homePageObj = new JSONObject(json).getJSONObject("home_page");
			if (homePageObj != null) {
				JSONArray array = homePageObj.getJSONArray("image");
				list = new ArrayList<Content>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					Content c = new Content();
					c.setImageURL(obj.getString("img_url"));
					c.setLinkURL(obj.getString("url"));
					list.add(c);
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
