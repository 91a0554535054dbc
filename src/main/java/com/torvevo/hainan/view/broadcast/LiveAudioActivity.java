/*
 * Plays a channel's audio. A seven-page pager lists each day's programs, and a tap on a row or the
 * start of the screen asks PlayUrlTask for streams. onCompleteListener passes the first stream URL
 * to play(), which prepares one shared MediaPlayer asynchronously. MediaPlayerListener starts
 * playback in onPrepared and schedules a once-a-second RefreshProgressTask that updates the seek
 * bar and time labels on the UI thread. The isPrepared flag gates getCurrentPosition, getDuration
 * and isPlaying, so they report 0 or false while the player is preparing, buffering or after an
 * error. While the seek bar is dragged, isSeeking stops the timer's updates, and on release the
 * player seeks.
 */
package com.torvevo.hainan.view.broadcast;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Channel;
import com.torvevo.hainan.handler.TimeHandler;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.view.broadcast.bean.Program;
import com.torvevo.hainan.view.broadcast.bean.Stream;
import com.torvevo.hainan.view.broadcast.task.PlayUrlTask;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类说明 ：广播
 */
public class LiveAudioActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The activity itself, kept so that listeners and inner classes can show Toasts.
	 */
	private Context context;
	private ViewPager pager;
	/**
	 * tabTitleList and dateList are both read by pager position, 0 to 6, in getPageTitle and
	 * getItem.
	 */
	protected ArrayList<String> tabTitleList;
	private List<Date> dateList;
	private String channelId;
	private Channel channel;
	private String today; // 当天日期
	private TextView channelNameText;
	private Program currentProgram;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setTheme(R.style.DetailPlaylistIndicatorStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_audio);
		initContent();

		// The first request asks for the live stream of the channel before any row is tapped. It
		// needs channelId, which initContent has just set.
		PlayUrlTask task = new PlayUrlTask();
		task.setOnCompleteListener(onCompleteListener);
		task.execute("true", channelId);
	}

	@Override
	protected void onDestroy() {
		// A play URL that arrives after this is dropped, and the progress timer stops with the screen.
		destroyed = true;
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;

			try {
				if (wifiLock != null && wifiLock.isHeld()) {
					wifiLock.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * 初始化ui
	 */
	public void initContent() {
		pager = (ViewPager) findViewById(R.id.live_video_viewpager);
		channelNameText = (TextView) findViewById(R.id.channelName);
		
		mBackBtn = (ImageView)findViewById(R.id.back_button);
		mPlayBtn = (Button)findViewById(R.id.mPlayBtn);
		mCurrentTime = (TextView)findViewById(R.id.mCurrentTime);
		mTotalTime = (TextView)findViewById(R.id.mTotalTime);
		progressBar = (ProgressBar)findViewById(R.id.live_progressbar);
		mSeekBar = (SeekBar)findViewById(R.id.mSeekBar);
		
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		mBackBtn.setOnClickListener(this);
		mPlayBtn.setOnClickListener(this);

		// Requires a Serializable Channel under the key "channel" in the launching intent.
		channel = (Channel) getIntent().getSerializableExtra("channel");
		channelId = channel.getId();
		channelNameText.setText(channel.getChannelName());
		dateList = Utils.getSevenDaysDate();
		tabTitleList = TimeHandler.getWeekDate();
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Opens on the last of the seven pages. LiveAudioListFragment gives this same index
		// special treatment when it scrolls to the playing program.
		indicator.setCurrentItem(6);
		// today is read only in row clicks, to tell live programs from recorded ones.
		today = Utils.getToday();
	}

	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			finish();
		} else if (v == mPlayBtn) {
			// There is no player until the first play(), so taps before that do nothing.
			// live_player_pause is shown while paused and live_player_pause_pressed while playing,
			// as in play().
			if (mMediaPlayer != null) {
				if (isPlaying()) {
					mMediaPlayer.pause();
					mPlayBtn.setBackgroundResource(R.drawable.live_player_pause);
				} else {
					mMediaPlayer.start();
					mPlayBtn.setBackgroundResource(R.drawable.live_player_pause_pressed);
				}
			}
		}
	}
	
	/**
	 * 适配器
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed at seven pages, one per entry of dateList and tabTitleList.
			return 7;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TimeHandler.getFormatDateString(tabTitleList.get(position));
		}

		@Override
		public Fragment getItem(int position) {

			// Each page gets its own date and the same click listener.
			return LiveAudioListFragment.newInstance(position, dateList.get(position), channelId, onItemClickListener);
		}

	}

	/** LiveAudioListFragment also takes it from here when the system has recreated the fragment. */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Stays disabled until onPrepared, an error or a play URL request without streams
			// enables it again, or at once when there is nothing to play.
			mPlayBtn.setEnabled(false);
			currentProgram = (Program) parent.getItemAtPosition(position);
			String channeldate = currentProgram.getCurrentdate();
			// A program is live only when it is marked playing and its date equals today. Any
			// other program is fetched on demand by its ids.
			if (currentProgram.isPlaying() && today.equals(channeldate)) {
				// 直播
				Toast.makeText(context, "直播："+currentProgram.getProgramName(), Toast.LENGTH_SHORT).show();
				PlayUrlTask task = new PlayUrlTask();
				task.setOnCompleteListener(onCompleteListener);
				task.execute("true", channelId);
			} else {
				if (currentProgram.isEmptyProgram()) {
					 Toast.makeText(context, "未录制完成", Toast.LENGTH_SHORT).show();
					 mPlayBtn.setEnabled(true);
				} else {
					// 点播
					Toast.makeText(context, "点播："+currentProgram.getProgramName(), Toast.LENGTH_SHORT).show();
					PlayUrlTask task = new PlayUrlTask();
					task.setOnCompleteListener(onCompleteListener);
					// The first argument differs from the live request: "true" goes with the
					// channel id, and "false" goes with the program, video, type and terminal
					// values.
					task.execute("false", currentProgram.getProgramId(), currentProgram.getVideoId(), currentProgram.getVideoType(),currentProgram.getTerminalType());
				}
			}
		}
	};
	
	/**
	 * 
	 * 
	 * 描述 ：播放
	 */
	private void play(String url) {
		try {
			mPlayBtn.setBackgroundResource(R.drawable.live_player_pause_pressed);
			progressBar.setVisibility(View.VISIBLE);

			log("play " + url);
			initMediaPlayer();

			// The player is reused between programs, so it must be reset to the idle state before
			// setDataSource will accept a new URL. A failure anywhere in this block is printed and
			// ignored.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取得播放地址后开始播放
	 */
	PlayUrlTask.OnCompleteListener onCompleteListener = new PlayUrlTask.OnCompleteListener() {

		@Override
		public void onComplete(PlayUrlTask task, TaskResult result, List<Stream> streamList) {
			// An empty or null list plays nothing and gives the play button back. Only the first
			// stream is used, and none once the screen is destroyed.
			if (destroyed) {
				return;
			}
			if (streamList != null && streamList.size() > 0) {
				String url = streamList.get(0).getStreamURL();
				play(url);
			} else {
				mPlayBtn.setEnabled(true);
			}
		}
	};
	
	private Button mPlayBtn;
	private SeekBar mSeekBar;
	private TextView mCurrentTime;
	private TextView mTotalTime;
	private ProgressBar progressBar;
	private ImageView mBackBtn;

	private MediaPlayer mMediaPlayer;
	private WifiManager.WifiLock wifiLock;

	private Timer mTimer;
	private int duration;

	private boolean isSeeking;

	private boolean destroyed;

	private boolean isPrepared;

	private int lastPosition;

	/**
	 * 初始化 mediaPlayer
	 */
	private void initMediaPlayer() {

		// The player and the Wi-Fi lock are created together once, on first play, and last until
		// onDestroy.
		if (mMediaPlayer == null) {
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "WifiLock");
			wifiLock.acquire();

			// Stays false until onPrepared, so the getters return 0 during the first prepare.
			isPrepared = false;
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			MediaPlayerListener listener = new MediaPlayerListener();
			mMediaPlayer.setOnPreparedListener(listener);
			mMediaPlayer.setOnBufferingUpdateListener(listener);
			mMediaPlayer.setOnCompletionListener(listener);
			mMediaPlayer.setOnSeekCompleteListener(listener);
			mMediaPlayer.setOnErrorListener(listener);
			mMediaPlayer.setOnInfoListener(listener);
		}
	}

	/**
	 * 监听缓冲完毕， 资源加载完毕
	 *
	 */
	class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			log("onPrepared");
			isPrepared = true;
			mPlayBtn.setEnabled(true);
			mp.start();
			// Cancelling the old timer keeps a single RefreshProgressTask running after a replay.
			// The new one runs at once and then every 1000 ms.
			if (mTimer != null) {
				mTimer.cancel();
			}

			mTimer = new Timer("ProgressTimer");
			mTimer.schedule(new RefreshProgressTask(), 0, 1000);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// The value is only logged.
			int progress = (int) (((float) percent / 100) * duration);
			log("onBufferingUpdate " + percent + " " + progress);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			log("onCompletion");
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			log("onSeekComplete");
			// Sets isPrepared again so that the getters report real values after a seek.
			isPrepared = true;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			log("onError " + what + "  " + extra);
			progressBar.setVisibility(View.GONE);
			mPlayBtn.setEnabled(true);
			Toast.makeText(context, "播放失败：" + what + " " + extra, Toast.LENGTH_SHORT).show();
			// reset returns the player to idle for the next play(). Returning false makes
			// MediaPlayer also call onCompletion.
			isPrepared = false;
			mp.reset();
			return false;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			log("onInfo " + what + "  " + extra);
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 701
				// While buffering, isPlaying reports false, so the refresh task skips its updates
				// until buffering ends.
				isPrepared = false;
				break;

			case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 702
				isPrepared = true;
				break;

			default:
				break;
			}

			return false;
		}

	}

	/**
	 * 
	 * 类说明 ：更新进度的定时器
	 */
	class RefreshProgressTask extends TimerTask {

		/**
		 * Milliseconds counted by this task instance, so each onPrepared starts again from 0.
		 */
		int liveTime = 0;
		
		@Override
		public void run() {
			try {
				// Player state is read on the "ProgressTimer" thread. View changes are posted
				// through runOnUiThread.
				if (isPlaying()) {
					final int currentPosition = getCurrentPosition();
					final int duration = getDuration();
					final String currentTime = Utils.formatTime(currentPosition);
					final String totalTime = Utils.formatTime(duration);
					final String currentLiveTime = Utils.formatTime(liveTime);

					if (!isSeeking) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// An unchanged position between ticks shows the spinner, and a
								// moving one hides it. For example, two ticks reading 5000 and
								// 5000 show it; 5000 and 6000 hide it.
								if (lastPosition == currentPosition) {
									progressBar.setVisibility(View.VISIBLE);
								} else {
									progressBar.setVisibility(View.GONE);
								}

								lastPosition = currentPosition;
								mSeekBar.setProgress(currentPosition);

								// Above the 17000000 ms threshold, the labels show this task's own
								// counter and a fixed label, and the seek bar max is not updated.
								// Below it, they show the position and duration and set the max.
								if (currentPosition > 17000000) {
									mCurrentTime.setText(currentLiveTime);
									mTotalTime.setText("直播");
								} else {
									mCurrentTime.setText(currentTime);
									mTotalTime.setText(totalTime);
									mSeekBar.setMax(duration);
								}

							}
						});
						// The counter grows by 1000 only on ticks that play and are not seeking.
						// For example, three such ticks give 3000.
						liveTime += 1000;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void log(String message) {
		// The thread name prefix separates UI-thread messages from "ProgressTimer" ones.
		String tag = Thread.currentThread().getName();
		System.out.println(tag + " : " + message);
	}

	/**
	 * 
	 * 
	 * 描述 ：获取当前播放位置
	 * 
	 * @return
	 */
	public int getCurrentPosition() {
		if (isPrepared && mMediaPlayer != null)
			return mMediaPlayer.getCurrentPosition();

		return 0;
	}

	/**
	 * 
	 * 
	 * 描述 ：获取总长度
	 * 
	 * @return
	 */
	public int getDuration() {
		if (isPrepared && mMediaPlayer != null)
			return mMediaPlayer.getDuration();

		return 0;
	}

	public boolean isPlaying() {
		return isPrepared && mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	/**
	 * 监听器
	 */
	SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			log("onStartTrackingTouch");
			isSeeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			log("onStopTrackingTouch");

			isSeeking = false;
			// Seeking needs a max above 0, which only the refresh task sets, below its threshold.
			if (seekBar.getMax() > 0 && mMediaPlayer != null) {
				int seekBarPosition = seekBar.getProgress();
				mMediaPlayer.seekTo(seekBarPosition);
				log("seekTo " + Utils.formatTime(seekBarPosition));
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Shows the time under the thumb while dragging. The refresh task skips while
			// isSeeking, so it does not overwrite this.
			String currentTime = Utils.formatTime(progress);
			mCurrentTime.setText(currentTime);
		}
	};
}
