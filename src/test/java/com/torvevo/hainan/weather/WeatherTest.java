/*
 * Exercises the weather screen, which shows one page per city id stored under "all_city_id" in
 * shared preferences, as a comma-terminated list. Tests set that preference before building the
 * activity and wait for the ScrollLayout to hold the expected number of pages. They also cover the
 * cached display when a refresh fails, the city list with its edit-mode delete, and adding a city
 * by name in a separate activity whose result is delivered by hand.
 */
package com.torvevo.hainan.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.R;
import com.torvevo.hainan.view.weather.NewWeatherAddCityActivity;
import com.torvevo.hainan.view.weather.WeatherActivity;
import com.torvevo.hainan.widget.ScrollLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class WeatherTest extends ContentServerTest {

	@Test
	public void showsAPagePerCityFromTheCacheThenFresh() throws Exception {
		// Every id, including the last, is followed by a comma, and two ids give two pages.
		prefs().edit().putString("all_city_id", "CHHI000000,CHHI050000,").commit();
		WeatherActivity a = open(2);
		assertEquals("海口", text(a, R.id.weather_title_city_name));
		View sanya = pages(a).getChildAt(1);
		assertEquals("31°", text(sanya, R.id.temperature));
		assertEquals("晴", text(sanya, R.id.weather_desc));
		// Date labels follow today's date, so the expected text is formatted at run time.
		// Locale.CHINA fixes the weekday name.
		assertEquals(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date()), text(sanya, R.id.weathee_week));
		assertEquals("今天", text(sanya, R.id.week1));
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(sanya, R.id.data1));
		assertEquals("33", text(sanya, R.id.maxTemp6));
		assertEquals("炎热", text(sanya, R.id.cyzsDesc));

		// A city the server does not know fails the refresh; the cached pages stay.
		prefs().edit().putString("all_city_id", "CHHI000000,CHHI050000,CHXX000000,").commit();
		// The pages are counted right after setup, before the refresh fails, so the cached two
		// cities show at once. The unknown id adds no page, and the count is still two after the
		// error toast.
		WeatherActivity again = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		assertEquals(2, pages(again).getChildCount());
		waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, pages(again).getChildCount());
	}

	@Test
	public void backgroundIsTheServedPicture() throws Exception {
		View main = open(1).findViewById(R.id.weather_main_layout);
		// The background becomes a bitmap only once the picture has been fetched, so the test
		// waits for the served picture's width.
		waitFor(() -> main.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) main.getBackground()).getBitmap().getWidth() == 160);
	}

	@Test
	public void cityListShowsEachCityAndATapOpensItsPage() throws Exception {
		prefs().edit().putString("all_city_id", "CHHI000000,CHHI050000,").commit();
		WeatherActivity a = open(2);
		ListView list = showList(a);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("三亚", text(row, R.id.weather_city_name));
		assertEquals("33°", text(row, R.id.weather_more_list_item_temperature));
		assertEquals(R.drawable.torvevo0, shadowOf(((ImageView) row.findViewById(R.id.weather_icon_name)).getBackground()).getCreatedFromResId());
		// A null view is passed, so the click handler uses only the position.
		list.performItemClick(null, 1, 1);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("三亚", text(a, R.id.weather_title_city_name));
		// Tapping a city hides the list, changes the title and moves the pages to that city's
		// index.
		assertEquals(1, pages(a).getCurrentIndex());
	}

	@Test
	public void addsACityByName() throws Exception {
		WeatherActivity a = open(1);
		Activity add = addCity(a, "三亚");
		// The add screen finishes only after the name is found, and it has already appended the
		// new id to the preference itself.
		waitFor(add::isFinishing);
		assertEquals("CHHI000000,CHHI050000,", prefs().getString("all_city_id", ""));
		// The weather screen learns of the new city only when the result is delivered, which it
		// answers by adding a second page.
		shadowOf(a).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor(() -> pages(a).getChildCount() == 2);
		assertEquals("31°", text(pages(a).getChildAt(1), R.id.temperature));
	}

	@Test
	public void aNameMatchingNoCityAddsNothing() throws Exception {
		// Without a preset, the screen opens on one city, stored as "CHHI000000,".
		Activity add = addCity(open(1), "北京");
		waitFor(() -> "没有找到该城市".equals(ShadowToast.getTextOfLatestToast()));
		// A name with no match keeps the add screen open and leaves the stored list unchanged.
		assertFalse(add.isFinishing());
		assertEquals("CHHI000000,", prefs().getString("all_city_id", ""));
	}

	@Test
	public void deletesACityInEditModeButNotTheFirst() throws Exception {
		prefs().edit().putString("all_city_id", "CHHI000000,CHHI050000,").commit();
		WeatherActivity a = open(2);
		ListView list = showList(a);
		// The edit button makes the delete buttons in the list active.
		a.findViewById(R.id.weather_title_edit).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.weather_more_list_item_delete).performClick();
		// Row 0 is the default city, and deleting it is refused with a toast.
		assertEquals("不能删除默认城市！", ShadowToast.getTextOfLatestToast());
		list.getAdapter().getView(1, null, list).findViewById(R.id.weather_more_list_item_delete).performClick();
		// The deletion finishes later, and both the list and the pages lose the city.
		waitFor(() -> "CHHI000000,".equals(prefs().getString("all_city_id", "")));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, pages(a).getChildCount());
	}

	@Test
	public void withoutNetworkTheCityListStaysWhole() throws Exception {
		prefs().edit().putString("all_city_id", "CHHI000000,CHHI050000,").commit();
		open(2);
		offline(() -> {
			WeatherActivity again = Robolectric.buildActivity(WeatherActivity.class).setup().get();
			// The refresh fails offline, but the list still holds both cached cities.
			waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
			ListView list = showList(again);
			assertEquals(2, list.getAdapter().getCount());
			// a city whose code cannot be looked up stays listed and stored
			again.findViewById(R.id.weather_title_edit).performClick();
			list.getAdapter().getView(1, null, list).findViewById(R.id.weather_more_list_item_delete).performClick();
			waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("CHHI000000,CHHI050000,", prefs().getString("all_city_id", ""));
		});
	}

	/** Opens the weather screen and waits for its pages. */
	private static WeatherActivity open(int cities) throws Exception {
		WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// Page count is the sign of readiness, so cities must match the number of stored ids.
		waitFor(() -> pages(a).getChildCount() == cities);
		return a;
	}

	/** The add button opens the add-city screen for a result; a name is typed there and sent. */
	private static Activity addCity(WeatherActivity a, String name) {
		a.findViewById(R.id.weather_title_add).performClick();
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The request code is checked so that the result delivered later is routed to the add-city
		// handling.
		assertEquals(WeatherActivity.ADD_CITY_REQUEST_CODE, started.requestCode);
		Activity add = Robolectric.buildActivity(NewWeatherAddCityActivity.class, started.intent).setup().get();
		((EditText) add.findViewById(R.id.weather_add_city_name)).setText(name);
		add.findViewById(R.id.weather_add_city_button).performClick();
		return add;
	}

	private static ListView showList(WeatherActivity a) {
		// The button that shows the city list sits on the first page.
		pages(a).getChildAt(0).findViewById(R.id.city_list).performClick();
		return (ListView) a.findViewById(R.id.weather_more_list);
	}

	private static ScrollLayout pages(Activity a) {
		return (ScrollLayout) a.findViewById(R.id.weather_city_group);
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(WeatherActivity.CITY_INFO, 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
