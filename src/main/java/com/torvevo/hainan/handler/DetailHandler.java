/*
 * Turns user actions on content into page launches and answers login questions for them. Each
 * static method builds an explicit Intent for one target page, puts in the extras that page reads,
 * and starts it from the given context. Login state comes from two places: the stored user record,
 * read through SharedUser on every call, or the in-memory User singleton, and the two can
 * disagree. openLoginActivity pairs with the caller's onActivityResult through LOAD_CODE.
 */
package com.torvevo.hainan.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.SharedUser;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.view.comment.CommentMainActivity;
import com.torvevo.hainan.view.news.NewsDetailActivity;
import com.torvevo.hainan.view.news.voidplayer.SimplePlayerActivity;
import com.torvevo.hainan.view.share.ShareActivity;
import com.torvevo.hainan.view.tv.LiveVideoActivity;
import com.torvevo.hainan.view.user.UserloginActivity;

/**
 * 解析点击跳转详情页
 * 
 */
public class DetailHandler {
	/**
	 * The request code openLoginActivity starts the login page with.
	 */
	final public static int LOAD_CODE = 0x1;// 跳转到登录再还原

	private static Context mContext;

	private static String shareTitle;

	private String title;

	/**
	 * 设置前后页面的标题给详情页
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 用id跳转新闻详情页
	 * 
	 * @param contentid
	 * @param context
	 */
	public static void openDetail(int contentid, Context context) {

		Intent intent = new Intent(context, NewsDetailActivity.class);

		intent.putExtra("contentId", contentid);

		// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
		// an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);

	}

	/**
	 * 解析点击跳转详情页
	 * 
	 * @param type
	 *            类型 3:跳转直播频道
	 * @param content
	 * @param context
	 */
	public static void openDetail(int type, Content content, Context context) {

		if (content == null) {
			return;
		}
		try {

			Intent intent = null;

			// Type 3 overrides the content's own type: the whole content goes to the live page as
			// the channel extra with flag 2, and the method returns before the switch.
			if (type == 3) {

				intent = new Intent(context, LiveVideoActivity.class);

				intent.putExtra("flag", 2);

				intent.putExtra("channel", content);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(intent);
				return;
			}

			switch (content.getType()) {
			case 6:
				break;

			// Every content type other than 6 opens the news detail page with only id, type and
			// intro as extras, not the whole content object.
			default:
				intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("contentId", content.getId());
				intent.putExtra("contentType", content.getType());
				intent.putExtra("intro", content.getIntro());
				break;

			}

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure here, including one from startActivity, is printed and swallowed, so the
			// caller gets no sign that no page opened.
			e.printStackTrace();
		}

	}

	/**
	 * 跳转视频播放器页面
	 * 
	 * @param content
	 * @param context
	 */
	public static void openVideoPlayActivity(Content content, Context context) {
		// No NEW_TASK flag is added, so the context must be an Activity; content must be non-null
		// because its fields are read at once.
		Intent intent = new Intent(context, SimplePlayerActivity.class);
		intent.putExtra("playUrl", content.getPlay_url());
		intent.putExtra("title", content.getTitle());
		intent.putExtra("isPrepared", true);
		intent.putExtra("imgUrl", content.getImgUrl());
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	/**
	 * 判断是否自动登录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getAutoLogin(Context context) {
		SharedUser su = new SharedUser(context);
		User u = su.readUserInfo();
		if (u == null) {
			return false;
		}
		return u.isAutoLogin();
	}

	/**
	 * 判断是否登录，保存在本地
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getLogin(Context context) {
		SharedUser su = new SharedUser(context);
		User u = su.readUserInfo();
		if (u == null) {
			return false;
		}
		return u.isLogined();
	}

	/**
	 * 是否已登录判断，保存在内存
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		// Reads the in-memory singleton, not the stored record that getLogin and getAutoLogin
		// read.
		User u = User.getInstance();
		return u.isLogined();
	}

	/**
	 * 跳转登录界面
	 * 
	 * @param activity
	 */
	public static void openLoginActivity(Activity activity) {
		Intent intent = new Intent(activity, UserloginActivity.class);
		// The result comes back to this activity's onActivityResult with request code LOAD_CODE.
		activity.startActivityForResult(intent, LOAD_CODE);
	}

	/**
	 * 跳转评论页
	 * 
	 * @param con
	 * @param ctx
	 */
	public static void openCommentActivity(Content con, Context ctx) {
		Intent mIntentComment = new Intent(ctx, CommentMainActivity.class);
		// The content travels as a Serializable inside a Bundle; without NEW_TASK this also needs
		// an Activity context.
		Bundle arg = new Bundle();
		arg.putSerializable("content", con);
		mIntentComment.putExtras(arg);
		ctx.startActivity(mIntentComment);
	}

	/**
	 * 获得用户ID
	 * 
	 * @param context
	 * @return
	 */
	public static int getUserId(Context context) {
		SharedUser su = new SharedUser(context);
		User u = su.readUserInfo();
		// 0 means no stored user; a stored id that is not a decimal int makes parseInt throw
		// NumberFormatException, which is not caught here.
		int userid = 0;
		if (u != null) {
			userid = Integer.parseInt(u.getUserId());
		}
		return userid;
	}

	/**
	 * Opens the share page with the whole content; a null content does nothing.
	 */
	public static void shareContent(Content con, Context ctx) {
		if (con != null) {
			Intent mIntentshare = new Intent(ctx, ShareActivity.class);
			mIntentshare.putExtra("content", con);
			mIntentshare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(mIntentshare);
		}
	}

}
