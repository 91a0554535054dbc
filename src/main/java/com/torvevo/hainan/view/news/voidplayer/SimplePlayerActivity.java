/*
 * Plays one video full-screen. onCreate reads the URL, title, thumbnail and an optional Content
 * with alternative streams from the intent. init builds a MediaPlayerHandler and registers a
 * surface callback; once the surface exists, that callback makes this activity the player's
 * listener and loads the URL. After onPrepared, two Timers post to Handlers on the main thread:
 * one refreshes time, progress and the play button every second, and the other hides the control
 * bar three seconds after a touch while playing. A background thread asks for a volume refresh
 * every 100 ms, and clear plus onDestroy stop timers, playback, player and thread.
 */
package com.torvevo.hainan.view.news.voidplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.database.ContentService;
import com.torvevo.hainan.database.downnewsvoid.DownloadDao;
import com.torvevo.hainan.handler.DetailHandler;
import com.torvevo.hainan.handler.MediaPlayerHandler;
import com.torvevo.hainan.handler.TimeHandler;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.VolumeSeekBar;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.broadcast.bean.Stream;
import com.torvevo.hainan.view.main.MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class SimplePlayerActivity extends BasePopActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Alternative streams of the Content; null when there is no content extra, and only offered to
	 * the user when there is more than one.
	 */
	private List<Stream> streams;
	/**
	 * Flipped on each gqbtn click to toggle relBiaoGao; starts false, so the first click shows it.
	 */
	private boolean isstateshow;
	protected boolean isPrepared = false; // initialize状态
	/**
	 * Filled from the intent extra "isPrepared", not from the isPrepared field above.
	 */
	protected boolean isNetworkUrl = false; // 定义标志判断切换地址播放的
	/**
	 * Only written in onPause, so onResume restarts playback only if it was playing when paused;
	 * false on the first resume.
	 */
	protected boolean isPlaying = false; // MediaPlayer播放状态
	/**
	 * Set by setSeek and cleared in onSeekComplete; while set, a playing tick keeps the loading
	 * overlay visible.
	 */
	protected boolean isSeeking = false; // 拖动状态
	protected boolean isMute = false; // 静音状态
	/**
	 * While the user holds the progress bar, the time texts stop updating, but each tick still
	 * sets the bar's progress.
	 */
	protected boolean isDragging = false; // 拖动进度条

	/**
	 * The only message code myVolThread posts to volumeHandler.
	 */
	protected static final int PROGRESS_CHANGED = 0x101;
	protected Handler ctrlHandler; // 按钮显示/隐藏
	protected Handler stateHandler; // 状态

	/**
	 * One-shot countdown made anew by each startTimer; it is cancelled and nulled before a touch
	 * restarts it.
	 */
	protected Timer ctrlTimer;
	/**
	 * Repeating one-second timer from initStateTimer; cancelled by clear and by changeStream, and
	 * made again on the next onPrepared.
	 */
	protected Timer stateTimer;
	public StateTimerTask stateTimerTask;

	protected String playURL; // 播放地址
	protected String title; // 标题
	protected String img_url; // 缩略图
	protected Content mcontent; // 视频content
	protected MediaPlayerHandler mpHandler; // mediaplayer
	protected int videoWidth; // video宽度
	protected int videoHeight; // video高度

	private boolean isCollected;
	private boolean isDownload;
	protected RelativeLayout ctrlLayout; // 底部播放控制布局
	protected LinearLayout videoContainer; // 播放器容器
	protected SurfaceView surfaceView; // SurfaceView

	protected ImageButton playPauseBtn;
	protected TextView lastBtn;
	protected TextView nextBtn;
	protected TextView currentView;
	protected TextView durationView;
	protected SeekBar seekBar;

	protected LinearLayout volume;
	protected VolumeSeekBar volBar;
	protected ImageButton ibCollect, ibDown, ibShare;
	protected ImageButton shareBtn;
	protected ImageButton volBtn;
	protected AudioManager audioManager;
	protected RelativeLayout loading;
	protected ImageView thumbView;

	private DownloadDao downDao;
	private ContentService contentService;

	/**
	 * 1 when opened from downloads; together with a missing content, this hides the collect,
	 * download and share buttons.
	 */
	protected int isdown = 0;// 下载进入播放器标志
	/**
	 * Count parameter of the default stream, appended to the statistics request.
	 */
	protected String contentParam;
	private StatisticsTask statisticsTask;
	private Thread volThread;

	// 清晰度切换
	private RelativeLayout relBiaoGao;
	private LinearLayout lineaState;
	private ImageButton bqbtn;
	private ImageButton gqbtn;
	private RadioGroup radioGroup;
	private RadioButton bqradio;
	private RadioButton gqradio;
	/**
	 * 播放地址
	 * 
	 * @param url
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 */
	public void setPlayURL(String url) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		try {
			System.out.println("SimplePlayerActivity setPlayURL playURL = "
					+ url);
			// The holder is attached before loading so the player has a surface to draw on. The
			// exceptions listed in the signature are caught below and never reach callers.
			mpHandler.setHolder(surfaceView.getHolder());
			// Nothing loads until onPlayerReady has set isPrepared, which happens only once the
			// surface exists. isNetworkUrl then chooses the network path over the local-file
			// path.
			if (isPrepared) {
				if (isNetworkUrl) {
					mpHandler.setPlayURL(getApplicationContext(), url, true);
				} else
					mpHandler
							.setPlayLocalURL(getApplicationContext(), url,
									true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels both timers and the state task, and stops playback only if it is playing and
	 * prepared. It shows the thumbnail again and removes the prepared listener. With isPrepared
	 * false, setPlayPause and setPlayURL do nothing until the next surfaceCreated.
	 */
	public void clear() {
		if (ctrlTimer != null) {
			ctrlTimer.cancel();
			ctrlTimer = null;
		}
		if (stateTimer != null) {
			stateTimer.cancel();
			stateTimer.purge();
			stateTimer = null;
		}
		if (stateTimerTask != null) {
			stateTimerTask.cancel();
			stateTimerTask = null;
		}

		if (mpHandler.isPlaying() && isPrepared) {
			mpHandler.stop();
		}
		thumbView.setVisibility(View.VISIBLE);
		mpHandler.getMediaPlayer().setOnPreparedListener(null);
		isPrepared = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The full-screen flag is set before setContentView so the layout fills the whole
			// window.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_video_simple_video);
			// AudioManager.STREAM_MUSIC：music volume
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// Views must be found before the code below uses lineaState.
			findView();
			playURL = getIntent().getStringExtra("playUrl");
			title = getIntent().getStringExtra("title");
			// 标识
			isNetworkUrl = getIntent().getBooleanExtra("isPrepared", false);
			img_url = getIntent().getStringExtra("imgUrl");
			// 标识是否是下载进入
			isdown = getIntent().getIntExtra("isdown", 0);
			// 视频content
			mcontent = (Content) getIntent().getSerializableExtra("content");
			// Without a "content" extra (a downloaded file, a report's video) only playUrl is played.
			streams = mcontent == null ? null : mcontent.getmStreams();
			// The stream chooser shows only for two or more streams. The stream with isdefault "1"
			// replaces playUrl; the loop does not break, so if several are marked, the last one
			// wins.
			if (streams != null && streams.size()>1) {
				lineaState.setVisibility(View.VISIBLE);
				for(int i= 0;i<streams.size();i++){
					if (streams.get(i).getIsdefault().equals("1")) {
						playURL = streams.get(i).getStreamURL();
						contentParam = streams.get(i).getCountParams();
						System.out.println("contentParam data is :" + contentParam);
					}
				}
			}
			setThumbnail(img_url);
			setTitleText(title);

			// init leaves the loading overlay visible until a state tick finds the player playing.
			init();

			initCollectStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.video_player_back_button);
		titleView = (TextView) findViewById(R.id.video_player_title_text_view);

		lastBtn = (TextView) findViewById(R.id.video_player_last_button);
		nextBtn = (TextView) findViewById(R.id.video_player_next_button);
		volume = (LinearLayout) findViewById(R.id.volume);

		loading = (RelativeLayout) findViewById(R.id.loading_layout);

		ctrlLayout = (RelativeLayout) findViewById(R.id.simple_video_ctrl_layout);
		playPauseBtn = (ImageButton) findViewById(R.id.simple_video_play_pause_button);
		currentView = (TextView) findViewById(R.id.simple_video_current_textview);
		durationView = (TextView) findViewById(R.id.simple_video_duration_textview);
		seekBar = (SeekBar) findViewById(R.id.simple_video_seekbar);
		volBar = (VolumeSeekBar) findViewById(R.id.simple_video_vol_bar);
		volBtn = (ImageButton) findViewById(R.id.simple_video_vol_btn);
		thumbView = (ImageView) findViewById(R.id.page_player_thumb_imageview);

		surfaceView = (SurfaceView) findViewById(R.id.simple_video_surfaceview);
		videoContainer = (LinearLayout) findViewById(R.id.simple_video_container);

		ibCollect = (ImageButton) findViewById(R.id.page_player_favorite_button);
		ibShare = (ImageButton) findViewById(R.id.page_player_share_button);
		ibDown = (ImageButton) findViewById(R.id.page_download_button);
		//清晰度切换
		lineaState = (LinearLayout) findViewById(R.id.streamstate);
		relBiaoGao = (RelativeLayout) findViewById(R.id.rel_include_biaoqing);
		bqbtn = (ImageButton) findViewById(R.id.biaoqing);
		gqbtn = (ImageButton) findViewById(R.id.gaoqing);
		gqbtn.setOnClickListener(this);
		bqbtn.setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(this);
		bqradio = (RadioButton) findViewById(R.id.radio0);
		gqradio = (RadioButton) findViewById(R.id.radio1);


		// Both data-access objects are made here because initCollectStatus and onClick rely on
		// them.
		contentService = new ContentService(this);
		downDao = new DownloadDao(this);
	}
	/**
	 *  初始化
	 */
	@Override
	protected void init() {

		// The surface callback registered below runs setMediaPlayerListener and then
		// onPlayerReady, so loading starts only once the surface exists.
		mpHandler = new MediaPlayerHandler();
		loading.setVisibility(View.VISIBLE);

		playPauseBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		lastBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		volBtn.setOnClickListener(this);
		ibCollect.setOnClickListener(this);
		ibShare.setOnClickListener(this);
		ibDown.setOnClickListener(this);

		volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());
		seekBar.setOnSeekBarChangeListener(new OnProgressBarChangeListener());
		surfaceView.getHolder().addCallback(new HolderCallback());

		// 声音管理器
		audioManager = (AudioManager) getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// The bar's maximum equals the stream maximum, so one progress step is one volume step.
		volBar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		initVolume();
		// Interrupted in onDestroy.
		volThread = new Thread(new myVolThread());
		volThread.start();
		if (isdown == 1 || mcontent == null) {
			ibCollect.setVisibility(View.GONE);
			ibDown.setVisibility(View.GONE);
			ibShare.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the bar to the current stream volume. Example: volume 9 of max 15 gives percent 0.6,
	 * progress 9 (the bar max is also 15), and a thumb position of 0.6 / 4 * 3 = 0.45.
	 */
	private void initVolume() {
		// volume bar
		float currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float max = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float percent = currentVolume / max;
		volBar.setProgress((int) (volBar.getMax() * percent));
		volBar.setThumbPos((percent / 4.0f) * 3.0f, Integer.MIN_VALUE);
	}

	/**
	 * 加载缩略图
	 * 
	 * @param url
	 */
	public void setThumbnail(String url) {
		try {
			if (url != null && thumbView != null) {
				// A blank or whitespace-only URL shows the default drawable; a null URL leaves the
				// image unchanged.
				if ("".equals(url.trim()))
					thumbView
							.setImageResource(R.drawable.common_list_item_default_img);
				else {
					imageLoader.displayImage(url, thumbView, options);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onPlayerReady() {
		try {
			// Must be set before setPlayURL, which loads nothing while isPrepared is false.
			isPrepared = true;
			System.out.println("基础播放器初始化完毕");
			 setPlayURL(playURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Each button is tested separately rather than with else-if, but the ids differ, so at
		// most one branch acts.
		if (v.getId() == playPauseBtn.getId()) {
			setPlayPause();
		}
		if (v.getId() == volBtn.getId()) {
			setMute();
		}
		if (v.getId() == backBtn.getId()) {
			setBack();
		}

		if (v.getId() == ibCollect.getId()) {
			Log.d("collect", "点击了我确认收藏");
			try {
				// Toggles the database row and the icon together, so isCollected matches the
				// stored state unless the database call throws.
				if (isCollected) {
					contentService.deleteByContentID(mcontent.getId());
					showToast("已取消收藏");
					isCollected = false;
					ibCollect.setImageResource(R.drawable.icon_news_void_collect);
				} else if (!isCollected) {
					contentService.insert(mcontent);
					showToast("收藏成功");
					isCollected = true;
					ibCollect
							.setImageResource(R.drawable.icon_news_void_collect_s);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (v.getId() == ibShare.getId()) {
			if (HttpUtils.isNetworkConnected(this)) {
				DetailHandler.shareContent(mcontent, getApplicationContext());
			} else {
				Toast.makeText(this, "网络无连接状态下，无法分享！", 5).show();
			}
		}

		if (v.getId() == ibDown.getId()) {
			System.out.println("======isDownload=========" + isDownload);
			if (mcontent == null) {
				return;
			}
			// Both branches show the downloaded icon. Only the first click queues the download and
			// sets isDownload, so later clicks do not queue it again.
			if (isDownload) {
				DownLoadBtnBG(true);
			} else {
				DownLoadBtnBG(true);
				isDownload = !isDownload;
				MainActivity.mDownloadService.loadNewsRadio(mcontent, 0);
			}
		}
		if(v.getId() == gqbtn.getId()){
			if(isstateshow){
				relBiaoGao.setVisibility(View.GONE);
				isstateshow=!isstateshow;
			}else{
				relBiaoGao.setVisibility(View.VISIBLE);
				isstateshow=!isstateshow;
			}
		}
	}

	/**
	 * 设置播放/暂停
	 */
	protected void setPlayPause() {
		// Ignored until prepared. Pausing hides the overlays; starting shows loading until the
		// next state tick sees the player playing and hides it.
		if (isPrepared && mpHandler != null) {
			if (mpHandler.isPlaying()) {
				mpHandler.pause();
				loading.setVisibility(View.GONE);
				thumbView.setVisibility(View.GONE);
			} else {
				mpHandler.start();
				loading.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置静音
	 */
	protected void setMute() {
		try {
			// Flips the flag and swaps the icon; setVolume then applies either 0 or the bar's
			// level.
			isMute = !isMute;
			if (isMute) {
				volBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.video_player_mute_button_selector));
			} else {
				volBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.video_player_volume_button_selector));
			}
			setVolume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置音量
	 */
	protected void setVolume() {
		try {
			if (audioManager != null) {
				// Example: progress 10 of bar max 15 with stream max 15 gives volume 10; muted
				// gives 0. The bar itself is not moved, so unmuting restores the old level.
				int vol = 0;
				if (!isMute)
					vol = (int) ((float) volBar.getProgress()
							/ (float) volBar.getMax() * audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				audioManager
						.setStreamVolume(AudioManager.STREAM_MUSIC, vol,
								AudioManager.FLAG_VIBRATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出播放器
	 */
	protected void setBack() {
		try {
			// Timers and playback stop before finish, so no tick runs against a finishing
			// activity.
			clear();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拖动播放进度
	 * 
	 * @param seekTime
	 *            时间(豪秒)
	 */
	protected void setSeek(int seekTime) {
		if (mpHandler != null) {
			// The loading overlay stays up until onSeekComplete hides it and resumes playback.
			mpHandler.seekTo(seekTime);
			isSeeking = true;
			if (loading != null)
				loading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置当前播放时间
	 * 
	 * @param currentTime
	 *            时间(00:00:00)
	 */
	protected void setCurrentText(String currentTime) {
		// The trailing " / " makes this text and durationView read together as "current / total".
		currentView.setText(currentTime + " / ");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Prepared state is recorded first; the control-hide countdown and the one-second refresh
		// both start only here, once per prepare.
		mpHandler.setPrepared();
		initHideBackLayout(); // 状态条3秒隐藏
		initStateTimer();
		if (mpHandler.getIsAutoPlay()) {
			mpHandler.start(); // 设置自动播放 开始
		}
		setVideoRatio();
		// The listener that re-fits the surface on size changes is registered only on
		// ICE_CREAM_SANDWICH or newer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width,
						int height) {
					try {
						setVideoRatio();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is reset, then the activity exits through the same path as the back button.
		mpHandler.reset();
		setBack();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (loading != null) {
			thumbView.setVisibility(View.GONE);
		}
		loading.setVisibility(View.GONE);
		showToast("播放出错");
		clear();
		// Returning false makes MediaPlayer go on to call onCompletion, which resets the player
		// and finishes the activity.
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Playback resumes after every seek, even if it was paused before the drag.
		isSeeking = false;
		if (loading != null) {
			thumbView.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			mpHandler.start();
		}
	}

	/**
	 * 设置播放宽高
	 */
	public void setVideoRatio() {
		try {
			videoWidth = mpHandler.getVideoWidth();
			videoHeight = mpHandler.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
				// Scales the video to fit inside ctrlLayout while keeping its aspect ratio; it can
				// also enlarge. Example: 1280x720 video in a 1080x1920 layout gives ratios 1.185
				// and 0.375. The larger one, 1.185, yields 1080x608 (720 / 1.185 = 607.5, rounded
				// up).
				float wRatio = (float) videoWidth / (float) ctrlLayout.getWidth();
				float hRatio = (float) videoHeight / (float) ctrlLayout.getHeight();
				float ratio = Math.max(wRatio, hRatio);
				videoWidth = (int) Math.ceil((float) videoWidth / ratio);
				videoHeight = (int) Math.ceil((float) videoHeight / ratio);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(videoWidth, videoHeight);
				params.gravity = Gravity.CENTER;
				surfaceView.setLayoutParams(params);
				surfaceView.requestLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化播放状态的定时刷新
	 */
	private void initStateTimer() {
		// Created on the main thread, so timer ticks coming from the Timer thread update views
		// there.
		stateHandler = new Handler() {
			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				try {
					if (mpHandler != null) {
						if (!isDragging) {
							setCurrentText(TimeHandler.getHHMMSS(mpHandler.getCurrentPosition() / 1000));
							durationView.setText(TimeHandler.getHHMMSS(mpHandler.getDuration() / 1000));
						}

						// Example: position 30000 ms of 120000 ms with bar max 100 gives progress
						// 25.
						float floatProgress = ((float) mpHandler.getCurrentPosition() / (float) mpHandler.getDuration()) * (float) seekBar
								.getMax();
						seekBar.setProgress((int) floatProgress);

						if (mpHandler.isPlaying()) {
							if (isSeeking)
								loading.setVisibility(View.VISIBLE);
							else {
								thumbView.setVisibility(View.GONE);
								loading.setVisibility(View.GONE);
								volume.setVisibility(View.VISIBLE);
							}
							playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_pause_button_selector));
						} else
							playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		stateTimer = new Timer();
		stateTimerTask = new StateTimerTask();
		// A delay of 0 makes the first refresh immediate, then one every 1000 ms.
		stateTimer.schedule(stateTimerTask, 0, 1000);
		// statistics
		statisticsMethod();
	}

	/**
	 * 3秒后隐藏控制栏
	 */
	@SuppressLint("HandlerLeak")
	private void initHideBackLayout() {
		// Touches on the container restart the hide countdown only after the first prepare.
		videoContainer.setOnTouchListener(new OnContainerTouchListener());
		ctrlHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Runs three seconds after startTimer. While playing it hides the bar;
					// otherwise it keeps the bar shown and starts another three-second countdown.
					if (ctrlLayout != null) {
						if (ctrlTimer != null) {
							ctrlTimer.cancel();
							ctrlTimer = null;
						}
						if (mpHandler != null) {
							if (mpHandler.isPlaying()) {
								ctrlLayout.setVisibility(View.GONE);
							} else {
								ctrlLayout.setVisibility(View.VISIBLE);
								startTimer();
							}
						} else {
							ctrlLayout.setVisibility(View.VISIBLE);
							startTimer();
						}
						super.handleMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		startTimer();
	}

	private void startTimer() {
		// Each call makes a new one-shot Timer whose task posts to ctrlHandler after 3000 ms.
		ctrlTimer = new Timer();
		ctrlTimer.schedule(new HideBackTask(), 3000);
	}

	/**
	 * 暂停
	 */
	@Override
	public void onPause() {
		try {
			if (mpHandler != null) {
				if (isPrepared) {
					// Records whether it was playing, so onResume can restart it; otherwise a
					// paused video would start on resume.
					isPlaying = mpHandler.isPlaying();
					if (isPlaying)
						mpHandler.pause();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.onPause();
		}
	}

	/**
	 * 继续播放
	 */
	@Override
	public void onResume() {
		try {
			if (isPlaying && mpHandler != null) {
				mpHandler.start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.onResume();
		}
	}

	/**
	 * 退出播放：停止并释放播放器，停止音量刷新线程
	 */
	@Override
	public void onDestroy() {
		try {
			clear();
			// Released after clear, because clear still uses the player's MediaPlayer.
			mpHandler.release();
			// Sets the interrupt flag that myVolThread checks on each pass.
			volThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.onDestroy();
		}
	}

	/**
	 * 返回键退出播放器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same clear-then-finish path as the back button and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	class OnContainerTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On touch-down the bar shows, the countdown restarts, and the event is consumed;
			// other actions pass through.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (ctrlLayout != null) {
					ctrlLayout.setVisibility(View.VISIBLE);
					if (ctrlTimer != null) {
						ctrlTimer.cancel();
						ctrlTimer = null;
					}
					startTimer();
					return true;
				}
			}
			return false;
		}
	}

	class HolderCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			System.out.println("SurfaceHolder changed");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			System.out.println("SurfaceHolder destroyed");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				System.out.println("SurfaceHolder created");
				setMediaPlayerListener();
				onPlayerReady();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void setMediaPlayerListener() {
			mpHandler.setHolder(surfaceView.getHolder());
			mpHandler.getMediaPlayer().setOnCompletionListener(
					SimplePlayerActivity.this);
			mpHandler.getMediaPlayer()
					.setOnErrorListener(SimplePlayerActivity.this);
			mpHandler.getMediaPlayer().setOnPreparedListener(
					SimplePlayerActivity.this);
			mpHandler.getMediaPlayer().setOnSeekCompleteListener(
					SimplePlayerActivity.this);
		}
	}

	class HideBackTask extends TimerTask {
		@Override
		public void run() {
			try {
				// Runs on the Timer thread and only posts to ctrlHandler, which touches views on
				// the main thread.
				Message message = ctrlHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class StateTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				// Same hand-off as HideBackTask, to stateHandler, once per second.
				Message message = stateHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class OnProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar sb) {
			isDragging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar sb) {
			isDragging = false;
			if (mpHandler != null) {
				// Example: progress 50 of max 100 on a 200000 ms video seeks to 100000 ms.
				float percent = (float) sb.getProgress() / (float) sb.getMax();
				int seekTime = (int) (mpHandler.getDuration() * percent);
				setSeek(seekTime);
			}
		}
	}

	class OnVolBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
			// fromUser is not checked, so moves made by initVolume apply the volume too, not only
			// user drags.
			setVolume();
		}

		@Override
		public void onStartTrackingTouch(SeekBar sb) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar sb) {

		}
	}

	class StatisticsTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			// The response is ignored and doInBackground returns null.
			HttpUtils.requestGet("http://app.example:8080/mms/reportDataCollectMgr/sendVodProgramData.jspa?param=" + contentParam);
			return null;
		}
	}

	private void initCollectStatus() {
		// isDownload is true only when downDao.hasNoTask returns false for this download URL.
		if (!TextUtils.isEmpty(mcontent.getDownload_url())) {
			isDownload = downDao.hasNoTask(mcontent.getDownload_url()) ? false
					: true;
			System.out.println("=========isDownload=======" + isDownload);
			DownLoadBtnBG(isDownload);
		}
		// An id of 0 skips the collected check, leaving isCollected false and the icon as set in
		// the layout.
		if (mcontent.getId() != 0) {
			try {
				if (contentService.getCountByNewsId(mcontent.getId()) == 0L) {
					isCollected = false;
					ibCollect
							.setImageResource(R.drawable.icon_news_void_collect);
				} else {
					isCollected = true;
					ibCollect
							.setImageResource(R.drawable.icon_news_void_collect_s);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * true shows the downloaded icon, false the plain one.
	 */
	public void DownLoadBtnBG(boolean downloaded) {
		if (downloaded == true) {
			ibDown.setImageResource(R.drawable.icon_news_void_down_s);
		} else {
			ibDown.setImageResource(R.drawable.icon_news_void_down);
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Text colors and the gqbtn background follow the checked button, then the stream is
		// switched.
		if(checkedId == bqradio.getId()){
			gqbtn.setBackgroundResource(R.drawable.bq_lan);
			bqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqradio.setTextColor(getResources().getColor(R.color.bqhui));
		}else if(checkedId == gqradio.getId()){
			bqradio.setTextColor(getResources().getColor(R.color.bqhui));
			gqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqbtn.setBackgroundResource(R.drawable.gq_lan);
		}
		changeStream(checkedId);

	}
	/**
	 * Picks the last stream whose display name is "400k" or "700k". It pauses and cancels the
	 * state refresh, which the next onPrepared recreates. If no stream matches, playback stays
	 * paused without a refresh.
	 */
	public void changeStream(int id){
		String playStream = null;
		if(id == bqradio.getId()){
			for(int i = 0;i<streams.size();i++){
				if (streams.get(i).getDisplayName().equals("400k")) {
					playStream = streams.get(i).getStreamURL();
				}
			}
		}else if (id == gqradio.getId()) {
			for(int i = 0;i<streams.size();i++){
				if (streams.get(i).getDisplayName().equals("700k")) {
					playStream = streams.get(i).getStreamURL();
				}
			}
		}
		if (mpHandler != null) {
			try{
			System.out.println("===============playStream"+playStream);
			if(mpHandler.isPlaying()){
				mpHandler.pause();
			}
			if (stateTimer!=null) {
				stateTimer.cancel();
				stateTimer.purge();
				stateTimer = null;
			}
			if (stateTimerTask!=null) {
				stateTimerTask.cancel();
				stateTimerTask = null;
			}
			if (!TextUtils.isEmpty(playStream)) {
				mpHandler.setPlayURL(getApplicationContext(), playStream, true);
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
			

		}
	}
	public void statisticsMethod() {
		statisticsTask = new StatisticsTask();
		statisticsTask.execute();
	}

	// 定时刷新音量条
	class myVolThread implements Runnable {
		@Override
		public void run() {
			while (true) {
				// Sleep catches an interrupt and sets the flag again, so this check ends the loop
				// on the next pass.
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
				Message msg = new Message();
				msg.what = PROGRESS_CHANGED;
				volumeHandler.sendMessage(msg);
				try {
					// 休眠的毫秒数
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * A field initializer, so it is built on the thread that creates the activity, and initVolume
	 * runs there on every 100 ms message.
	 */
	Handler volumeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// While muted the bar keeps its level, so unmuting restores it.
				if (!isMute) {
					initVolume();
				}
				break;
			}
		}
	};
}
