/*
 * Robolectric tests for live TV: the video channel list, the live video screen's week of
 * schedules, live and recorded playback with quality and volume controls, favourites, sharing,
 * error retries and the mobile-data setting. The class reuses RadioTest's static helpers and its
 * shared players list, which the same create listener fills, so playing finds players by source
 * and state. Screens are opened through the TV channel list. open also fires the fake surface's
 * callbacks so the player can start. Stream sources are a per-channel prefix plus a quality file,
 * 200k or 800k.
 */
package com.torvevo.hainan.media;

import static com.torvevo.hainan.media.RadioTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Channel;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.database.ContentService;
import com.torvevo.hainan.view.setting.mycollect.MyCollectActivity;
import com.torvevo.hainan.view.share.ShareActivity;
import com.torvevo.hainan.view.tv.LiveVideoActivity;
import com.torvevo.hainan.view.tv.PageVideoPlayer;
import com.torvevo.hainan.view.tv.TVMainFragment;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class TvTest extends ContentServerTest {
	/**
	 * A prefix only; each use appends the quality file name.
	 */
	static final String LIVE = "http://media.example:8080/live/tv201/";
	/**
	 * Passed to sentAgain by the tests that start live playback.
	 */
	static final String LIVE_REPORT = "http://app.example:8080/mms/reportDataCollectMgr/sendLiveProgramData.jspa?channelId=201";

	@Before
	public void devicePlayer() {
		// players belongs to RadioTest and is shared, so it is emptied here as well.
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Only the 200k live file is registered up front; tests register recordings and other
		// qualities themselves.
		media(LIVE + "200k.m3u8", Integer.MAX_VALUE);
	}

	@Test
	public void tvListShowsTheVideoChannelsAndATapOpensLiveTv() throws Exception {
		ListView list = channels(host(new TVMainFragment()));
		// Three TV channels once the header rows are removed.
		assertEquals(3, list.getCount() - list.getHeaderViewsCount());
		assertEquals("海南公共频道", text(list.getAdapter().getView(2, null, list), R.id.live_channel_item_name));
		list.performItemClick(null, 1, 1);
		Intent i = shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity();
		assertEquals(LiveVideoActivity.class.getName(), i.getComponent().getClassName());
		// The list passes flag 1 along with the channel.
		assertEquals(1, i.getIntExtra("flag", 0));
		assertEquals("海南卫视", ((Channel) i.getSerializableExtra("channel")).getChannelName());
	}

	@Test
	public void liveTvShowsTheWeekAndPlaysAndPausesTheLiveStreamOnATap() throws Exception {
		LiveVideoActivity a = tv().get();
		assertEquals("海南卫视", text(a, R.id.channelName));
		ViewPager pager = (ViewPager) a.findViewById(R.id.live_video_viewpager);
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(6, pager.getCurrentItem());
		// Yesterday's tab, whose first row is checked as a recorded video.
		ListView yesterday = day(a, 5);
		View first = yesterday.getAdapter().getView(0, null, yesterday);
		assertEquals("重播剧场", text(first, R.id.programName));
		assertEquals(R.drawable.chat_review_status_video_icon,
				shadowOf(((ImageView) first.findViewById(R.id.live_program_item_status_image)).getDrawable()).getCreatedFromResId());

		// The check is built before the tap and polled only after the player has started.
		Callable<Boolean> reported = sentAgain(LIVE_REPORT);
		// The centre button starts the live stream; the play-pause button then toggles that same
		// player.
		a.findViewById(R.id.page_player_center_play_button).performClick();
		MediaPlayer p = playing(LIVE + "200k.m3u8");
		waitFor(reported);
		a.findViewById(R.id.page_player_play_pause_button).performClick();
		assertEquals(State.PAUSED, shadowOf(p).getState());
		a.findViewById(R.id.page_player_play_pause_button).performClick();
		assertEquals(State.STARTED, shadowOf(p).getState());
	}

	@Test
	public void theProgrammeOnAirPlaysLiveInStandardQualityAndIsCounted() throws Exception {
		LiveVideoActivity a = tv().get();
		Callable<Boolean> reported = sentAgain(LIVE_REPORT);
		ListView today = day(a, 6);
		int onAir = onAir(today);
		String name = text(today.getAdapter().getView(onAir, null, today), R.id.programName);
		today.performItemClick(null, onAir, onAir);
		playing(LIVE + "200k.m3u8");
		// The first quality option is checked while the 200k stream plays.
		assertTrue(((RadioButton) a.findViewById(R.id.radio0)).isChecked());
		assertEquals(name, text(a, R.id.video_player_title_text_view));
		// Live playback hides the seek bar.
		assertEquals(View.GONE, a.findViewById(R.id.page_player_seekbar).getVisibility());
		waitFor(reported);
	}

	@Test
	public void aPastProgrammePlaysRecordedSeeksAndFullScreenOffersQualityAndVolume() throws Exception {
		ActivityController<LiveVideoActivity> c = tv();
		LiveVideoActivity a = c.get();
		String vod = "http://media.example:8080/vod/V201-" + day(-1) + "-2/";
		// Both qualities of the recording are registered at 7,200,000 ms (2:00:00), since
		// switching quality loads the other file.
		media(vod + "200k.mp4", 7_200_000);
		media(vod + "800k.mp4", 7_200_000);
		ListView yesterday = day(a, 5);
		// Row 6 has no finished recording and loads nothing.
		yesterday.performItemClick(null, 6, 6);
		assertEquals("未录制完成", ShadowToast.getTextOfLatestToast());
		yesterday.performItemClick(null, 2, 2);
		MediaPlayer p = playing(vod + "200k.mp4");
		SeekBar seek = (SeekBar) a.findViewById(R.id.page_player_seekbar);
		assertEquals(View.VISIBLE, seek.getVisibility());
		// With the bar's max at the 7,200,000 ms length, half is 3,600,000 ms, shown as 01:00:00;
		// only the stop callback is sent.
		seek.setProgress(seek.getMax() / 2);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		waitFor(() -> "01:00:00".equals(text(a, R.id.page_player_current_textview)));
		assertEquals("/02:00:00", text(a, R.id.page_player_duration_textview));

		a.findViewById(R.id.page_player_screen_button).performClick();
		// Requesting landscape does not change the configuration on its own, so the qualifier
		// change and configurationChange below play the device's part.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		// In landscape the day indicator is hidden and the stream-state control is shown.
		assertEquals(View.GONE, a.findViewById(R.id.indicator).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.streamstate).getVisibility());
		a.findViewById(R.id.gaoqing).performClick();
		// Choosing radio1 reloads the recording in 800k.
		a.findViewById(R.id.radio1).performClick();
		playing(vod + "800k.mp4");

		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		// The integer half of the music stream's maximum; a maximum of 15, for example, gives 7.
		// Progress 50 is expected to map to it.
		int half = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
		((SeekBar) a.findViewById(R.id.page_player_vol_bar)).setProgress(50);
		assertEquals(half, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The first tap mutes, and the second restores the level that was set before muting.
		a.findViewById(R.id.page_player_vol_btn).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		a.findViewById(R.id.page_player_vol_btn).performClick();
		assertEquals(half, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		a.findViewById(R.id.video_player_back_button).performClick();
		// In full screen, back returns to portrait instead of closing the screen.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		c.configurationChange();
		assertEquals(View.VISIBLE, a.findViewById(R.id.indicator).getVisibility());
	}

	@Test
	public void aSeekWhileARecordingPreparesLeavesThePlayerPreparing() throws Exception {
		LiveVideoActivity a = tv().get();
		String vod = "http://media.example:8080/vod/V201-" + day(-1) + "-2/200k.mp4";
		// A preparation delay of -1 means prepare never finishes, so the player stays in
		// PREPARING.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vod), new MediaInfo(7_200_000, -1));
		// The only player made so far in this test; the recording is expected to load into it.
		MediaPlayer p = players.get(0);
		// With EMULATE, a call made in the wrong state moves the player to the error state instead
		// of passing silently, so an early seek would show as a changed state.
		shadowOf(p).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		day(a, 5).performItemClick(null, 2, 2);
		waitFor(() -> DataSource.toDataSource(vod).equals(shadowOf(p).getDataSource()) && shadowOf(p).getState() == State.PREPARING);
		SeekBar seek = (SeekBar) a.findViewById(R.id.page_player_seekbar);
		// The stop-tracking call arrives while the recording is still preparing.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		// Runs anything the callback posted before the state is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.PREPARING, shadowOf(p).getState());
	}

	@Test
	public void aFavouriteShowsUnderMyFavouritesAndOpensFromThere() throws Exception {
		LiveVideoActivity a = tv().get();
		View favourite = a.findViewById(R.id.page_player_favorite_button);
		favourite.performClick();
		assertEquals("电视频道收藏成功", ShadowToast.getTextOfLatestToast());
		// The button's background switches to the collected drawable.
		assertEquals(R.drawable.house_bottom_tab_collected, shadowOf(favourite.getBackground()).getCreatedFromResId());
		// The saved favourite is read back from the local database by type 3 and keeps the
		// channel's image.
		assertEquals("http://api.host.example:88/img/tv201.png", new ContentService(a).queryByListContentByType(3).get(0).getImgUrl());

		MyCollectActivity m = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ViewPager pager = (ViewPager) m.findViewById(R.id.base_viewpager);
		// The pager has two pages once it is loaded; page 1 holds the saved channel.
		waitFor(() -> pager.getAdapter().getCount() == 2);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper idles, instantiateItem returns the fragment already attached for page
		// 1.
		ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.lv_base_listview);
		waitFor(() -> list.getCount() == 1);
		assertEquals("海南卫视", text(list.getAdapter().getView(0, null, list), R.id.news_title));
		list.performItemClick(null, 0, 0);

		// The favourites list's start is read from the application's shadow, which records starts
		// made from any context.
		LiveVideoActivity again = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
		assertEquals("海南卫视", text(again, R.id.channelName));
		again.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("取消当前电视频道收藏", ShadowToast.getTextOfLatestToast());
		// Removing the favourite leaves no entry for channel id 201.
		assertEquals(0, new ContentService(a).getCountByNewsId(201));
	}

	@Test
	public void shareSendsTheChannelsLiveLink() throws Exception {
		LiveVideoActivity a = tv().get();
		a.findViewById(R.id.page_player_share_button).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
		Content c = (Content) i.getSerializableExtra("content");
		assertEquals("海南卫视", c.getTitle());
		// The shared content carries the channel title and a live share link keyed by channel id
		// 201.
		assertEquals("http://app.tvstation.example:8080/share/live/201", c.getRefUrl());
	}

	@Test
	public void aScreenTheSystemRecreatesStillLoadsItsDaysAndATapStillReachesThePlayer() throws Exception {
		ActivityController<LiveVideoActivity> c = tv();
		c.recreate();
		LiveVideoActivity a = c.get();
		ListView yesterday = day(a, 5);
		String name = text(yesterday.getAdapter().getView(2, null, yesterday), R.id.programName);
		yesterday.performItemClick(null, 2, 2);
		// The title changes once the recreated instance's player receives the tapped programme.
		waitFor(() -> name.equals(text(a, R.id.video_player_title_text_view)));
	}

	@Test
	public void errorsRetryTheStreamThriceThenItsStandbyOnceAndEachPrepareStopsTheLastStateTimer() throws Exception {
		LiveVideoActivity a = tv().get();
		String standby = "http://media.example:8080/standby/tv201/200k.m3u8";
		media(standby, Integer.MAX_VALUE);
		a.findViewById(R.id.page_player_center_play_button).performClick();
		MediaPlayer p = playing(LIVE + "200k.m3u8");
		// stateTimer is private to PageVideoPlayer, so reflection reads it from the activity's
		// player.
		Field timer = PageVideoPlayer.class.getDeclaredField("stateTimer");
		timer.setAccessible(true);
		// The sources expected after errors one to four: three retries of the live file, then the
		// standby stream.
		for (String url : new String[] { LIVE + "200k.m3u8", LIVE + "200k.m3u8", LIVE + "200k.m3u8", standby }) {
			// The timer in place before this error, kept to check that it was cancelled.
			Timer last = (Timer) timer.get(a.getPlayer());
			shadowOf(p).invokeErrorListener(1, 0);
			// Each prepare of the next source installs a new timer.
			waitFor(() -> timer.get(a.getPlayer()) != last);
			playing(url);
			try {
				// Timer.schedule throws IllegalStateException once a timer is cancelled, so
				// reaching fail means the old timer was not cancelled.
				last.schedule(new TimerTask() { @Override public void run() {} }, 0);
				fail("the last state timer still runs");
			} catch (IllegalStateException cancelled) {
			}
		}
		// A fifth error is expected to bring no further source.
		shadowOf(p).invokeErrorListener(1, 0);
		// About 500 ms of real time with the main looper idled, enough for any retry to start.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(p).getState() != State.STARTED);
	}

	@Test
	public void onMobileDataWithoutTheSettingATappedProgrammeLoadsNoStream() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The setting is turned off before the screen is created, so the screen reads it as off.
		app.getSharedPreferences("ShiTingHaiNan", Context.MODE_PRIVATE).edit().putBoolean("setting_playanddownload_type", false).commit();
		// Makes mobile data the active, connected network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		LiveVideoActivity a = tv().get();
		ListView today = day(a, 6);
		int onAir = onAir(today);
		String name = text(today.getAdapter().getView(onAir, null, today), R.id.programName);
		today.performItemClick(null, onAir, onAir);
		// The tap still reaches the player, which takes the programme's title.
		waitFor(() -> name.equals(text(a, R.id.video_player_title_text_view)));
		// The loading layout is hidden, so no stream was requested.
		assertEquals(View.GONE, a.getPlayer().findViewById(R.id.loading_layout).getVisibility());
	}

	/** Live TV as the channel list opens it, for the first channel. */
	private static ActivityController<LiveVideoActivity> tv() throws Exception {
		ListView list = channels(host(new TVMainFragment()));
		list.performItemClick(null, 1, 1);
		return open(shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity());
	}

	/** Opens live TV; the device gives the player its surface, and the live stream is offered. */
	private static ActivityController<LiveVideoActivity> open(Intent i) throws Exception {
		ActivityController<LiveVideoActivity> c = Robolectric.buildActivity(LiveVideoActivity.class, i).setup();
		SurfaceView s = (SurfaceView) c.get().findViewById(R.id.page_player_surfaceview);
		// The fake holder does not create a surface itself, so each registered callback is told
		// that one exists.
		for (SurfaceHolder.Callback cb : shadowOf(s).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(s.getHolder());
		}
		View play = c.get().findViewById(R.id.page_player_center_play_button);
		// The centre play button appears once the screen is ready to play.
		waitFor(() -> play.getVisibility() == View.VISIBLE);
		return c;
	}
}
