package com.torvevo.hainan.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hainan.ContentServerTest;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.SharedUser;
import com.torvevo.hainan.bean.User;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.VolumeDialog;
import com.torvevo.hainan.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.hainan.view.baoliao.BaoliaoMainActivity;
import com.torvevo.hainan.view.news.voidplayer.SimplePlayerActivity;
import com.torvevo.hainan.view.user.UserloginActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class BaoliaoTest extends ContentServerTest {

	@Test
	public void categoriesAreTabsOfApprovedReportsAndATapOpensTheDetail() throws Exception {
		BaoliaoMainActivity a = open();
		ViewPager pager = (ViewPager) a.findViewById(R.id.baoliao_viewpager);
		assertEquals("民生", pager.getAdapter().getPageTitle(1));
		pager.setCurrentItem(1);
		ListView list = list(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.baoliao_viewpager + ":1").getView());
		assertEquals("菜市场周边占道经营", title(list, 0));
		assertEquals("小区门口井盖破损", title(list, 1));
		assertEquals(2, rows(list));
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		assertEquals(302, shadowOf(a).getNextStartedActivity().getIntExtra(BaoLiaoDetailActivity.EXTRA_BID, 0));
	}

	@Test
	public void myReportsAskForALoginFirstThenListTheUsersReportsInAnyState() throws Exception {
		BaoliaoMainActivity a = open();
		a.findViewById(R.id.baoliao_tab_mine).performClick();
		assertEquals(UserloginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(((RadioButton) a.findViewById(R.id.baoliao_tab_list)).isChecked());
		login("海岛小王");
		a.findViewById(R.id.baoliao_tab_mine).performClick();
		ListView list = list(a.findViewById(R.id.baoliao_container));
		assertEquals("公交站台遮阳棚损坏", title(list, 0));
		assertEquals(3, rows(list));
	}

	@Test
	public void uploadWithAVoiceClipAndAPictureThenItShowsInMyReports() throws Exception {
		login("新网友");
		BaoliaoMainActivity a = open();
		a.findViewById(R.id.baoliao_tab_upload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(R.id.baoliao_title_edit)).setText("路灯不亮");
		((EditText) a.findViewById(R.id.baoliao_content_edit)).setText("整条街的路灯都不亮了。");
		ViewGroup keywords = (ViewGroup) a.findViewById(R.id.baoliao_keyword_layout);
		waitFor(() -> keywords.getChildCount() == 6);
		keywords.getChildAt(0).performClick();
		assertEquals("交通", ((EditText) a.findViewById(R.id.baoliao_keyword_edit)).getText().toString());

		// Hold the record button a little over a second; the device's recorder writes the clip.
		View record = a.findViewById(R.id.baoliao_record_button);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(1500);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("1\"", text(a, R.id.baoliao_voice_time));
		Files.write(Paths.get((String) a.findViewById(R.id.baoliao_voice_play).getTag()), "#!AMR\n".getBytes());

		a.findViewById(R.id.baoliao_picture_button).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(a.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals("图片：1", text(a, R.id.baoliao_attach_text));

		a.findViewById(R.id.baoliao_submit_button).performClick();
		waitFor(() -> "报料成功".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = list(a.findViewById(R.id.baoliao_container));
		assertEquals("路灯不亮", title(list, 0));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		int id = shadowOf(a).getNextStartedActivity().getIntExtra(BaoLiaoDetailActivity.EXTRA_BID, 0);
		JSONObject stored = new JSONObject(HttpUtils.getContent("http://app.tvstation.example:8080/mms/disclose/getProgram.jspa?programId=" + id));
		assertEquals("交通", stored.getString("keyWord"));
		assertEquals(1, stored.getJSONArray("picUrlList").length());
		assertEquals(1, stored.getJSONArray("audios").length());
		// what was sent comes back at the detail's addresses
		assertEquals("\u0001\u0002\u0003", HttpUtils.getContent(stored.getJSONArray("picUrlList").getJSONObject(0).getString("picUrl")));
		assertEquals("#!AMR\n", HttpUtils.getContent(stored.getJSONArray("audios").getJSONObject(0).getString("audioUrl")));
	}

	@Test
	public void detailShowsTheReportAndPlaysItsMedia() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoDetailActivity.class).putExtra(BaoLiaoDetailActivity.EXTRA_BID, 301);
		BaoLiaoDetailActivity d = Robolectric.buildActivity(BaoLiaoDetailActivity.class, intent).setup().get();
		waitFor(() -> "滨海大道路口信号灯故障".equals(text(d, R.id.title)));
		assertEquals("报料人：test", text(d, R.id.uname_text));
		assertEquals("交通,信号灯", text(d, R.id.tags_text));
		assertEquals("已转交交警部门处理。", text(d, R.id.reply_text));

		((ViewGroup) d.findViewById(R.id.image_layout)).getChildAt(0).findViewById(R.id.image_item).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.rt_show_image).getVisibility());
		d.findViewById(R.id.show_image).performClick();

		((ViewGroup) d.findViewById(R.id.video_layout)).getChildAt(0).findViewById(R.id.video_icon).performClick();
		Intent player = shadowOf(d).getNextStartedActivity();
		assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://media.example:8080/vod/baoliao301.mp4", player.getStringExtra("playUrl"));

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example:8080/vod/baoliao301.amr"), new ShadowMediaPlayer.MediaInfo(65000, 0));
		d.findViewById(R.id.play_btn).performClick();
		waitFor(() -> "01:05".equals(text(d, R.id.duration_time_text)));
		d.findViewById(R.id.volume_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof VolumeDialog);
	}

	@Test
	public void aDragAfterAPlaybackErrorSeeksNothing() throws Exception {
		// The player throws where a device's would, as on a seek once reset.
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
			player[0] = shadow;
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoDetailActivity.class).putExtra(BaoLiaoDetailActivity.EXTRA_BID, 301);
		BaoLiaoDetailActivity d = Robolectric.buildActivity(BaoLiaoDetailActivity.class, intent).setup().get();
		waitFor(() -> d.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example:8080/vod/baoliao301.amr"), new ShadowMediaPlayer.MediaInfo(65000, 0));
		d.findViewById(R.id.play_btn).performClick();
		waitFor(() -> "01:05".equals(text(d, R.id.duration_time_text)));
		player[0].invokeErrorListener(1, 0);
		SeekBar bar = (SeekBar) d.findViewById(R.id.progress_seekbar);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(View.VISIBLE, d.findViewById(R.id.play_btn).getVisibility());
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aRecorderThatCannotStartGivesNoClip() throws Exception {
		login("新网友");
		BaoliaoMainActivity a = open();
		a.findViewById(R.id.baoliao_tab_upload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View record = a.findViewById(R.id.baoliao_record_button);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Thread.sleep(1500);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertNull(a.findViewById(R.id.baoliao_voice_play).getTag());
	}

	/** A microphone another app holds: the recorder cannot start. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			throw new IllegalStateException("start failed.");
		}
	}

	@Test
	public void anEmptyTitleIsRefusedAndTheDraftOutlivesATabSwitch() throws Exception {
		login("test");
		BaoliaoMainActivity a = open();
		a.findViewById(R.id.baoliao_tab_upload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(R.id.baoliao_content_edit)).setText("只有内容");
		a.findViewById(R.id.baoliao_tab_mine).performClick();
		a.findViewById(R.id.baoliao_tab_upload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("只有内容", text(a, R.id.baoliao_content_edit));
		a.findViewById(R.id.baoliao_submit_button).performClick();
		// A started upload would have shown "正在上传..." at once.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
	}

	private static BaoliaoMainActivity open() throws Exception {
		BaoliaoMainActivity a = Robolectric.buildActivity(BaoliaoMainActivity.class).setup().get();
		waitFor(() -> ((ViewPager) a.findViewById(R.id.baoliao_viewpager)).getAdapter().getCount() == 3);
		return a;
	}

	private static void login(String name) {
		User user = new User();
		user.setUserId("1");
		user.setUsername(name);
		user.setCurrentState(1);
		new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
	}

	/** The list in the given view, once its first page is in. */
	private static ListView list(View parent) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((PullToRefreshListView) parent.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> rows(list) > 0);
		return list;
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String title(ListView list, int row) {
		return text(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list), R.id.baoliao_item_title);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
