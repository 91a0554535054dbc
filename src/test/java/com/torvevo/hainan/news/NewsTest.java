/*
 * Robolectric tests drive the app's news, detail, player, comment, search, topic and share screens
 * against the inherited content server, then check what each screen shows and which activity it
 * starts. Each test opens its screen through the helpers `open`, `detail`, `channels` or `search`,
 * clicks views, and uses the inherited `waitFor` to wait until a condition on the view holds
 * before it asserts. Started activities queue up in the application, and `next` takes them off one
 * at a time, so each click's intent must be read before the next click that starts one. `pull`
 * calls the pull-to-refresh listener directly and waits for the list to leave its refreshing
 * state. `pullOffline` does the same inside the inherited `offline` wrapper.
 */
package com.torvevo.hainan.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.SharedUser;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.database.ContentService;
import com.torvevo.hainan.database.HistoryService;
import com.torvevo.hainan.database.downnewsvoid.DownloadDao;
import com.torvevo.hainan.database.downnewsvoid.DownloadService;
import com.torvevo.hainan.view.main.MainActivity;
import com.torvevo.hainan.view.comment.CommentMainActivity;
import com.torvevo.hainan.view.news.NewsDetailActivity;
import com.torvevo.hainan.view.news.NewsMainFragment;
import com.torvevo.hainan.view.news.voidplayer.SimplePlayerActivity;
import com.torvevo.hainan.view.search.SearchActivity;
import com.torvevo.hainan.view.share.ShareActivity;
import com.torvevo.hainan.view.top.TopActivity;
import com.torvevo.hainan.view.top.TopicListItemActivity;
import com.torvevo.hainan.view.user.UserloginActivity;
import com.torvevo.hainan.widget.CustomWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class NewsTest extends ContentServerTest {

	/**
	 * Host activity that `channels` rebuilds and replaces on every call; `firstChannelsList`
	 * searches it for the list once `channels` has returned.
	 */
	private FragmentActivity main;

	@Test
	public void menuTypesOpenTheirCategoryTabs() throws Exception {
		// Menu type 1 gives three tabs, the second titled "本地"; each later `channels` call builds
		// its own host, so the checks on types 11 and 5 don't share this pager.
		ViewPager news = channels(1);
		assertEquals(3, news.getAdapter().getCount());
		assertEquals("本地", news.getAdapter().getPageTitle(1));
		assertEquals("故事会", channels(11).getAdapter().getPageTitle(0));
		assertEquals("综艺节目", channels(5).getAdapter().getPageTitle(0));
	}

	@Test
	public void categoryListShowsTheSliderAndPagesOfRows() throws Exception {
		PullToRefreshListView ptr = firstChannelsList();
		ListView list = ptr.getRefreshableView();
		// Row 0 of the adapter is the slider row, which `rows` also counts.
		View header = row(list, 0);
		assertEquals(3, ((ViewPager) header.findViewById(R.id.recommend_viewpaper)).getAdapter().getCount());
		assertEquals("自贸港建设重点项目集中开工", text(row(list, 2), R.id.news_item_txt_title));
		// The first page leaves 11 rows; pulling up loads a page and gives 14, a second pull up
		// adds nothing, and pulling down reloads the first page and goes back to 11.
		pull(ptr, true);
		assertEquals(14, rows(list));
		pull(ptr, true);
		assertEquals(14, rows(list));
		pull(ptr, false);
		assertEquals(11, rows(list));
		// The first adapter position is the slider row, so tapping it starts nothing; the row
		// after it opens the detail for content 101.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertNull(next());
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent detail = next();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("contentId", 0));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPullDownShowsTheSlidersNewItems() throws Exception {
		PullToRefreshListView ptr = firstChannelsList();
		ListView list = ptr.getRefreshableView();
		// Reflection reaches the server's private static `list` for the "news" store's "contents",
		// so adding to the returned list changes what the server answers.
		Method store = ContentServer.class.getDeclaredMethod("list", String.class, String.class);
		store.setAccessible(true);
		List<Object> news = (List<Object>) store.invoke(null, "news", "contents");
		// The new item is recommended and in category 12, so a pull down should put it first in
		// the slider.
		Map<String, Object> top = new HashMap<String, Object>();
		top.put("id", 199);
		top.put("cats", Arrays.asList(12));
		top.put("title", "海口新开通三条公交线路");
		top.put("recommend", true);
		news.add(0, top);
		// The finally block removes the item even when the pull fails, so later tests see the
		// server's usual data.
		try {
			pull(ptr, false);
		} finally {
			news.remove(top);
		}
		ViewPager slider = (ViewPager) row(list, 0).findViewById(R.id.recommend_viewpaper);
		assertEquals("海口新开通三条公交线路", text(slider.getChildAt(0), R.id.recommend_title));
	}

	@Test
	public void detailShowsTheNewsAndKeepsSizeFavouriteHistory() throws Exception {
		NewsDetailActivity d = detail(111);
		CustomWebView web = (CustomWebView) d.findViewById(R.id.news_detail_introduce_webview);
		// Once the page has finished, the detail loads a `showVideoBtn` call that carries the
		// item's image URL.
		assertEquals("javascript:showVideoBtn('http://api.host.example:88/img/news111.png')", shadowOf(web).getLastLoadedUrl());
		// The detail registers itself as the "news" JavaScript interface, and its intro is the
		// HTML that starts with the item's title.
		assertTrue(((NewsDetailActivity) shadowOf(web).getJavascriptInterface("news")).getIntro().startsWith("<p>周末欢乐剧场精彩回顾"));
		assertEquals("0", text(d, R.id.activity_comment_textview));
		// Opening the detail is enough to record one history entry for the item.
		assertEquals(1, new HistoryService(d).getCountByNewsId(111));

		// The size button opens the size choice; the big size sends `setTextSize(3)` to the page
		// and stores 3 under "textSize" in "shareTextSize".
		d.findViewById(R.id.news_detail_size_btn).performClick();
		d.findViewById(R.id.news_detail_size_big_btn).performClick();
		assertEquals("javascript:setTextSize(3);", shadowOf(web).getLastLoadedUrl());
		assertEquals(3, d.getSharedPreferences("shareTextSize", 0).getInt("textSize", 0));

		// The favourite button toggles: the first click stores the item, and the second removes it
		// and says so in a toast.
		d.findViewById(R.id.news_detail_favorite_btn).performClick();
		assertEquals(1, new ContentService(d).getCountByNewsId(111));
		d.findViewById(R.id.news_detail_favorite_btn).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new ContentService(d).getCountByNewsId(111));

		// Sharing starts an activity whose "content" extra carries the loaded item; `playVideo`
		// starts the player with the item's two streams.
		d.findViewById(R.id.news_detail_share_btn).performClick();
		assertEquals("周末欢乐剧场精彩回顾", ((Content) next().getSerializableExtra("content")).getTitle());
		d.playVideo();
		Intent player = next();
		assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(2, ((Content) player.getSerializableExtra("content")).getmStreams().size());
	}

	@Test
	public void playerPlaysTheDefaultStreamAndItsControlsWork() throws Exception {
		NewsDetailActivity d = detail(111);
		d.playVideo();
		Intent intent = next();
		// Both streams share this prefix, and the suffix names the stream.
		String video = "http://api.host.example:88/media/variety111_";
		// The 400k stream is given 120000 ms, shown as 00:02:00, and the 700k stream 180000 ms,
		// shown as 00:03:00; these durations tell which stream is playing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video + "400k.mp4"), new ShadowMediaPlayer.MediaInfo(120000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video + "700k.mp4"), new ShadowMediaPlayer.MediaInfo(180000, 0));
		// The inherited `sentAgain` gives a condition, waited on below, for the play report of the
		// 400k stream.
		Callable<Boolean> reported = sentAgain("http://app.example:8080/mms/reportDataCollectMgr/sendVodProgramData.jspa?param=vod111_400k");
		SimplePlayerActivity p = open(SimplePlayerActivity.class, intent);
		assertEquals("周末欢乐剧场精彩回顾", text(p, R.id.video_player_title_text_view));
		assertEquals(View.VISIBLE, p.findViewById(R.id.streamstate).getVisibility());
		SurfaceView surface = (SurfaceView) p.findViewById(R.id.simple_video_surfaceview);
		// The fake holder creates no surface by itself, so the test calls every registered
		// `surfaceCreated` to let the player go on.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		// The default stream is 400k, so the duration reads 00:02:00.
		waitFor(() -> "00:02:00".equals(text(p, R.id.simple_video_duration_textview)));
		waitFor(reported);

		View playPause = p.findViewById(R.id.simple_video_play_pause_button);
		// Pausing swaps the button's background to the play selector.
		playPause.performClick();
		waitFor(() -> shadowOf(playPause.getBackground()).getCreatedFromResId() == R.drawable.video_player_play_button_selector);
		SeekBar seek = (SeekBar) p.findViewById(R.id.simple_video_seekbar);
		// Progress 500 lands half way through the 00:02:00 stream, which is 00:01:00, once the
		// listener sees the touch end.
		seek.setProgress(500);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		waitFor(() -> "00:01:00 / ".equals(text(p, R.id.simple_video_current_textview)));

		// The volume bar sets the music stream volume directly, and the volume button mutes it to
		// 0.
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		((SeekBar) p.findViewById(R.id.simple_video_vol_bar)).setProgress(5);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		p.findViewById(R.id.simple_video_vol_btn).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Favouriting from the player stores the same content id as the detail would.
		p.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals(1, new ContentService(p).getCountByNewsId(111));
		p.findViewById(R.id.page_player_share_button).performClick();
		assertEquals(ShareActivity.class.getName(), next().getComponent().getClassName());
		// The download button needs a service in the static `MainActivity.mDownloadService`, so
		// one is set up before the click; the task is then recorded under the 400k URL.
		MainActivity.mDownloadService = Robolectric.setupService(DownloadService.class);
		p.findViewById(R.id.page_download_button).performClick();
		assertFalse(DownloadDao.getInstance(p).hasNoTask(video + "400k.mp4"));

		((RadioButton) p.findViewById(R.id.radio1)).setChecked(true);
		// Checking `radio1` switches to the 700k stream, whose 180000 ms show as 00:03:00.
		waitFor(() -> "00:03:00".equals(text(p, R.id.simple_video_duration_textview)));
	}

	@Test
	public void playerUnmutesToItsLevelAndOnCloseReleasesItsPlayerAndStopsItsVolumeThread() throws Exception {
		List<MediaPlayer> made = new ArrayList<MediaPlayer>();
		// Every MediaPlayer the shadow creates is collected, so the first can be checked after the
		// player closes.
		ShadowMediaPlayer.setCreateListener((m, shadow) -> made.add(m));
		NewsDetailActivity d = detail(111);
		d.playVideo();
		// `setClass` targets the intent at the player class so the controller can be built from it
		// and kept for the lifecycle calls below.
		Intent intent = next().setClass(RuntimeEnvironment.getApplication(), SimplePlayerActivity.class);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.host.example:88/media/variety111_400k.mp4"), new ShadowMediaPlayer.MediaInfo(120000, 0));
		ActivityController<SimplePlayerActivity> c = Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup();
		SimplePlayerActivity p = c.get();
		SurfaceView surface = (SurfaceView) p.findViewById(R.id.simple_video_surfaceview);
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
		}
		waitFor(() -> "00:02:00".equals(text(p, R.id.simple_video_duration_textview)));

		// Volume is set to 5, then muted; the sleep and the idle main looper let the volume thread
		// and any posted work run before unmuting, which must give back 5.
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		((SeekBar) p.findViewById(R.id.simple_video_vol_bar)).setProgress(5);
		p.findViewById(R.id.simple_video_vol_btn).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		p.findViewById(R.id.simple_video_vol_btn).performClick();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Volume-polling threads are counted before closing; after back and destroy the count must
		// drop and the first MediaPlayer must be in END.
		long pollers = volumePollers();
		p.findViewById(R.id.video_player_back_button).performClick();
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(0)).getState());
		waitFor(() -> volumePollers() < pollers);
	}

	@Test
	public void commentListShowsTheCommentsOrAsksForTheFirst() throws Exception {
		// Content 101 has six comments; content 150 has none, and its list shows an empty view
		// that asks for the first one.
		ListView list = list(comments(detail(101)), R.id.fragment_pulltorefreshlistview);
		waitFor(() -> rows(list) == 6);
		assertEquals("test", text(row(list, 0), R.id.tv_comment_nick));
		assertEquals("支持！希望早日完工。", text(row(list, 0), R.id.tv_comment_content));
		ListView none = list(comments(detail(150)), R.id.fragment_pulltorefreshlistview);
		waitFor(() -> none.getEmptyView() != null && "快来抢沙发吧~".equals(((TextView) none.getEmptyView()).getText().toString()));
	}

	@Test
	public void postingAsksForALoginRefusesEmptyOrEmojiTextThenShowsTheComment() throws Exception {
		// The user is cleared so the comment button opens the login screen instead of the panel.
		User.clear();
		NewsDetailActivity d = detail(104);
		d.findViewById(R.id.news_detail_comment_edit_btn).performClick();
		assertEquals(UserloginActivity.class.getName(), next().getComponent().getClassName());
		// Writing a user with id "1001" and state 1 makes the next click open the comment panel.
		User user = new User();
		user.setUserId("1001");
		user.setCurrentState(1);
		new SharedUser(d).writeUserInfo(user);
		d.findViewById(R.id.news_detail_comment_edit_btn).performClick();
		View panel = d.findViewById(R.id.news_detail_comment_add_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Empty text and text with an emoji are both refused, each with its own toast.
		post(panel, "");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		post(panel, "好😀");
		assertEquals("不支持表情输入", ShadowToast.getTextOfLatestToast());
		// A post that goes through raises the count shown on the detail to 3 and hides the panel.
		post(panel, "期待早日通水");
		waitFor(() -> "3".equals(text(d, R.id.activity_comment_textview)));
		assertEquals(View.GONE, panel.getVisibility());

		// The comment list then has three rows with the new comment first, and a comment written
		// from the list appears at the top as a fourth row.
		CommentMainActivity c = comments(d);
		ListView list = list(c, R.id.fragment_pulltorefreshlistview);
		waitFor(() -> rows(list) == 3);
		assertEquals("期待早日通水", text(row(list, 0), R.id.tv_comment_content));
		c.findViewById(R.id.activity_write_comment_button).performClick();
		post(c.findViewById(R.id.detail_comment_add_layout), "再说一句");
		waitFor(() -> rows(list) == 4 && "再说一句".equals(text(row(list, 0), R.id.tv_comment_content)));
		assertEquals("添加评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchListsMatchesAndSaysWhenThereAreNoMore() throws Exception {
		// Searching "市民" lists eight rows; a pull up says there are no more, and tapping the first
		// row opens content 104.
		SearchActivity s = open(SearchActivity.class, new Intent());
		((EditText) s.findViewById(R.id.search_edittext)).setText("市民");
		s.findViewById(R.id.search_textview).performClick();
		ListView list = list(s, R.id.fragment_pulltorefreshlistview);
		waitFor(() -> rows(list) == 8);
		View first = row(list, 0);
		assertEquals("老旧小区供水管网改造开工", text(first, R.id.search_list_listview_item_titleview));
		pull((PullToRefreshListView) s.findViewById(R.id.fragment_pulltorefreshlistview), true);
		assertEquals("无更多结果", ShadowToast.getTextOfLatestToast());
		list.performItemClick(first, list.getHeaderViewsCount(), 0);
		assertEquals(104, next().getIntExtra("contentId", 0));
	}

	@Test
	public void topicsListAlbumsUnderTheirSliderAndATapOpensOne() throws Exception {
		// Without an "id" extra the screen lists topics: seven rows, a four-page slider first and
		// then albums.
		TopActivity t = open(TopActivity.class, new Intent());
		assertEquals("专题", text(t, R.id.activity_title_text_view));
		ListView list = list(t, R.id.pull_refresh_list_top);
		waitFor(() -> rows(list) == 7);
		assertEquals(4, ((ViewPager) row(list, 0).findViewById(R.id.recommend_viewpaper)).getAdapter().getCount());
		assertEquals("海岛风光", text(row(list, 1), R.id.news_title));
		// The slider position starts nothing; two rows further on opens the topic with item id 2.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertNull(next());
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		Intent topic = next();
		assertEquals(TopicListItemActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(2, topic.getIntExtra("itemId", 0));
	}

	@Test
	public void todaysHotListsCategorySeventyAndOpensTheNews() throws Exception {
		// With "id" set to "70" the same screen lists today's hot news, and rows open news details
		// instead of topics.
		TopActivity t = open(TopActivity.class, new Intent().putExtra("id", "70"));
		assertEquals("今日热点", text(t, R.id.activity_title_text_view));
		ListView list = list(t, R.id.pull_refresh_list_top);
		waitFor(() -> rows(list) == 7);
		assertEquals("骑楼老街夜市开市", text(row(list, 2), R.id.news_title));
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		assertEquals(101, next().getIntExtra("contentId", 0));
		// `instantiateItem` builds slider page 1, whose image opens content 102.
		ViewPager slider = (ViewPager) row(list, 0).findViewById(R.id.recommend_viewpaper);
		((View) slider.getAdapter().instantiateItem(slider, 1)).findViewById(R.id.recommend_image).performClick();
		Intent detail = next();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, detail.getIntExtra("contentId", 0));
	}

	@Test
	public void topicDetailShowsItsHeaderAndPagesOfItems() throws Exception {
		// Topic 6 has 11 rows, the column info header first; pulling up gives 14, and the row two
		// past the header opens content 112.
		TopicListItemActivity t = open(TopicListItemActivity.class, new Intent().putExtra("itemId", 6));
		PullToRefreshListView ptr = (PullToRefreshListView) t.findViewById(R.id.pull_refresh_list_top_itemlist);
		ListView list = ptr.getRefreshableView();
		waitFor(() -> rows(list) == 11);
		assertEquals("要闻回顾", text(row(list, 0), R.id.tv_topic_deil_column_info));
		assertEquals("省政府召开常务会议部署夏季防汛工作", text(row(list, 1), R.id.news_title));
		pull(ptr, true);
		assertEquals(14, rows(list));
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		assertEquals(112, next().getIntExtra("contentId", 0));
	}

	@Test
	public void shareSignsInToWeiboThenPostsAndSendsToWeChat() throws Exception {
		NewsDetailActivity d = detail(101);
		d.findViewById(R.id.news_detail_share_btn).performClick();
		ShareActivity s = open(ShareActivity.class, next());
		// The share text puts the title in 《》, adds the account tag and the item's share URL.
		assertEquals("《省政府召开常务会议部署夏季防汛工作》 @视听海南 http://api.host.example:88/share/101", text(s, R.id.content));
		// Each weibo button first signs in and asks for a second click, and only the second click
		// shares.
		signInAndShare(s, R.id.share_to_sina_weibo, "新浪微博分享成功");
		signInAndShare(s, R.id.share_to_tencent_weibo, "腾讯微博分享成功");
		// A newly opened share screen shows the signed-in Sina user name under its button.
		assertEquals("分享到新浪微博\n@weibo_user", text(open(ShareActivity.class, s.getIntent()), R.id.share_to_sina_weibo));
		// The static `sent` field of `WXAPIFactory` holds the last request sent, and it is read
		// after each click.
		Field sent = WXAPIFactory.class.getDeclaredField("sent");
		sent.setAccessible(true);
		// The friends button sends to a chat session and the moments button to the timeline, with
		// the share URL as the web page.
		s.findViewById(R.id.share_to_weixin_pengyou).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(null)).scene);
		s.findViewById(R.id.share_to_weixin_pengyouquan).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(null);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("http://api.host.example:88/share/101", req.message.mediaObject.webpageUrl);
	}

	// ---- helpers ----

	/** The menu's news fragment for a menu type, in the main container, once its tabs are in. */
	private ViewPager channels(int type) throws Exception {
		// A new bare host activity each call; the news fragment goes into its content view.
		main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsMainFragment f = new NewsMainFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		f.setArguments(args);
		main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
		// Running pending transactions now puts the fragment's views in place so the pager can be
		// found.
		main.getSupportFragmentManager().executePendingTransactions();
		ViewPager pager = (ViewPager) main.findViewById(R.id.news_viewpager);
		waitFor(() -> pager.getAdapter().getCount() > 0);
		return pager;
	}

	/** The first news channel's list, once its first page is in. */
	private PullToRefreshListView firstChannelsList() throws Exception {
		channels(1);
		// The list lives in the pager's first tab fragment, so it appears only once that fragment
		// is attached, and its first page gives 11 rows.
		waitFor(() -> main.findViewById(R.id.pull_refresh_list) != null);
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(ptr.getRefreshableView()) == 11);
		return ptr;
	}

	/** The detail page of a news item, as a list opens it, once the page is filled. */
	private static NewsDetailActivity detail(int id) throws Exception {
		// The "intro" extra is set as a list sets it when opening a detail.
		NewsDetailActivity d = open(NewsDetailActivity.class, new Intent().putExtra("contentId", id).putExtra("intro", "简介"));
		CustomWebView web = (CustomWebView) d.findViewById(R.id.news_detail_introduce_webview);
		assertEquals("file:///android_asset/shownews.html", shadowOf(web).getLastLoadedUrl());
		// Robolectric loads no page, so the test reports the asset page as finished; the detail
		// then loads its `setIntro` or `showVideoBtn` call.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/shownews.html");
		waitFor(() -> shadowOf(web).getLastLoadedUrl().matches("javascript:(setIntro|showVideoBtn).*"));
		return d;
	}

	/** The comment list, opened with the detail's comment button. */
	private static CommentMainActivity comments(NewsDetailActivity d) {
		// The comment button starts the comment list, which `next` takes off the queue and `open`
		// runs.
		d.findViewById(R.id.activity_comment_button).performClick();
		return open(CommentMainActivity.class, next());
	}

	/**
	 * Types the text into the panel's edit box and clicks its add button.
	 */
	private static void post(View panel, String text) {
		((EditText) panel.findViewById(R.id.relativelayout_comment_edittext)).setText(text);
		panel.findViewById(R.id.relativelayout_comment_add_btn).performClick();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// `setClass` points the intent at the type whatever it named before, and `setup` runs the
		// activity up to resumed.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static Intent next() {
		// Takes the oldest started intent off the queue, or null if nothing was started, so
		// `assertNull(next())` means the click started nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Threads that keep a player's volume bar in step with the system volume. */
	private static long volumePollers() {
		// Counts live threads whose stack trace names "myVolThread", so threads running that code
		// are counted.
		return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.toString(s).contains("myVolThread")).count();
	}

	private static void signInAndShare(Activity s, int id, String done) {
		s.findViewById(id).performClick();
		assertEquals("授权成功,再次点击分享", ShadowToast.getTextOfLatestToast());
		s.findViewById(id).performClick();
		assertEquals(done, ShadowToast.getTextOfLatestToast());
	}

	/** Pulls the list up (next page) or down (first page), as a released finger does, and waits for the load. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView ptr, boolean up) throws Exception {
		// The library keeps the listener in a private field, so reflection reads it to call the
		// pull callbacks directly.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
		// `setRefreshing(false)` puts the list in its refreshing state without scrolling, so the
		// wait below lasts until the load ends the refresh.
		ptr.setRefreshing(false);
		if (up) {
			l.onPullUpToRefresh(ptr);
		} else {
			l.onPullDownToRefresh(ptr);
		}
		waitFor(() -> !ptr.isRefreshing());
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Rows of the list's adapter, a slider row included. */
	private static int rows(ListView list) {
		// For example, 13 items with one header and one footer view give 11.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int row) {
		// The header count is added so row 0 is the adapter's first row, and a null convert view
		// makes a new row view each time.
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * While the server can't be reached, pulling up keeps each list at its row count; back online,
	 * the same page loads, which shows it was asked for again.
	 */
	@Test
	public void aFailedNextPageAddsNoRowsAndIsAskedForAgain() throws Exception {
		PullToRefreshListView news = firstChannelsList();
		pullOffline(news, 11);
		pull(news, true);
		assertEquals(14, rows(news.getRefreshableView()));
		TopicListItemActivity topic = open(TopicListItemActivity.class, new Intent().putExtra("itemId", 6));
		PullToRefreshListView items = (PullToRefreshListView) topic.findViewById(R.id.pull_refresh_list_top_itemlist);
		waitFor(() -> rows(items.getRefreshableView()) == 11);
		pullOffline(items, 11);
		pull(items, true);
		assertEquals(14, rows(items.getRefreshableView()));
		// The loop covers both the topics list and today's hot list.
		for (Intent intent : Arrays.asList(new Intent(), new Intent().putExtra("id", "70"))) {
			TopActivity t = open(TopActivity.class, intent);
			waitFor(() -> rows(list(t, R.id.pull_refresh_list_top)) == 7);
			pullOffline((PullToRefreshListView) t.findViewById(R.id.pull_refresh_list_top), 7);
		}
		CommentMainActivity c = comments(detail(101));
		waitFor(() -> rows(list(c, R.id.fragment_pulltorefreshlistview)) == 6);
		pullOffline((PullToRefreshListView) c.findViewById(R.id.fragment_pulltorefreshlistview), 6);
		pullOffline((PullToRefreshListView) search("市民").findViewById(R.id.fragment_pulltorefreshlistview), 8);
	}

	@Test
	public void searchingAgainOverShownResultsListsTheNewOnes() throws Exception {
		SearchActivity s = search("市民");
		ListView found = list(s, R.id.fragment_pulltorefreshlistview);
		// The list is laid out at 320 by 240, searched again over the shown results, and moved
		// down 40 pixels while the new page loads; it must still end with eight rows.
		found.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
		found.layout(0, 0, 320, 240);
		s.findViewById(R.id.search_textview).performClick();
		found.layout(0, 40, 320, 280);
		waitFor(() -> rows(found) == 8);
	}

	@Test
	public void aSliderPageThePagerDropsIsRemoved() throws Exception {
		ViewPager slider = (ViewPager) row(firstChannelsList().getRefreshableView(), 0).findViewById(R.id.recommend_viewpaper);
		int pages = slider.getChildCount();
		// Destroying slider page 0 takes its view out of the pager's children.
		slider.getAdapter().destroyItem(slider, 0, slider.getChildAt(0));
		assertEquals(pages - 1, slider.getChildCount());
	}

	@Test
	public void shareOrCommentBeforeTheDetailHasLoadedSaysSo() throws Exception {
		// The user is signed in but the page is never reported as finished, so the detail has no
		// content to act on.
		User user = new User();
		user.setUserId("1001");
		user.setCurrentState(1);
		new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
		NewsDetailActivity d = open(NewsDetailActivity.class, new Intent().putExtra("contentId", 101));
		// Sharing only shows a toast and starts nothing, and the comment panel stays hidden.
		d.findViewById(R.id.news_detail_share_btn).performClick();
		assertEquals("暂无获取内容信息", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		d.findViewById(R.id.news_detail_comment_edit_btn).performClick();
		assertEquals(View.GONE, d.findViewById(R.id.news_detail_comment_add_layout).getVisibility());
	}

	@Test
	public void anExpiredWeiboTokenAsksForANewSignIn() throws Exception {
		Content content = new Content();
		content.setTitle("新闻");
		// A stored Sina token that expires at 1 counts as expired, so sharing first asks to sign
		// in again.
		ShareActivity s = open(ShareActivity.class, new Intent().putExtra("content", content));
		s.getSharedPreferences("user_sina", 0).edit().putString("KEY_WEIBOID", "1000000001")
				.putString("KEY_WEIBO_TOKEN", "old").putLong("KEY_WEIBO_EXPIRES_IN", 1).commit();
		signInAndShare(s, R.id.share_to_sina_weibo, "新浪微博分享成功");
		// The Tencent callback is called directly with a result that reports itself expired; its
		// message is shown, and sharing asks to sign in again.
		Util.saveSharePersistent(s, "ACCESS_TOKEN", "old");
		Field callback = ShareActivity.class.getDeclaredField("mTencentWeiboHttpCallback");
		callback.setAccessible(true);
		((HttpCallback) callback.get(s)).onResult(new ModelResult(false, "token expired") {
			@Override
			public boolean isExpires() {
				return true;
			}
		});
		assertEquals("token expired", ShadowToast.getTextOfLatestToast());
		signInAndShare(s, R.id.share_to_tencent_weibo, "腾讯微博分享成功");
	}

	/** The search screen, once the keyword's first page is in. */
	private static SearchActivity search(String keyword) throws Exception {
		// Types the keyword, starts the search and waits for the eight rows that "市民" gives, the
		// only keyword these tests use.
		SearchActivity s = open(SearchActivity.class, new Intent());
		((EditText) s.findViewById(R.id.search_edittext)).setText(keyword);
		s.findViewById(R.id.search_textview).performClick();
		waitFor(() -> rows(list(s, R.id.fragment_pulltorefreshlistview)) == 8);
		return s;
	}

	/** Pulls the list up while the content server can't be reached, then checks its rows. */
	private static void pullOffline(PullToRefreshListView ptr, int rows) throws Exception {
		// The pull runs inside the inherited `offline` wrapper, and the row count is checked once
		// the pull has ended.
		offline(() -> pull(ptr, true));
		assertEquals(rows, rows(ptr.getRefreshableView()));
	}
}
