/*
 * Drives the settings side menu and the screens it leads to, through Robolectric: account login,
 * registration and password change, the push toggle, the about and version dialogs, history,
 * favourites and downloads. Each test builds real activities or fragments with open() or
 * settings() and types into fields with type(). It clicks list rows with click() and checks which
 * screen the app asked for with next(), which takes the next intent from the application's queue
 * of started activities. Work that finishes later is awaited with waitFor from ContentServerTest.
 * Toasts and alert dialogs are read through Robolectric shadows.
 */
package com.torvevo.hainan.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.SharedUser;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.database.ContentService;
import com.torvevo.hainan.database.HistoryService;
import com.torvevo.hainan.database.downnewsvoid.DownloadDao;
import com.torvevo.hainan.database.downnewsvoid.DownloadInfo;
import com.torvevo.hainan.database.downnewsvoid.DownloadService;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.utils.SAXParserUtils;
import com.torvevo.hainan.view.main.MainActivity;
import com.torvevo.hainan.view.news.NewsDetailActivity;
import com.torvevo.hainan.view.news.voidplayer.SimplePlayerActivity;
import com.torvevo.hainan.view.setting.AboutActivity;
import com.torvevo.hainan.view.setting.SettingFragment;
import com.torvevo.hainan.view.setting.history.ContenthistroyFragment;
import com.torvevo.hainan.view.setting.history.HistoryActivity;
import com.torvevo.hainan.view.setting.mycollect.MyCollectActivity;
import com.torvevo.hainan.view.setting.mydown.MyDownLoadActivity;
import com.torvevo.hainan.view.tv.LiveVideoActivity;
import com.torvevo.hainan.view.user.InfoPwsActivity;
import com.torvevo.hainan.view.user.UserRegisterActivity;
import com.torvevo.hainan.view.user.UserloginActivity;
import com.torvevo.hainan.xml.LoginResultXmlHandler;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends ContentServerTest {

	/**
	 * Login state is reached through the static User.getInstance(), so without clearing it here a
	 * login made in one test would carry into the next.
	 */
	@Before
	public void loggedOut() {
		User.clear();
	}

	@Test
	public void settingsListOpensEachScreen() {
		// Rows are checked by position, and the later tests depend on this order: 0 account, 4
		// push, 5 about, 6 version.
		ListView list = settings();
		String[] titles = { "账户管理", "我的下载", "我的收藏", "历史记录", "推送设置", "关于我们", "版本更新" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(row(list, i), R.id.tv_title_set));
		}
		// Only rows 0 to 3 start an activity here. Row 4 toggles push and row 6 shows a dialog, so
		// they are left out, and row 5 is checked on its own below. While logged out, row 0 leads
		// to the login screen rather than the account screen.
		Class<?>[] opens = { UserloginActivity.class, MyDownLoadActivity.class, MyCollectActivity.class, HistoryActivity.class };
		for (int i = 0; i < opens.length; i++) {
			click(list, i);
			// next() removes one intent per call, so each click must start exactly one activity or
			// the following checks read the wrong intent.
			assertEquals(opens[i].getName(), next().getComponent().getClassName());
		}
		click(list, 5);
		assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void loginRefusesEmptyAndWrongThenKeepsTheUserLoggedIn() throws Exception {
		// Empty fields are refused without a server round trip, since the toast is read at once
		// with no waiting.
		UserloginActivity a = login("", "");
		assertEquals("请填写用户名或密码", ShadowToast.getTextOfLatestToast());
		// A wrong password is refused by the server, so its toast only arrives later and is waited
		// for.
		a = login("test", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((CheckBox) a.findViewById(R.id.cb_auto)).setChecked(true);
		assertTrue(((CheckBox) a.findViewById(R.id.cb_userpws)).isChecked());
		// The same screen is reused with "test" still in the name field; only the password is
		// corrected.
		type(a, R.id.et_userpassword, "123456");
		a.findViewById(R.id.btn_login).performClick();
		// A successful login finishes the screen with RESULT_OK, which is checked below.
		waitFor(a::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(User.getInstance().isLogined());
		// The DetailHandler flags are the stored copy of the login and auto-login choices, kept
		// apart from the in-memory User.
		assertTrue(DetailHandler.getLogin(a) && DetailHandler.getAutoLogin(a));
		// A new login screen must refill both fields from storage because remember-password was
		// ticked.
		UserloginActivity again = open(UserloginActivity.class, new Intent());
		assertEquals("test", text(again, R.id.et_username));
		assertEquals("123456", text(again, R.id.et_userpassword));
	}

	@Test
	public void registeredUserCanLogIn() throws Exception {
		UserloginActivity a = open(UserloginActivity.class, new Intent());
		a.findViewById(R.id.btn_register).performClick();
		// The intent is kept so that the register screen's result can be handed back to the login
		// screen further down.
		Intent toRegister = next();
		UserRegisterActivity r = open(UserRegisterActivity.class, toRegister);
		type(r, R.id.et_register_username, "新用户");
		type(r, R.id.et_register_pws, "pw1");
		// The two password fields differ, so registration is refused locally before any request.
		type(r, R.id.et_register_pws_replay, "pw2");
		r.findViewById(R.id.btn_register_regi).performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(r, R.id.et_register_pws_replay, "pw1");
		r.findViewById(R.id.btn_register_regi).performClick();
		// message() returns null until a dialog with a message exists, so the condition stays
		// false instead of throwing while the request is still running.
		waitFor(() -> "恭喜您,注册成功啦！".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog button, which finishes the
		// register screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(r.isFinishing());
		// The two activities were built separately, so the result is delivered by hand. The login
		// screen fills its name field from it.
		shadowOf(a).receiveResult(toRegister, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		assertEquals("新用户", text(a, R.id.et_username));
		type(a, R.id.et_userpassword, "pw1");
		a.findViewById(R.id.btn_login).performClick();
		waitFor(a::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginResultKeepsTextAroundAnEscapedCharacter() throws Exception {
		// SAX may deliver the text of one element in several pieces around each entity reference.
		// The handler must join them, or only the last piece, such as "<1>", would remain.
		LoginResultXmlHandler h = new LoginResultXmlHandler();
		SAXParserUtils.parsers(h, "<SHINYV><CODE>000</CODE><MESSAGE>登录成功&lt;1&gt;</MESSAGE><USERNAME>海口&amp;三亚</USERNAME></SHINYV>");
		assertEquals("登录成功<1>", h.getResult().getMessage());
		assertEquals("海口&三亚", h.getUser().getUsername());
	}

	@Test
	public void accountChangesThePasswordAndLogsOut() throws Exception {
		// Logging in first makes row 0 of the settings list open the account screen instead of the
		// login screen.
		UserloginActivity a = login("海岛小王", "abc123");
		waitFor(a::isFinishing);
		click(settings(), 0);
		InfoPwsActivity info = open(InfoPwsActivity.class, next());
		assertEquals("海岛小王", text(info, R.id.et_name));
		// The old password is checked without a server round trip, as the toast is read straight
		// away.
		type(info, R.id.et_orderpws, "nope");
		type(info, R.id.et_newpws, "xyz789");
		type(info, R.id.et_newpws_repaly, "xyz789");
		info.findViewById(R.id.btn_useredit_save).performClick();
		assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
		type(info, R.id.et_orderpws, "abc123");
		info.findViewById(R.id.btn_useredit_save).performClick();
		waitFor(() -> "密码修改成功！".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		// Logging in with the new password shows that the change reached the server.
		a = login("海岛小王", "xyz789");
		waitFor(a::isFinishing);

		// Opened with no extras, the account screen still works from the stored login.
		info = open(InfoPwsActivity.class, new Intent());
		info.findViewById(R.id.logout_btn).performClick();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		// Logging out must clear both the in-memory login and the stored flag, and then send the
		// user to the login screen.
		assertFalse(User.getInstance().isLogined() || DetailHandler.getLogin(info));
		assertEquals(UserloginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void pushToggleStopsAndStartsPushAndKeepsTheFlag() throws Exception {
		ListView list = settings();
		// Push starts out on. The toggle's state is read from the drawable resource its background
		// was created from.
		assertEquals(R.drawable.toggle_bg_on, shadowOf(row(list, 4).findViewById(R.id.iv_push).getBackground()).getCreatedFromResId());
		click(list, 4);
		assertEquals("已关闭推送", ShadowToast.getTextOfLatestToast());
		// The only sign that push was stopped is PushManager's private static flag, read by
		// reflection in pushWorking().
		assertFalse(pushWorking());
		// MainActivity reads the flag the same way at its start
		assertFalse(new SharedUser(list.getContext()).readUserInfoPush().isPushflag());
		// A newly built settings list shows the off drawable, so the toggle state comes from
		// storage and not from the old fragment.
		assertEquals(R.drawable.toggle_bg_off, shadowOf(row(settings(), 4).findViewById(R.id.iv_push).getBackground()).getCreatedFromResId());
		click(list, 4);
		assertEquals("已开启推送", ShadowToast.getTextOfLatestToast());
		assertTrue(pushWorking());
	}

	@Test
	public void aboutShowsTheAppAndItsVersion() {
		AboutActivity a = open(AboutActivity.class, new Intent());
		assertEquals("关于我们", text(a, R.id.activity_title_text_view));
		assertEquals(a.getString(R.string.app_name) + "Android手机客户端", text(a, R.id.about_versions));
		// The version name and build number shown here are read from the app under test.
		assertEquals("更新序号：Build 1", text(a, R.id.about_versionCode));
	}

	@Test
	public void versionCheckSaysThisIsTheLatest() {
		// Row 6 asks before checking for an update. The answer arrives as a toast after the
		// positive button's click is processed on the main looper.
		click(settings(), 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本：1.0", shadowOf(dialog).getTitle().toString());
		assertEquals("是否需要检查更新?", message(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前已是最新版", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyListsOpenedNewsOpensAndDeletes() throws Exception {
		// Opening a detail page records it in history, and opening 102 once gives exactly one
		// entry.
		HistoryService history = new HistoryService(RuntimeEnvironment.getApplication());
		detail(101);
		detail(102);
		assertEquals(1, history.getCountByNewsId(102));
		HistoryActivity h = open(HistoryActivity.class, new Intent());
		ListView list = (ListView) h.findViewById(R.id.lv_base_listview);
		// History loads off the main thread, so the count is awaited. Rows are in opening order,
		// so row 0 is item 101.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("省政府召开常务会议部署夏季防汛工作", text(row(list, 0), R.id.news_title));
		click(list, 0);
		assertEquals(101, next().getIntExtra("contentId", 0));
		// Item 0 of the dialog deletes only the pressed row, and item 1 below deletes all rows,
		// both on screen and in the database.
		delete(list, 0, 0);
		assertEquals("骑楼老街夜市开市", text(row(list, 0), R.id.news_title));
		assertEquals(0, history.getCountByNewsId(101));
		delete(list, 0, 1);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, history.getCountByNewsId(102));
	}

	@Test
	public void historyPageRowsShowTheirOwnSummaryAndALongPressOnlyDeletes() throws Exception {
		HistoryService history = new HistoryService(RuntimeEnvironment.getApplication());
		// Only the first entry has an intro, so reusing its row for the second must clear the
		// summary.
		Content first = content(101, "省政府召开常务会议部署夏季防汛工作", 0, 0);
		first.setIntro("简介");
		history.insert(first);
		history.insert(content(102, "骑楼老街夜市开市", 0, 0));
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ContenthistroyFragment()).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) a.findViewById(R.id.lv_base_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Passing row 0's view as the convertView of row 1 checks that the adapter resets the
		// summary. A left-over "简介" would show text from the wrong entry.
		View recycled = row(list, 0);
		assertEquals("简介", text(recycled, R.id.news_summary));
		assertEquals("", text(list.getAdapter().getView(1, recycled, list), R.id.news_summary));
		// delete() also asserts that the long press is consumed, so pressing a row removes it
		// without opening it.
		delete(list, 1, 0);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void favouritesShowNewsAndVideoTabsOpenAndDelete() throws Exception {
		// The types field sets the tab: 0 for news, 3 for video. The second argument of content()
		// sets type, which is a separate field.
		ContentService favourites = new ContentService(RuntimeEnvironment.getApplication());
		favourites.insert(content(101, "省政府召开常务会议部署夏季防汛工作", 0, 0));
		favourites.insert(content(102, "骑楼老街夜市开市", 0, 0));
		favourites.insert(content(7, "综艺频道", 3, 3));
		MyCollectActivity c = open(MyCollectActivity.class, new Intent());
		ViewPager pager = (ViewPager) c.findViewById(R.id.base_viewpager);
		// Tabs load their rows on their own, so the test waits until both lists are found by the
		// kind of their first row, since the pager's child order is not relied on.
		waitFor(() -> pager.getAdapter().getCount() == 2 && collected(pager, 0) != null && collected(pager, 3) != null);
		assertEquals("视频", pager.getAdapter().getPageTitle(1));
		ListView news = collected(pager, 0), video = collected(pager, 3);
		assertEquals(2, news.getAdapter().getCount());
		click(news, 1);
		assertEquals(102, next().getIntExtra("contentId", 0));
		click(video, 0);
		Intent live = next();
		assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
		// A favourite video opens the live video screen with flag 2.
		assertEquals(2, live.getIntExtra("flag", 0));
		delete(news, 0, 0);
		assertEquals("骑楼老街夜市开市", text(row(news, 0), R.id.news_title));
		delete(video, 0, 1);
		assertEquals(0, video.getAdapter().getCount());
		// Both deletions must reach the database, leaving one news entry and no video.
		assertEquals(1, favourites.queryByListContentByType(0).size());
		assertEquals(0, favourites.queryByListContentByType(3).size());
	}

	@Test
	public void downloadFailsResumesFinishesPlaysAndDeletes() throws Exception {
		// The service is started directly and exposed both through MainActivity's static field and
		// as the binder returned by bindService, so every screen uses this same instance.
		DownloadService service = Robolectric.setupService(DownloadService.class);
		MainActivity.mDownloadService = service;
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
		// playVideo on detail 111 starts the player, whose intent next() returns.
		detail(111).playVideo();
		SimplePlayerActivity player = open(SimplePlayerActivity.class, next());
		open(MyDownLoadActivity.class, new Intent());
		// With the network down, the download attempt fails with a toast and must leave a paused
		// task at 0% for the download screen to show.
		offline(() -> {
			player.findViewById(R.id.page_download_button).performClick();
			waitFor(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));
		});

		// A fresh download screen reloads the tasks from storage, and so shows the task recorded
		// while offline.
		MyDownLoadActivity m = open(MyDownLoadActivity.class, new Intent());
		ListView loading = (ListView) m.findViewById(R.id.fragment_download_listview);
		waitFor(() -> loading.getAdapter().getCount() == 1 && text(row(loading, 0), R.id.download_item_state).equals("已暂停 0%"));
		assertEquals("周末欢乐剧场精彩回顾", text(row(loading, 0), R.id.download_item_name));
		// Clicking a paused row resumes it, this time online, until the row reads finished.
		click(loading, 0);
		waitFor(() -> text(row(loading, 0), R.id.download_item_state).equals("已完成"));

		((ViewPager) m.findViewById(R.id.activity_download_viewpager)).setCurrentItem(1);
		// The finished list sits inside a PullToRefreshListView. Its adapter count includes header
		// and footer views, so the first data row is at position headerCount, not 0.
		ListView done = ((PullToRefreshListView) m.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		int first = done.getHeaderViewsCount();
		waitFor(() -> done.getAdapter().getCount() == first + 1 + done.getFooterViewsCount());
		DownloadInfo info = (DownloadInfo) done.getItemAtPosition(first);
		File file = new File(info.getFileUrl());
		// The downloaded file must hold exactly the 64 KiB the server sends.
		assertEquals(64 * 1024, file.length());
		click(done, first);
		Intent play = next();
		assertEquals(file.getPath(), play.getStringExtra("playUrl"));
		// The player is given the local file path with isdown set to 1, not the remote address.
		assertEquals(1, play.getIntExtra("isdown", 0));
		row(done, first).findViewById(R.id.download_item_operate).performClick();
		// The row's operate button opens a dialog. Its delete-one button must remove both the file
		// and the stored task.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_control_deleteone).performClick();
		assertEquals("成功删除周末欢乐剧场精彩回顾", ShadowToast.getTextOfLatestToast());
		assertFalse(file.exists());
		assertTrue(DownloadDao.getInstance(m).hasNoTask(info.getLoadUrl()));
	}

	@Test
	public void downloadPagesReloadWhenEmptiedAndAfterRecreation() throws Exception {
		DownloadDao dao = DownloadDao.getInstance(RuntimeEnvironment.getApplication());
		// The paused task is written straight to the database, with no download run.
		DownloadInfo paused = download("周末欢乐剧场精彩回顾", DownloadInfo.STATE_PAUSE);
		dao.insert(paused);
		ActivityController<MyDownLoadActivity> c = Robolectric.buildActivity(MyDownLoadActivity.class).setup();
		ListView loading = (ListView) c.get().findViewById(R.id.fragment_download_listview);
		waitFor(() -> loading.getAdapter().getCount() == 1);
		// The task is removed behind the screen's back. Only a reload can empty the list, and
		// hiding and then showing the page must cause that reload.
		dao.delete(paused.getTaskId());
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.activity_download_viewpager);
		// instantiateItem returns the fragment the pager already holds for page 0, so hide and
		// show act on the visible page.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
		c.get().getSupportFragmentManager().beginTransaction().hide(page).commit();
		c.get().getSupportFragmentManager().executePendingTransactions();
		c.get().getSupportFragmentManager().beginTransaction().show(page).commit();
		c.get().getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> loading.getAdapter().getCount() == 0);

		// After recreation the finished page must have loaded once before a finished task is
		// added. Switching to it must then show the new row, so the page reloads when it becomes
		// current.
		c.recreate();
		View donePage = (View) c.get().findViewById(R.id.pull_refresh_list).getParent();
		waitFor(() -> donePage.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		dao.insert(download("综艺频道", DownloadInfo.STATE_FINISH));
		((ViewPager) c.get().findViewById(R.id.activity_download_viewpager)).setCurrentItem(1);
		ListView done = ((PullToRefreshListView) c.get().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> done.getAdapter().getCount() == done.getHeaderViewsCount() + 1 + done.getFooterViewsCount());
	}

	/** The settings screen, shown in a FragmentActivity as the side menu shows it. */
	private static ListView settings() {
		// A bare FragmentActivity is enough to host the fragment; executePendingTransactions makes
		// its views exist before the list is looked up.
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingFragment()).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		return (ListView) a.findViewById(R.id.lv_setting);
	}

	/** A news detail page, as a list opens it, once its content has loaded. */
	private static NewsDetailActivity detail(int id) throws Exception {
		NewsDetailActivity d = open(NewsDetailActivity.class, new Intent().putExtra("contentId", id).putExtra("intro", "简介"));
		WebView web = (WebView) d.findViewById(R.id.news_detail_introduce_webview);
		// Robolectric's WebView loads nothing, so the page-finished callback is called by hand.
		// That callback is what pushes the loaded content into the page.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// The content is shown through a javascript: URL, so seeing one loaded marks the detail as
		// done. Opening the page is also what adds it to history.
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
		return d;
	}

	private static UserloginActivity login(String name, String password) {
		// Nothing is awaited here. Callers wait for the toast or for the screen to finish, because
		// the server answers later.
		UserloginActivity a = open(UserloginActivity.class, new Intent());
		type(a, R.id.et_username, name);
		type(a, R.id.et_userpassword, password);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	/** Long-presses a row and picks an item of the delete dialog (0 删除, 1 全部删除). */
	private static void delete(ListView list, int position, int item) {
		// a consumed long press (true) keeps the release from also clicking the row
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position));
		// clickOnItem picks the entry of the dialog's item list by index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The list of the favourites page whose rows are of the given kind, once it shows rows. */
	private static ListView collected(ViewPager pager, int types) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.lv_base_listview);
			// Pages with no rows yet are skipped, so null means "not loaded yet" and callers keep
			// waiting.
			if (l.getAdapter().getCount() > 0 && ((Content) l.getAdapter().getItem(0)).getTypes() == types) {
				return l;
			}
		}
		return null;
	}

	private static Content content(int id, String title, int type, int types) {
		Content c = new Content();
		c.setId(id);
		c.setTitle(title);
		c.setType(type);
		c.setTypes(types);
		return c;
	}

	private static DownloadInfo download(String name, int state) {
		DownloadInfo d = new DownloadInfo();
		d.setName(name);
		// The address ends in the state, so two tasks built with different states get different
		// load URLs.
		d.setLoadUrl("http://example.invalid/" + state);
		d.setState(state);
		return d;
	}

	private static boolean pushWorking() throws Exception {
		Field f = PushManager.class.getDeclaredField("working");
		f.setAccessible(true);
		// The field is static, so no instance is passed.
		return f.getBoolean(null);
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new view each time, so a row shows the
		// adapter's data at the moment of the call.
		return list.getAdapter().getView(position, null, list);
	}

	private static void click(ListView list, int position) {
		// The row's position is also passed as its id, which the listeners receive.
		list.performItemClick(row(list, position), position, position);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String message(AlertDialog dialog) {
		// Returns null when there is no dialog or no message, so conditions can compare with a
		// constant string using equals without a null check.
		return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass replaces any component already in the intent, so intents taken from next()
		// still open the named class. setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static Intent next() {
		// Returns null when nothing was started, so a caller that reads getComponent fails there.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
