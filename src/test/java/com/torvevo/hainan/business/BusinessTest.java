/*
 * Drives the business screens under Robolectric against the content server that ContentServerTest
 * provides: category tabs, paged lists with a carousel row, the detail page, comments, the map,
 * the nearby list, search and routes. open() builds and resumes an activity from an intent. next()
 * pops the intent the last tap launched, so that intent can be handed straight back to open() to
 * follow the app from screen to screen. Loads finish after the tap that starts them, so tests poll
 * with waitFor until rows or texts appear. Tests that change shared server data, system properties
 * or the locale undo the change in finally blocks, so later tests see the original state.
 */
package com.torvevo.hainan.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.view.business.BusinessBusRouteDetailActivity;
import com.torvevo.hainan.view.business.BusinessDetailActivity;
import com.torvevo.hainan.view.business.BusinessDetailCommentListActivity;
import com.torvevo.hainan.view.business.BusinessDetailImageActivity;
import com.torvevo.hainan.view.business.BusinessListFragment;
import com.torvevo.hainan.view.business.BusinessMainFragment;
import com.torvevo.hainan.view.business.BusinessMapActivity;
import com.torvevo.hainan.view.business.BusinessMapListActivity;
import com.torvevo.hainan.view.business.BusinessRouteActivity;
import com.torvevo.hainan.view.business.BusinessSearchActivity;
import com.torvevo.hainan.view.business.adapter.BusinessJsonParser;
import com.torvevo.hainan.view.business.adapter.BusinessRecommendAdapter;
import com.torvevo.hainan.view.business.model.BusinessDetailData;
import com.torvevo.hainan.view.business.model.BusinessMapPointData;
import com.torvevo.hainan.view.business.model.BusinessMapPointList;
import com.torvevo.hainan.view.user.UserloginActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import contentserver.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BusinessTest extends ContentServerTest {

	@Test
	public void categoriesAreTabsAndATapRetriesAFailedLoad() throws Exception {
		// Keeps the proxy port so the finally block can put it back; only the first category load
		// is meant to fail.
		String port = System.getProperty("http.proxyPort");
		// With the proxy port set to 1, the category request made while host() builds the fragment
		// fails, as the retry text and the failure toast below show.
		System.setProperty("http.proxyPort", "1");
		FragmentActivity a;
		try {
			a = host();
			// Waiting inside the try keeps the bad port in force until the failure has shown.
			waitFor(() -> "点击重试".equals(text(a, R.id.fragment_nolist_textview)));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The toast is checked after the port is restored because it was raised during the failed
		// load.
		assertEquals("获取商圈分类失败", ShadowToast.getTextOfLatestToast());
		// Tapping the retry text must request the categories again, now through the restored
		// proxy.
		a.findViewById(R.id.fragment_nolist_textview).performClick();
		// A hidden retry text is the sign that the second load succeeded.
		waitFor(() -> a.findViewById(R.id.fragment_nolist_textview).getVisibility() == View.GONE);
		// The tab indicator's first child holds one TextView per category, in order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.business_main_tabindicator)).getChildAt(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		// Comparing the joined list also checks the order and that no tab is duplicated.
		assertEquals("[美食, 酒店, 购物, 休闲娱乐]", titles.toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.business_main_tabindicator).getVisibility());
	}

	@Test
	public void aCategoryShowsItsCarouselAndPagedRowsAndATapOpensTheDetail() throws Exception {
		PullToRefreshListView ptr = food();
		ListView list = ptr.getRefreshableView();
		// Row 0 of the food list is the carousel row, so list rows start at index 1.
		ViewPager carousel = (ViewPager) row(list, 0).findViewById(R.id.recommend_viewpaper);
		assertEquals(2, carousel.getAdapter().getCount());
		View first = page(carousel, 0);
		assertEquals("椰香海鲜大排档", text(first, R.id.recomment_title));
		// The image view's tag holds the URL the carousel loads, so it can be checked without
		// fetching the image.
		assertEquals("http://api.host.example:88/img/biz501.png", first.findViewById(R.id.recomment_image).getTag());
		assertEquals("老街糟粕醋火锅", text(row(list, 2), R.id.business_list_item_titleview));
		assertEquals("2014-06-16", text(row(list, 2), R.id.business_list_item_createdview));
		// pull() waits until refreshing ends, and waitFor then allows for the adapter to update
		// after that.
		pull(ptr);
		waitFor(() -> rows(list) == 12);
		assertEquals("美兰牛腩饭", text(row(list, 11), R.id.business_list_item_titleview));
		// This taps the carousel page built before the pull, so the page must still open its
		// business after the list has grown.
		first.performClick();
		// The detail screen receives the whole Content under the extra "content", and its id must
		// match the carousel item.
		assertEquals(501, ((Content) next().getSerializableExtra("content")).getId());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aFailedPullUpAddsNoRowsAndTheNextAsksForTheSamePage() throws Exception {
		// The comment list opens from a detail page, business 501 here, which the server answers
		// with one comment.
		detail(501).findViewById(R.id.business_comment_show_button).performClick();
		BusinessDetailCommentListActivity c = open(BusinessDetailCommentListActivity.class, next());
		PullToRefreshListView comments = (PullToRefreshListView) c.findViewById(R.id.fragment_pulltorefreshlistview);
		waitFor(() -> rows(comments.getRefreshableView()) == 1);
		// A failed page must leave the one existing row alone rather than clear the list.
		offline(() -> pull(comments));
		assertEquals(1, rows(comments.getRefreshableView()));

		// Reaches the server's private list(String, String) by reflection to get the live list
		// behind the "businesses" data, so rows added here are served by later requests.
		Method store = ContentServer.class.getDeclaredMethod("list", String.class, String.class);
		store.setAccessible(true);
		List<Map<String, Object>> all = (List<Map<String, Object>>) store.invoke(null, "business", "businesses");
		List<Map<String, Object>> more = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {
			// Each copy of the third stored business keeps its fields, and so its category, and
			// gets a new id from 601 to 610 to keep the rows distinct.
			more.add(new HashMap<String, Object>(all.get(2)));
			more.get(i).put("id", 601 + i);
		}
		all.addAll(more);
		// The finally block removes the copies so other tests see the usual number of businesses.
		try {
			PullToRefreshListView ptr = food();
			ListView list = ptr.getRefreshableView();
			pull(ptr);
			// With the ten copies the second page is full: 21 rows after one pull, against 12
			// without them, so one row is left over for a third page.
			assertEquals(21, rows(list));
			// A pull with the server unreachable must add nothing and must not move the page
			// counter forward.
			offline(() -> pull(ptr));
			assertEquals(21, rows(list));
			pull(ptr);
			// Reaching 22 proves the next pull asked again for the third page and got the leftover
			// row; a skipped page would leave 21.
			assertEquals(22, rows(list));
		} finally {
			all.removeAll(more);
		}
	}

	@Test
	public void aReplacedCarouselTakesItsOldPagesAwayWhenPaged() {
		// A bare activity hosts the pager so the adapter can be tested without any business
		// screen.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(a);
		a.setContentView(pager);
		BusinessRecommendAdapter carousel = new BusinessRecommendAdapter(a.getLayoutInflater(), null);
		// Three plain Content objects are enough, since only the page views are under test, not
		// their contents.
		carousel.setContentList(Arrays.asList(new Content(), new Content(), new Content()));
		pager.setAdapter(carousel);
		// Idling the main looper lets the pager lay out and create its first pages.
		shadowOf(Looper.getMainLooper()).idle();
		View old = pager.getChildAt(0);
		// A new list of the same size replaces the old one, so the page count alone does not force
		// the pager to rebuild.
		carousel.setContentList(Arrays.asList(new Content(), new Content(), new Content()));
		carousel.notifyDataSetChanged();
		pager.setCurrentItem(2, false);
		// After paging, the old page view must be gone from the pager's children, so stale pages
		// are not kept once the content list is replaced.
		assertEquals(-1, pager.indexOfChild(old));
	}

	@Test
	public void mapPointsReadDotDecimalsInAnyLocaleAndDropTheirInfoWhenRemoved() throws Exception {
		// Fetches the raw detail JSON for business 501 so the parser can be called directly.
		String json = HttpUtils.getContent("http://api.host.example:88/api/appservices.php?action=business_detail&id=501");
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma, so parsing that relied on the default
		// locale would misread "20.0440".
		Locale.setDefault(Locale.GERMANY);
		BusinessDetailData d;
		try {
			d = BusinessJsonParser.getDetailData(json);
		} finally {
			// The locale is restored in finally because Locale.setDefault affects the whole JVM.
			Locale.setDefault(locale);
		}
		// 1e-9 allows only floating-point rounding, so the full dot-decimal value must survive.
		assertEquals(20.0440, d.getLatitude(), 1e-9);
		assertEquals(110.3240, d.getLongitude(), 1e-9);

		BusinessMapPointList points = new BusinessMapPointList();
		// first has no title and second has one, so the remaining info entry can be told apart.
		BusinessMapPointData first = new BusinessMapPointData(), second = new BusinessMapPointData();
		second.setTitle("西海岸椰子鸡");
		points.add(first);
		points.add(second);
		// Removing a point must also drop its info entry; the list keeps points and info in step.
		points.remove(first);
		assertEquals(1, points.getInfoList().size());
		// The surviving info entry takes its name from second's title.
		assertEquals("西海岸椰子鸡", points.getInfoList().get(0).name);
	}

	@Test
	public void theDetailShowsTheBusinessAndItsImagesInPages() throws Exception {
		BusinessDetailActivity d = detail(505);
		assertEquals("海景度假酒店", text(d, R.id.business_detail_title));
		assertEquals("三亚湾路168号", text(d, R.id.business_address_text));
		assertEquals("0898-88002001", text(d, R.id.business_telephone_text));
		assertEquals("全天", text(d, R.id.business_time_text));
		assertEquals("180度无敌海景房，步行两分钟到沙滩。", text(d, R.id.business_detail_description_text_view));
		ViewPager bottom = (ViewPager) d.findViewById(R.id.business_detail_viewpager);
		// Business 505 has one image, so the bottom image pager has exactly one page.
		assertEquals(1, bottom.getAdapter().getCount());
	}

	@Test
	public void aCommentNeedsALoginThenIsPostedAndListed() throws Exception {
		// Starts logged out so the first tap on the comment button is refused.
		User.clear();
		// detail() returns only after the loading layout is gone, so the comment box is ready.
		BusinessDetailActivity d = detail(502);
		((EditText) d.findViewById(R.id.business_comment_Text)).setText("锅底够酸够辣");
		d.findViewById(R.id.business_comment_button).performClick();
		// The refusal shows a toast and also starts the login screen, which next() reads.
		assertEquals("登录后才可以发表评论", ShadowToast.getTextOfLatestToast());
		assertEquals(UserloginActivity.class.getName(), next().getComponent().getClassName());
		// Setting a user id and state 1 is enough for the same screen to accept the next tap
		// without reopening.
		User.getInstance().setUserId("1002");
		User.getInstance().setCurrentState(1);
		d.findViewById(R.id.business_comment_button).performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful post empties the input box.
		assertEquals("", text(d, R.id.business_comment_Text));
		d.findViewById(R.id.business_comment_show_button).performClick();
		BusinessDetailCommentListActivity c = open(BusinessDetailCommentListActivity.class, next());
		ListView list = ((PullToRefreshListView) c.findViewById(R.id.fragment_pulltorefreshlistview)).getRefreshableView();
		waitFor(() -> rows(list) > 0);
		// The new comment is listed first, under the nickname the server gives user 1002.
		assertEquals("海岛小王", text(row(list, 0), R.id.tv_comment_nick));
		assertEquals("锅底够酸够辣", text(row(list, 0), R.id.tv_comment_content));
		// One more pull on a list that has everything must report that there are no more comments.
		pull((PullToRefreshListView) c.findViewById(R.id.fragment_pulltorefreshlistview));
		assertEquals("无更多评论", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyCommentIsRefusedWithAMessage() throws Exception {
		// Logs in first so that the refusal comes from the blank text and not from the login
		// check.
		User.getInstance().setUserId("1002");
		User.getInstance().setCurrentState(1);
		BusinessDetailActivity d = detail(502);
		((EditText) d.findViewById(R.id.business_comment_Text)).setText("  ");
		d.findViewById(R.id.business_comment_button).performClick();
		// The progress dialog closes before the toast, so the toast is read after that.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Text made only of spaces counts as empty.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTappedImageOpensFullScreenAtThatImage() throws Exception {
		BusinessDetailActivity d = detail(501);
		ViewPager bottom = (ViewPager) d.findViewById(R.id.business_detail_viewpager);
		// The second image view on the first page is tapped, so the full-screen pager must open at
		// index 1, not 0.
		page(bottom, 0).findViewById(R.id.yummey_detail_img_view2).performClick();
		BusinessDetailImageActivity i = open(BusinessDetailImageActivity.class, next());
		assertEquals("椰香海鲜大排档", text(i, R.id.activity_title_text_view));
		ViewPager pager = (ViewPager) i.findViewById(R.id.business_detail_img_viewpager);
		// The full-screen pager lists all three images of business 501, not only the page that was
		// tapped.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void theMapShowsTheBusinessAndItsGoButtonRoutesFromTheDevice() throws Exception {
		detail(501).findViewById(R.id.business_go_button).performClick();
		BusinessMapActivity m = open(BusinessMapActivity.class, next());
		ViewGroup map = (ViewGroup) m.findViewById(R.id.business_map);
		// The map holds the map view itself at index 0 and the pop-up for the business at index 1.
		assertEquals(2, map.getChildCount());
		View pop = map.getChildAt(1);
		assertEquals("椰香海鲜大排档", text(pop, R.id.business_map_pop_title_text));
		assertEquals("0898-66001001", text(pop, R.id.business_map_pop_tel_text));
		// Tapping go twice checks that a second tap still starts a route with the same
		// coordinates.
		for (int again = 0; again < 2; again++) {
			pop.findViewById(R.id.business_map_go_btn).performClick();
			// The route intent is started only after the device position is known, so the test
			// waits for it.
			waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
			Intent route = next();
			// The start is the device's default position and the end is the business's own
			// coordinates from its detail.
			assertEquals(20.044412, route.getDoubleExtra("startLatitude", 0), 1e-9);
			assertEquals(110.198293, route.getDoubleExtra("startLongitude", 0), 1e-9);
			assertEquals(20.0440, route.getDoubleExtra("endLatitude", 0), 1e-9);
			assertEquals(110.3240, route.getDoubleExtra("endLongitude", 0), 1e-9);
		}
	}

	@Test
	public void nearMeShowsTheBusinessesInTheCircleOrSaysThereAreNone() throws Exception {
		// nearby() returns once markers have been added to the map view.
		BusinessMapActivity m = nearby();
		ViewGroup map = (ViewGroup) m.findViewById(R.id.business_map);
		// One overlay draws the search circle around the device.
		assertEquals(1, ((com.baidu.mapapi.map.MapView) map).getOverlays().size());
		// The four children are the map view, the device marker and two business markers; tapping
		// one marker adds its pop-up as child 4.
		assertEquals(4, map.getChildCount());
		map.getChildAt(2).performClick();
		assertEquals("西海岸椰子鸡", text(map.getChildAt(4), R.id.business_map_pop_title_text));
		map.getChildAt(4).findViewById(R.id.business_map_go_btn).performClick();
		// The pop-up's go button routes to the tapped business, so the end latitude is that
		// business's own.
		assertEquals(20.0420, next().getDoubleExtra("endLatitude", 0), 1e-9);
		// The loading layout must be hidden once the nearby search has finished.
		assertEquals(View.GONE, m.findViewById(R.id.loading_layout).getVisibility());
		// The "baidu.location" property puts the device at a point with no business in the circle,
		// which must bring the "none nearby" toast.
		System.setProperty("baidu.location", "19.5,111.5");
		try {
			Robolectric.buildActivity(BusinessMapActivity.class, new Intent().putExtra(BusinessMapActivity.MAP_TASK, BusinessMapActivity.LOCATION)).setup();
			waitFor(() -> "附近无匹配商圈数据".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Cleared in finally so later map tests use the default position again.
			System.clearProperty("baidu.location");
		}
	}

	@Test
	public void theNearbyListShowsTheSameBusinessesAndOpensADetail() throws Exception {
		BusinessMapActivity m = nearby();
		// The list button shows the same nearby results as a list screen.
		m.findViewById(R.id.business_list_show_button).performClick();
		BusinessMapListActivity l = open(BusinessMapListActivity.class, next());
		ListView list = ((PullToRefreshListView) l.findViewById(R.id.business_maplist_pull_refersh_listview)).getRefreshableView();
		// The list holds the three businesses found in the circle, in server order.
		assertEquals(3, rows(list));
		assertEquals("港湾早茶餐厅", text(row(list, 0), R.id.business_list_item_titleview));
		assertEquals("秀英老爸茶馆", text(row(list, 2), R.id.business_list_item_titleview));
		// performItemClick takes the adapter position, so one is added after the header count to
		// tap row 1.
		list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
		assertEquals(516, ((Content) next().getSerializableExtra("content")).getId());
	}

	@Test
	public void searchFindsBusinessesByKeywordAndOpensOne() throws Exception {
		BusinessSearchActivity s = Robolectric.buildActivity(BusinessSearchActivity.class).setup().get();
		((EditText) s.findViewById(R.id.search_edittext)).setText("椰子");
		// The search runs when the search text is tapped, not while typing.
		s.findViewById(R.id.search_textview).performClick();
		PullToRefreshListView ptr = (PullToRefreshListView) s.findViewById(R.id.fragment_pulltorefreshlistview);
		ListView list = ptr.getRefreshableView();
		// Two businesses match the keyword.
		waitFor(() -> rows(list) == 2);
		assertEquals("椰香海鲜大排档", text(row(list, 0), R.id.search_list_listview_item_titleview));
		assertEquals("西海岸椰子鸡", text(row(list, 1), R.id.search_list_listview_item_titleview));
		pull(ptr);
		// A pull on a complete result list must report that there are no more results.
		assertEquals("无更多结果", ShadowToast.getTextOfLatestToast());
		list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
		Intent i = next();
		assertEquals(BusinessDetailActivity.class.getName(), i.getComponent().getClassName());
		// Row 1 of the results opens the detail screen for business 516.
		assertEquals(516, ((Content) i.getSerializableExtra("content")).getId());
	}

	@Test
	public void routesByCarBusAndFootWithTheBusStepsAndNoBusOver100Km() throws Exception {
		BusinessRouteActivity r = route(20.0440, 110.3240);
		ViewPager text = (ViewPager) r.findViewById(R.id.recommend_viewpaper);
		// The route text pager gets its adapter only once the driving route has been computed.
		waitFor(() -> text.getAdapter() != null);
		// The default mode is driving; its page starts with a driving-distance label.
		assertTrue(((TextView) page(text, 0)).getText().toString().startsWith("行车距离\n"));
		r.findViewById(R.id.business_walk_btn).performClick();
		// Switching mode recomputes the route and swaps the pages, so each switch is waited for.
		waitFor(() -> ((TextView) page(text, 0)).getText().toString().startsWith("步行距离\n"));
		r.findViewById(R.id.business_bus_btn).performClick();
		waitFor(() -> ((TextView) page(text, 0)).getText().toString().startsWith("公交"));
		// Tapping a bus page opens its step-by-step detail, numbered from "1、".
		page(text, 0).performClick();
		BusinessBusRouteDetailActivity b = open(BusinessBusRouteDetailActivity.class, next());
		assertTrue(text(b, R.id.business_bus_route_detail_detail).startsWith("1、"));
		// A second route screen to a far end point must refuse bus routing with a toast instead of
		// computing one.
		route(18.2670, 109.4850).findViewById(R.id.business_bus_btn).performClick();
		assertEquals("抱歉，由于距离过远系统无法为你提供公交路线", ShadowToast.getTextOfLatestToast());
	}

	/** The first category's list (food), once its first page is in. */
	private static PullToRefreshListView food() throws Exception {
		// Each tab is one page of the main pager, and the food category is page 0.
		ViewPager tabs = (ViewPager) host().findViewById(R.id.business_main_viewpager);
		// The pager's adapter fills in once the four categories arrive.
		waitFor(() -> tabs.getAdapter().getCount() == 4);
		// instantiateItem and finishUpdate make the adapter create and commit the fragment even
		// though the pager has not laid out.
		BusinessListFragment food = (BusinessListFragment) tabs.getAdapter().instantiateItem(tabs, 0);
		tabs.getAdapter().finishUpdate(tabs);
		PullToRefreshListView ptr = (PullToRefreshListView) food.getView().findViewById(R.id.fragment_pulltorefreshlistview);
		ListView list = ptr.getRefreshableView();
		// Waits for more than one row so at least one business row follows the carousel row.
		waitFor(() -> list.getAdapter() != null && rows(list) > 1);
		return ptr;
	}

	/** Shows the business tabs in an activity's content, as the side menu does. */
	private static FragmentActivity host() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Committing and then executing pending transactions attaches the fragment at once, so its
		// views exist when host() returns.
		a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new BusinessMainFragment()).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		return a;
	}

	private static BusinessDetailActivity detail(int id) throws Exception {
		Content c = new Content();
		c.setId(id);
		BusinessDetailActivity d = open(BusinessDetailActivity.class, new Intent().putExtra("content", c));
		// The detail screen hides its loading layout after its data is shown, so callers can read
		// fields straight away.
		waitFor(() -> d.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		return d;
	}

	/** The map of businesses around the device, as the top bar's location button opens it. */
	private static BusinessMapActivity nearby() throws Exception {
		// The LOCATION task makes the map search around the device instead of showing one
		// business.
		BusinessMapActivity m = open(BusinessMapActivity.class, new Intent().putExtra(BusinessMapActivity.MAP_TASK, BusinessMapActivity.LOCATION));
		// The locating toast is raised during setup, so it is checked before any waiting.
		assertEquals("定位当前位置", ShadowToast.getTextOfLatestToast());
		// Markers are added only once the nearby data has arrived.
		waitFor(() -> ((ViewGroup) m.findViewById(R.id.business_map)).getChildCount() > 0);
		return m;
	}

	/** The route screen from the device's default position to the given point, as the map's go button opens it. */
	private static BusinessRouteActivity route(double lat, double lng) {
		// The start coordinates are the device's default position, the same values the map test
		// expects in its route intents.
		return open(BusinessRouteActivity.class, new Intent().putExtra("startLatitude", 20.044412).putExtra("startLongitude", 110.198293)
				.putExtra("endLatitude", lat).putExtra("endLongitude", lng));
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass points any intent, including one read from next(), at the requested activity;
		// setup() then creates, starts and resumes it.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static Intent next() {
		// Each call removes the intent it returns from the application's queue of started
		// activities and gives null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Pulls the list up for its next page, as a released finger does, and waits for the load. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView ptr) throws Exception {
		// The library keeps its pull listener in a private field, so reflection reaches it and the
		// listener is called without a touch gesture.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		// setRefreshing(false) puts the view into the refreshing state without scrolling, as a
		// real pull would before the listener runs.
		ptr.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr)).onPullUpToRefresh(ptr);
		// Refreshing ends when the loader completes the refresh, whether the page loaded or
		// failed.
		waitFor(() -> !ptr.isRefreshing());
	}

	/** A pager's page view: the one shown, or built by its adapter when the pager has not laid out. */
	private static View page(ViewPager pager, int i) {
		// A pager with fewer children than the index has not created that page yet, so the adapter
		// builds it on demand.
		return pager.getChildCount() > i ? pager.getChildAt(i) : (View) pager.getAdapter().instantiateItem(pager, i);
	}

	private static View row(ListView list, int i) {
		// Header views come before the rows in the adapter, so the index is shifted past them; a
		// fresh view is built each time, not the one on screen.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static int rows(ListView list) {
		// Headers and footers such as loading rows are not counted, so only content rows remain.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
