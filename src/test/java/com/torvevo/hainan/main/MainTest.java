/*
 * Drives the splash and main screens under Robolectric against the content server that
 * ContentServerTest provides: the splash hand-off, the side menu, the top bar, the home page
 * sections, the 4G download flow and the advert banner. start() builds MainActivity into the
 * shared controller and main fields, and close() destroys it after every test so its timer and
 * receivers stop. The helpers read the current content fragment and menu, pop started intents,
 * simulate a pull gesture and set the active network through the Robolectric shadows. Loads finish
 * later than the code that starts them, so tests poll with waitFor; delayed splash steps are
 * driven by idling the main looper for a set time.
 */
package com.torvevo.hainan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.hainan.view.baoliao.BaoliaoMainActivity;
import com.torvevo.hainan.view.base.BaseFragment;
import com.torvevo.hainan.view.broadcast.BroadcastMainFragment;
import com.torvevo.hainan.view.broadcast.LiveAudioActivity;
import com.torvevo.hainan.view.business.BusinessDetailActivity;
import com.torvevo.hainan.view.business.BusinessMainFragment;
import com.torvevo.hainan.view.business.BusinessMapActivity;
import com.torvevo.hainan.view.business.BusinessSearchActivity;
import com.torvevo.hainan.view.home.HomeIndexFragment;
import com.torvevo.hainan.view.main.MainActivity;
import com.torvevo.hainan.view.main.WelcomeActivity;
import com.torvevo.hainan.view.news.NewsDetailActivity;
import com.torvevo.hainan.view.news.NewsMainFragment;
import com.torvevo.hainan.view.search.SearchActivity;
import com.torvevo.hainan.view.setting.SettingFragment;
import com.torvevo.hainan.view.top.TopActivity;
import com.torvevo.hainan.view.top.TopicListItemActivity;
import com.torvevo.hainan.view.tv.LiveVideoActivity;
import com.torvevo.hainan.view.tv.TVMainFragment;
import com.torvevo.hainan.view.ty4g.TY4GMainFragment;
import com.torvevo.hainan.view.user.InfoPwsActivity;
import com.torvevo.hainan.view.user.UserloginActivity;
import com.torvevo.hainan.view.vote.VoteMainFragment;
import com.torvevo.hainan.view.weather.WeatherActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends ContentServerTest {

	/**
	 * Set by start(); a test that destroys it itself must set it to null so close() does not
	 * destroy it twice.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@After
	public void close() {
		// Tests that never call start() leave the controller null.
		if (controller != null) {
			controller.destroy();
		}
	}

	@Test
	public void splashShowsTheServersImagesThenTheMainScreenAndAsksWhenOffline() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ImageSwitcher switcher = (ImageSwitcher) welcome.findViewById(R.id.image_switcher);
		// The splash must show an image from the server before its timer starts counting.
		waitFor(() -> ((ImageView) switcher.getCurrentView()).getDrawable() != null);
		assertFalse(welcome.isFinishing());
		// Moving the main looper's clock six seconds forward runs the delayed hand-off to the main
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// With no active network the splash asks with a dialog instead of loading images.
		network(null);
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前网络不可用，请检查网络环境", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the dialog is confirmed, the main screen still opens after a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void backOnTheSplashOpensNothing() throws Exception {
		// create() only, so this splash is still fetching when back is pressed.
		WelcomeActivity fetching = Robolectric.buildActivity(WelcomeActivity.class).create().get();
		fetching.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ImageSwitcher switcher = (ImageSwitcher) welcome.findViewById(R.id.image_switcher);
		waitFor(() -> ((ImageView) switcher.getCurrentView()).getDrawable() != null);
		// Back is pressed both as a key and through onBackPressed, so neither path may leave a
		// delayed start running.
		welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		welcome.onBackPressed();
		// Ten seconds is longer than any delay the splash schedules, so a leftover start would
		// show up here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(welcome.isFinishing());
		// null means no screen at all was started by either splash.
		assertNull(started());
	}

	/** A fragment that shows the progress dialog while it loads and closes it when done. */
	public static class Loading extends BaseFragment {
		void load(boolean done) {
			if (done) {
				dismissDialog();
			} else {
				showDialog("加载中");
			}
		}
	}

	@Test
	public void aFragmentsProgressDialogShowsOnTheScreenAndCloses() {
		start();
		Loading loading = new Loading();
		main.getSupportFragmentManager().beginTransaction().add(loading, null).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		loading.load(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A window token shows the dialog is attached to the activity's window, not shown without
		// a parent.
		assertNotNull(dialog.getWindow().getAttributes().token);
		loading.load(true);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theAdvertTimerStopsWithTheMainScreen() throws Exception {
		// Snapshot of the timer threads already running, so only the thread MainActivity starts is
		// counted.
		List<Thread> before = timers();
		start();
		// The banner has its three adverts once the advert timer is running.
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.fragment_scrollLayout)).getChildCount() == 3);
		List<Thread> started = timers();
		started.removeAll(before);
		assertEquals(1, started.size());
		// Destroying the activity must stop the timer; controller is nulled so close() does not
		// destroy it again.
		controller.destroy();
		controller = null;
		waitFor(() -> !started.get(0).isAlive());
	}

	@Test
	public void mainScreenShowsTheLogoTogglesTheMenuAndLeavesOnTwoBacks() {
		start();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_logo_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_title_view).getVisibility());
		assertTrue(content() instanceof HomeIndexFragment);
		main.findViewById(R.id.main_menu_view).performClick();
		// sm is a static field on MainActivity that the menu button toggles.
		assertTrue(MainActivity.sm.isMenuShowing());
		main.findViewById(R.id.main_menu_view).performClick();
		assertFalse(MainActivity.sm.isMenuShowing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back only warns and leaves the activity open; the second finishes it.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void eachSideMenuItemOpensItsScreen() {
		start();
		// Each row gives the menu item's view id, the screen it must open and the "type" argument
		// expected for news categories, where 0 means not checked.
		Object[][] items = { { R.id.left_main_menu_news, NewsMainFragment.class, 1 }, { R.id.left_main_menu_livelihood, NewsMainFragment.class, 2 },
				{ R.id.left_main_menu_travel, NewsMainFragment.class, 3 }, { R.id.left_main_menu_life, NewsMainFragment.class, 4 },
				{ R.id.left_main_menu_variety, NewsMainFragment.class, 5 }, { R.id.left_main_menu_story, NewsMainFragment.class, 11 },
				{ R.id.left_main_menu_broadcast, BroadcastMainFragment.class, 0 }, { R.id.left_main_menu_tv, TVMainFragment.class, 0 },
				{ R.id.left_main_menu_vote, VoteMainFragment.class, 0 }, { R.id.left_main_menu_business, BusinessMainFragment.class, 0 },
				{ R.id.left_main_menu_4g, TY4GMainFragment.class, 0 }, { R.id.left_main_menu_setting, SettingFragment.class, 0 },
				{ R.id.left_main_menu_top, TopActivity.class, 0 }, { R.id.left_main_menu_weather, WeatherActivity.class, 0 },
				{ R.id.left_main_menu_baoliao, BaoliaoMainActivity.class, 0 }, { R.id.left_main_menu_home, HomeIndexFragment.class, 0 } };
		for (Object[] item : items) {
			// The menu fragment's view is looked up again on every pass, since switching content
			// may rebuild it.
			TextView button = (TextView) menu().findViewById((Integer) item[0]);
			// The menu is opened before each tap so that closing it can be checked.
			MainActivity.sm.showMenu();
			button.performClick();
			// Fragment targets replace the main content and close the menu; other targets are
			// activities, checked through the started intent.
			if (Fragment.class.isAssignableFrom((Class<?>) item[1])) {
				Fragment shown = content();
				assertEquals(item[1], shown.getClass());
				assertFalse(MainActivity.sm.isMenuShowing());
				if ((Integer) item[2] > 0) {
					assertEquals(item[2], shown.getArguments().getInt("type"));
				}
				boolean home = shown instanceof HomeIndexFragment;
				// Only the home fragment shows the logo; every other fragment shows the title, set
				// to the menu item's text.
				assertEquals(home ? View.VISIBLE : View.GONE, main.findViewById(R.id.main_logo_view).getVisibility());
				assertEquals(home ? View.GONE : View.VISIBLE, main.findViewById(R.id.main_title_view).getVisibility());
				assertEquals(button.getText(), ((TextView) main.findViewById(R.id.main_title_view)).getText());
			} else {
				assertEquals(((Class<?>) item[1]).getName(), started().getComponent().getClassName());
			}
		}
	}

	@Test
	public void topBarButtonsOpenSearchLoginAccountAndTheBusinessScreens() {
		start();
		// State 0 is treated as logged out, so the user button opens the login screen; state 1
		// opens the account screen.
		User.getInstance().setCurrentState(0);
		main.findViewById(R.id.main_search_button).performClick();
		assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
		main.findViewById(R.id.main_user_button).performClick();
		assertEquals(UserloginActivity.class.getName(), started().getComponent().getClassName());
		User.getInstance().setCurrentState(1);
		main.findViewById(R.id.main_user_button).performClick();
		assertEquals(InfoPwsActivity.class.getName(), started().getComponent().getClassName());
		// Put back to 0 so later steps start logged out.
		User.getInstance().setCurrentState(0);

		// The business item swaps the general search and user buttons for the business search and
		// location buttons.
		menu().findViewById(R.id.left_main_menu_business).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.main_search_button).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_user_button).getVisibility());
		main.findViewById(R.id.main_business_search_button).performClick();
		assertEquals(BusinessSearchActivity.class.getName(), started().getComponent().getClassName());
		main.findViewById(R.id.main_business_location_button).performClick();
		Intent map = started();
		assertEquals(BusinessMapActivity.class.getName(), map.getComponent().getClassName());
		// The location button opens the map in LOCATION mode through the MAP_TASK extra.
		assertEquals(BusinessMapActivity.LOCATION, map.getStringExtra(BusinessMapActivity.MAP_TASK));
	}

	@Test
	public void itemsThatOpenAScreenKeepTheBusinessButtons() {
		start();
		menu().findViewById(R.id.left_main_menu_business).performClick();
		// These items start activities instead of replacing the content, so the business buttons
		// shown for the business fragment must stay.
		for (int item : new int[] { R.id.left_main_menu_weather, R.id.left_main_menu_top, R.id.left_main_menu_baoliao }) {
			menu().findViewById(item).performClick();
			assertNotNull(started());
			assertEquals(View.VISIBLE, main.findViewById(R.id.main_business_search_button).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.main_search_button).getVisibility());
		}
	}

	@Test
	public void homePageFillsItsSectionsFromTheServerAndItsTapsGoWhereTheCodeSends() throws Exception {
		start();
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.home_index_scrollview);
		// A pull on the home scroll view reloads every section and shows the loading layout at
		// once.
		pull(scroll);
		assertEquals(View.VISIBLE, main.findViewById(R.id.loading_layout).getVisibility());
		// The first text view of each section; all must be filled before the page counts as
		// loaded.
		int[] firsts = { R.id.home_index_topline_titleview1, R.id.home_index_news_titleview1, R.id.home_index_livlihood_titleview1,
				R.id.home_index_travel_titleview1, R.id.home_index_life_titleview1, R.id.home_index_story_titleview1,
				R.id.home_index_variety_titleview1, R.id.home_index_vote_textview1, R.id.home_index_business_textview1,
				R.id.home_index_baoliao_textview1, R.id.home_index_weather_temview, R.id.home_index_tianyi_textview1 };
		waitFor(() -> {
			for (int id : firsts) {
				if (text(id).isEmpty()) {
					return false;
				}
			}
			// The broadcast and TV grids must have items and the pull must have finished as well.
			return grid(R.id.home_index_broadcast_gridview).getCount() > 0 && grid(R.id.home_index_tv_gridview).getCount() > 0 && !scroll.isRefreshing();
		});
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_index_recommended_viewpager);
		assertTrue(pager.getAdapter().getCount() > 0);
		// Each carousel page carries its Content as the view tag, so the expected album id can be
		// read from it.
		View page = pager.getChildAt(0);
		page.performClick();
		Intent album = started();
		assertEquals(TopicListItemActivity.class.getName(), album.getComponent().getClassName());
		// A carousel tap opens the album's topic list with the album id as "itemId".
		assertEquals(((Content) page.getTag()).getAlbumId(), album.getIntExtra("itemId", -1));

		// Taps that start an activity, each paired with the activity it must start.
		Object[][] taps = { { R.id.home_index_topline_linearlayout1, NewsDetailActivity.class }, { R.id.home_index_story_linearlayout1, NewsDetailActivity.class },
				{ R.id.home_index_business_linearlayout1, BusinessDetailActivity.class }, { R.id.home_index_baoliao_linearlayout1, BaoLiaoDetailActivity.class },
				{ R.id.home_index_topline_more_button, TopActivity.class }, { R.id.home_index_baoliao_more_button, BaoliaoMainActivity.class },
				{ R.id.home_index_weather_more_button, WeatherActivity.class } };
		for (Object[] tap : taps) {
			main.findViewById((Integer) tap[0]).performClick();
			assertEquals(((Class<?>) tap[1]).getName(), started().getComponent().getClassName());
		}
		tapFirst(grid(R.id.home_index_tv_gridview));
		// The TV grid's first item opens live video with flag 1.
		assertEquals(1, started(LiveVideoActivity.class).getIntExtra("flag", 0));
		tapFirst(grid(R.id.home_index_broadcast_gridview));
		assertNotNull(started(LiveAudioActivity.class).getSerializableExtra("channel"));

		// Taps that switch the main content to another fragment instead of starting an activity.
		Object[][] mores = { { R.id.home_index_news_more_button, NewsMainFragment.class }, { R.id.home_index_vote_linearlayout1, VoteMainFragment.class },
				{ R.id.home_index_business_more_button, BusinessMainFragment.class }, { R.id.home_index_broadcast_more_button, BroadcastMainFragment.class },
				{ R.id.home_index_tv_more_button, TVMainFragment.class }, { R.id.home_index_4g_more_button, TY4GMainFragment.class } };
		// The home view is read once, before the first switch, so each tap goes to a button on the
		// home page.
		View home = content().getView();
		for (Object[] more : mores) {
			home.findViewById((Integer) more[0]).performClick();
			// content() runs pending transactions first, so the switched fragment is found.
			assertEquals(more[1], content().getClass());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPullDownShowsTheHomeSlidersNewItems() throws Exception {
		start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_index_recommended_viewpager);
		waitFor(() -> pager.getChildCount() > 0);
		// Reaches the server's private list(String, String) by reflection to get the live albums
		// list.
		Method store = ContentServer.class.getDeclaredMethod("list", String.class, String.class);
		store.setAccessible(true);
		List<Object> albums = (List<Object>) store.invoke(null, "albums", "albums");
		// A copy of the second album flagged "home" is put first, so the next home load has a new
		// item to show.
		Map<String, Object> top = new HashMap<String, Object>((Map<String, Object>) albums.get(1));
		top.put("home", true);
		albums.add(0, top);
		try {
			// The pull is a real touch gesture, so the whole reload path runs.
			pull(main.findViewById(R.id.home_index_scrollview));
			waitFor(() -> {
				for (int i = 0; i < pager.getChildCount(); i++) {
					// Each carousel page's tag is its Content; a page with the new album's title
					// means the reload replaced the slider's items.
					if (top.get("title").equals(((Content) pager.getChildAt(i).getTag()).getTitle())) {
						return true;
					}
				}
				return false;
			});
		} finally {
			// Removed in finally so other tests see the usual albums.
			albums.remove(top);
		}
	}

	@Test
	public void fourGAppsAreListedAndATapAsksOnMobileThenHandsTheDownloadToAndroid() throws Exception {
		// A mobile network makes the download ask before it starts.
		network(ConnectivityManager.TYPE_MOBILE);
		start();
		menu().findViewById(R.id.left_main_menu_4g).performClick();
		PullToRefreshListView list = (PullToRefreshListView) content().getView().findViewById(R.id.fragment_pulltorefreshlistview);
		ListView rows = list.getRefreshableView();
		// Waits until the adapter holds at least one row besides its headers and footers.
		waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		View first = tapFirst(rows);
		String name = ((TextView) first.findViewById(R.id.ty4g_list_item_textview)).getText().toString();
		assertEquals("4G高清视频", name);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The warning text is the dialog's title, not its message.
		assertEquals("您当前处于非WIFI环境，要继续下载么？", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		// Confirming hands exactly one request to the system DownloadManager, with the app's
		// download URL.
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals("http://app.tvstation.example:88/apk/video.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		assertEquals(name + "开始下载", ShadowToast.getTextOfLatestToast());

		// A failed download opens no installer; a finished one hands the installer its file to read.
		shadowOf(shadowOf(dm).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
		// Id 0 is the first queued request, marked failed above.
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(started());
		// The second tap queues a new request, id 1, which is then reported as finished.
		tapFirst(rows);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(shadowOf(dm).getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = started();
		// The installer intent carries the APK MIME type, a file URI and read permission so the
		// installer can open the file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNotNull(install.getData());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void advertBannerShowsTheAdvertsAtTheBottomAndHidesWithoutThem() throws Exception {
		start();
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.fragment_scrollLayout);
		// Three banner children mean the advert list arrived.
		waitFor(() -> banner.getChildCount() == 3);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_advert_layout).getVisibility());
		// The first activity is destroyed here; the one started below is the one close() destroys.
		controller.destroy();

		offline(() -> {
			start();
			// With no adverts the whole advert layout is hidden.
			waitFor(() -> main.findViewById(R.id.main_advert_layout).getVisibility() == View.GONE);
		});
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private View menu() {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_left_main_menu).getView();
	}

	private Fragment content() {
		// Runs pending transactions so a fragment switch committed by a click is applied before
		// the lookup.
		main.getSupportFragmentManager().executePendingTransactions();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_framelayout);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private GridView grid(int id) {
		return (GridView) main.findViewById(id);
	}

	/** A finger drags the view down from below the carousel and lets go. */
	private static void pull(View v) {
		// All events share one time, so the gesture is decided by the distances alone.
		long t = SystemClock.uptimeMillis();
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 250 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 320 }, { MotionEvent.ACTION_MOVE, 900 },
				{ MotionEvent.ACTION_UP, 900 } }) {
			// Each event is at x 100 with y taken from the row; the y values move downward from
			// 250 to 900 before the finger is lifted.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
		}
	}

	/** Taps the first item as the user would (header rows skipped) and gives its view. */
	private static View tapFirst(AbsListView list) {
		// GridView has no headers, so it starts at 0; for a ListView the position skips the header
		// rows.
		int p = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		View v = list.getAdapter().getView(p, null, list);
		// The position is also passed as the id, which is enough for the listeners under test.
		list.performItemClick(v, p, p);
		return v;
	}

	private static Intent started() {
		// Each call removes the intent it returns and gives null when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent started(Class<?> type) {
		Intent i = started();
		// Fails the test if the next started screen is not the expected one.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The running java.util.Timer threads. */
	private static List<Thread> timers() {
		List<Thread> alive = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" followed by a number, which this filter
			// relies on.
			if (t.getName().startsWith("Timer-") && t.isAlive()) {
				alive.add(t);
			}
		}
		return alive;
	}

	/** The active network: a type, or none (null). */
	private static void network(Integer type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// null removes the active network; otherwise a connected network of the given type becomes
		// the active one.
		shadowOf(cm).setActiveNetworkInfo(type == null ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}
}
