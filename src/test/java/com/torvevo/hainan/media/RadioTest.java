/*
 * Robolectric tests for the radio side: the broadcast channel list, the live audio screen's live
 * and recorded playback, and how that screen shuts down. A static create listener records every
 * MediaPlayer the app builds into players. media registers a source's duration with
 * ShadowMediaPlayer, so playing can find the player that has started a given source. Screens are
 * reached the way a user reaches them: host shows a list fragment, channels waits for it to load,
 * a tap gives the Intent for the player screen, and day selects a day tab and waits for its
 * schedule. TvTest reuses these static helpers and the players list.
 */
package com.torvevo.hainan.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Channel;
import com.torvevo.hainan.view.broadcast.BroadcastMainFragment;
import com.torvevo.hainan.view.broadcast.LiveAudioActivity;
import com.torvevo.hainan.view.tv.TVMainFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class RadioTest extends ContentServerTest {
	/**
	 * Source of the live stream for the channel radio() opens; playing compares data sources with
	 * it exactly, so it must match the app's request character for character.
	 */
	static final String LIVE = "http://media.example:8080/live/radio101/200k.m3u8";

	/** Every player the app makes; the shadow stands for the device's player. */
	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void devicePlayer() {
		// The list is static and shared with TvTest, so it is emptied before each test; otherwise
		// playing could match a player left over from an earlier test.
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The largest int duration means the live stream never runs out during a test, and the
		// preparation delay of 0 lets it prepare at once.
		media(LIVE, Integer.MAX_VALUE);
	}

	@Test
	public void radioListShowsTheAudioChannelsAndATapOpensTheRadio() throws Exception {
		ListView list = channels(host(new BroadcastMainFragment()));
		// Subtracting the header rows leaves only the channel rows, three audio channels.
		assertEquals(3, list.getCount() - list.getHeaderViewsCount());
		assertEquals("海南交通广播", text(list.getAdapter().getView(2, null, list), R.id.live_channel_item_name));
		// Positions count header rows, the same as the adapter position whose view was checked
		// above.
		list.performItemClick(null, 2, 2);
		// Under Robolectric the start is only recorded, so the Intent is read back from the host
		// activity's shadow.
		Intent i = shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity();
		assertEquals(LiveAudioActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("海南交通广播", ((Channel) i.getSerializableExtra("channel")).getChannelName());
	}

	@Test
	public void pullingEitherChannelListDownLoadsItAgain() throws Exception {
		// The same pull gesture runs against both the radio list and the TV list.
		for (Fragment f : new Fragment[] { new BroadcastMainFragment(), new TVMainFragment() }) {
			ListView list = channels(host(f));
			// Compared by identity below: a reload puts a new row object at position 1, so the
			// wait ends only after the list is refilled.
			Object first = list.getItemAtPosition(1);
			// Down at y 10, move to y 600, up at y 600: a 590-pixel downward drag at x 10, with
			// all event times 0.
			for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
				list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
			}
			waitFor(() -> list.getItemAtPosition(1) != first);
		}
	}

	@Test
	public void radioScreenPlaysTheLiveStreamPausesAndCountsTheTimeOnAir() throws Exception {
		LiveAudioActivity a = radio();
		assertEquals("海南新闻广播", text(a, R.id.channelName));
		ViewPager pager = (ViewPager) a.findViewById(R.id.live_video_viewpager);
		assertEquals(7, pager.getAdapter().getCount());
		// Seven day tabs, with index 6 being today and the one shown first.
		assertEquals(6, pager.getCurrentItem());
		// The tab title's second line must equal today's date formatted with the same month-day
		// pattern.
		assertEquals(new SimpleDateFormat("M月d").format(new Date()), pager.getAdapter().getPageTitle(6).toString().split("\n")[1]);
		MediaPlayer p = playing(LIVE);
		// A live stream reports a position far into the broadcast: the screen counts the time listened.
		shadowOf(p).setCurrentPosition(17_500_000);
		// The screen updates both labels later, so the check is polled; the current time only has
		// to move off 00:00.
		waitFor(() -> "直播".equals(text(a, R.id.mTotalTime)) && !"00:00".equals(text(a, R.id.mCurrentTime)));
		a.findViewById(R.id.mPlayBtn).performClick();
		// Each tap toggles the same player between PAUSED and STARTED, with no new player made.
		assertEquals(State.PAUSED, shadowOf(p).getState());
		a.findViewById(R.id.mPlayBtn).performClick();
		assertEquals(State.STARTED, shadowOf(p).getState());
	}

	@Test
	public void aDaysProgrammesPlayRecordedOrLiveOrSayTheyAreNotRecorded() throws Exception {
		LiveAudioActivity a = radio();
		MediaPlayer p = playing(LIVE);
		// Tab 5 is yesterday.
		ListView yesterday = day(a, 5);
		View traffic = yesterday.getAdapter().getView(2, null, yesterday);
		assertEquals("07:30", text(traffic, R.id.startTime));
		// The resource id the drawable was built from shows that the row is offered as recorded
		// audio.
		assertEquals(R.drawable.chat_review_status_audio_icon,
				shadowOf(((ImageView) traffic.findViewById(R.id.live_program_item_status_image)).getDrawable()).getCreatedFromResId());
		// Recorded file for the tapped row of yesterday; day(-1) supplies its yyyyMMdd part.
		String vod = "http://media.example:8080/vod/V101-" + day(-1) + "-2/200k.mp4";
		// Registered before the tap, so the recording is given 5,400,000 ms (1:30:00) and prepares
		// at once.
		media(vod, 5_400_000);
		yesterday.performItemClick(traffic, 2, 2);
		assertEquals("点播：交通早高峰", ShadowToast.getTextOfLatestToast());
		// The recording is expected on the same player p as the live stream, as the position check
		// at the end of this block shows.
		playing(vod);
		SeekBar seek = (SeekBar) a.findViewById(R.id.mSeekBar);
		// The seek bar must take the recording's 5,400,000 ms length as its max before a drag
		// makes sense.
		waitFor(() -> seek.getMax() == 5_400_000);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		// The start and stop callbacks are called by hand around setProgress, as a user's drag
		// would call them; the stop call is the one expected to seek.
		drag.onStartTrackingTouch(seek);
		seek.setProgress(3_600_000);
		drag.onStopTrackingTouch(seek);
		// 3,600,000 ms formats as 01:00:00, and 5,400,000 ms formats as 01:30:00.
		waitFor(() -> "01:00:00".equals(text(a, R.id.mCurrentTime)) && "01:30:00".equals(text(a, R.id.mTotalTime)));
		assertEquals(3_600_000, p.getCurrentPosition());

		// Row 7 of yesterday is a programme without a finished recording.
		yesterday.performItemClick(null, 7, 7);
		assertEquals("未录制完成", ShadowToast.getTextOfLatestToast());
		// The play button stays enabled because nothing was loaded.
		assertTrue(a.findViewById(R.id.mPlayBtn).isEnabled());

		ListView today = day(a, 6);
		// The on-air row depends on the clock, so the test finds it rather than fixing a position.
		int onAir = onAir(today);
		String name = text(today.getAdapter().getView(onAir, null, today), R.id.programName);
		today.performItemClick(null, onAir, onAir);
		// The toast is a live prefix followed by the programme name read from the row.
		assertEquals("直播：" + name, ShadowToast.getTextOfLatestToast());
		// Tapping the on-air row switches back to the live stream.
		playing(LIVE);
	}

	@Test
	public void aRadioScreenTheSystemRecreatesStillLoadsItsDaysAndATapStillPlays() throws Exception {
		ActivityController<LiveAudioActivity> c = radioScreen();
		// recreate runs a full destroy-and-create, so the new instance must set up its day tabs
		// again.
		c.recreate();
		day(c.get(), 5).performItemClick(null, 2, 2);
		assertEquals("点播：交通早高峰", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPlaybackErrorGivesThePlayButtonBack() throws Exception {
		LiveAudioActivity a = radio();
		MediaPlayer p = playing(LIVE);
		String vod = "http://media.example:8080/vod/V101-" + day(-1) + "-2/200k.mp4";
		// A preparation delay of -1 keeps the recording in PREPARING, so the play button stays
		// disabled until the error below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vod), new MediaInfo(5_400_000, -1));
		day(a, 5).performItemClick(null, 2, 2);
		// Waits until the existing player has been handed the recording as its source.
		waitFor(() -> DataSource.toDataSource(vod).equals(shadowOf(p).getDataSource()));
		assertFalse(a.findViewById(R.id.mPlayBtn).isEnabled());
		// Error what 1 and extra 0 are raised on that same player.
		shadowOf(p).invokeErrorListener(1, 0);
		assertTrue(a.findViewById(R.id.mPlayBtn).isEnabled());
	}

	@Test
	public void aClosedRadioScreenPlaysNoLateStreamAndStopsItsProgressTimer() throws Exception {
		// This screen is destroyed right after create, before the answer to its play URL request
		// can arrive.
		Robolectric.buildActivity(LiveAudioActivity.class, radioIntent()).create().destroy();
		// Play URL requests run one after another, so the closed screen's answer comes first.
		ActivityController<LiveAudioActivity> c = radioScreen();
		playing(LIVE);
		// Players the app has released are in State.END, so exactly one live player may remain.
		assertEquals(1, players.stream().filter(m -> shadowOf(m).getState() != State.END).count());
		// Counted before closing so the drop can be measured against timer threads that are
		// already running.
		long timers = progressTimers();
		// The full pause, stop and destroy sequence the system runs when a screen closes.
		c.pause().stop().destroy();
		waitFor(() -> progressTimers() < timers);
	}

	/** The radio screen as the channel list opens it, for the first channel. */
	private static LiveAudioActivity radio() throws Exception {
		return radioScreen().get();
	}

	private static ActivityController<LiveAudioActivity> radioScreen() throws Exception {
		// setup takes the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(LiveAudioActivity.class, radioIntent()).setup();
	}

	private static Intent radioIntent() throws Exception {
		ListView list = channels(host(new BroadcastMainFragment()));
		// Position 1 is the row the radio() comment calls the first channel.
		list.performItemClick(null, 1, 1);
		return shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity();
	}

	private static long progressTimers() {
		// A Timer built with a name runs on a thread of that name, so live threads named
		// ProgressTimer count the running progress timers.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> "ProgressTimer".equals(t.getName())).count();
	}

	/** Shows the fragment in an activity's container, as the menu does. */
	static FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Replaces whatever is in the content container.
		a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
		// Runs the commit at once so the fragment's views exist when callers look them up.
		a.getSupportFragmentManager().executePendingTransactions();
		return a;
	}

	/** The channel list once loaded. */
	static ListView channels(FragmentActivity a) throws Exception {
		// The loading layout going away is taken as the sign that the channels have arrived.
		waitFor(() -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		return (ListView) a.findViewById(R.id.live_main_listView);
	}

	/** The schedule of a day tab (6 = today) once loaded. */
	static ListView day(FragmentActivity a, int page) throws Exception {
		((ViewPager) a.findViewById(R.id.live_video_viewpager)).setCurrentItem(page);
		// Idling the main looper lets the pager create and attach the page's fragment.
		shadowOf(Looper.getMainLooper()).idle();
		// Pager fragments are found by a tag built from the pager id and the page index, the form
		// FragmentPagerAdapter uses.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.live_video_viewpager + ":" + page);
		ListView list = (ListView) f.getView().findViewById(R.id.live_list_view);
		// Waits for the day's schedule to fill the list.
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** The row marked as on air. */
	static int onAir(ListView list) {
		// Scans from row 0 with no upper bound, so the list must contain an on-air row.
		for (int i = 0;; i++) {
			if (list.getAdapter().getView(i, null, list).findViewById(R.id.islive_ing).getVisibility() == View.VISIBLE) {
				return i;
			}
		}
	}

	/** yyyyMMdd of today + offset days. */
	static String day(int offset) {
		// The offset is multiplied by a long so the product is computed in long; for example, -1
		// subtracts 86,400,000 ms and formats yesterday's date.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
	}

	static void media(String url, int duration) {
		// The second MediaInfo argument is the preparation delay, and 0 lets prepare finish at
		// once; the shadow player refuses a source that has no registered info.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(duration, 0));
	}

	/** The player that plays url, once it has started. */
	static MediaPlayer playing(String url) throws Exception {
		DataSource source = DataSource.toDataSource(url);
		// A one-element array lets the lambda hand its result back out.
		MediaPlayer[] found = new MediaPlayer[1];
		waitFor(() -> {
			for (MediaPlayer p : players) {
				// The source must match and the state must be STARTED, so a player that is still
				// preparing or is paused is skipped; if several match, the last one in creation
				// order wins.
				if (source.equals(shadowOf(p).getDataSource()) && shadowOf(p).getState() == State.STARTED) {
					found[0] = p;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static String text(FragmentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
