/*
 * Shows one reported item, chosen by an id passed as an intent extra. An AsyncTask fetches and
 * parses the item's JSON in the background, then fills the text fields, adds one row for each
 * image and each video, and shows or hides each section depending on what the item contains. The
 * first audio clip plays inline through one MediaPlayer that is created lazily. A listener keeps
 * the isPrepared flag in step with prepare, buffering, seek and error events, and a Timer started
 * in onPrepared polls the playback position every 500 ms and posts it to the seek bar on the UI
 * thread. A full wake lock is held from onResume to onPause, and onDestroy stops the timer before
 * releasing the player.
 */
package com.torvevo.hainan.view.baoliao;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.ImageUtils;
import com.torvevo.hainan.utils.SharedPreferencesHelper;
import com.torvevo.hainan.utils.TaskResult;
import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.utils.VolumeDialog;
import com.torvevo.hainan.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hainan.view.baoliao.bean.Media;
import com.torvevo.hainan.view.baoliao.util.JsonParser;
import com.torvevo.hainan.view.base.BasePopActivity;
import com.torvevo.hainan.view.news.voidplayer.SimplePlayerActivity;
import com.torvevo.hainan.view.share.ShareActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BaoLiaoDetailActivity extends BasePopActivity implements
		OnClickListener, ImageLoaderInterface {
	/**
	 * Intent extra key for the item id; if the extra is missing, 0 is used and sent as the
	 * programId.
	 */
	public static final String EXTRA_BID = "BID";
	private static final String POWER_LOCK = "POWER_LOCK";
	private int baoLiaoId;
	private TextView titleText;
	private TextView msgText;
	private TextView dateText;
	private TextView addressText;
	private TextView tagsText;
	private TextView unameText;
	private Dialog progressDialog;
	private ContentBaoliao contentBaoliao;
	private RelativeLayout rt_showimage;
	private ViewGroup videoLayout;
	private ViewGroup imageLayout;
	private ViewGroup msgLayout;
	private ViewGroup audioLayout;
	private ViewGroup replyLayout;
	private ViewGroup loadingLayout;
	private TextView replyText;
	private ImageView iv_image;
	private LayoutInflater inflater;
	private TextView commentNumText;
	private ImageButton commentShowBtn;
	private ImageButton shareBtn;
	/**
	 * Built anew on each share tap from the loaded item's title, optional share URL and optional
	 * first image.
	 */
	Content sharecontent = null;
	private int screenHeight;
	private SharedPreferencesHelper sharedPreferencesHelper;
	private View xuxian;

	private ImageButton playBtn;
	private ImageButton volumeBtn;
	private MediaPlayer mMediaPlayer;
	private int duration;
	private SeekBar mSeekBar;
	private TextView mCurrentTime;
	private TextView mTotalTime;
	private Timer mTimer;
	/**
	 * True while a finger is on the seek bar, so the refresh task stops moving the thumb away from
	 * where the user is dragging it.
	 */
	private boolean isSeeking;
	/**
	 * True only while the player can report position and duration. initMediaPlayer, buffering
	 * start and onError clear it; onPrepared, buffering end and onSeekComplete set it.
	 */
	private boolean isPrepared;
	/**
	 * Spinner shown in place of the play button from play() until onPrepared or onError.
	 */
	private ProgressBar progressBar;
	private WakeLock mWakeLock;
	private VolumeDialog volumeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before init, because init registers a listener on commentShowBtn. The
		// image loader is configured before the task starts, so the task's result can display
		// images.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_liao_detail);
		findView();
		initImageLoader();
		init();
		new BaoLiaoDetailTask().execute();
	}

	@Override
	protected void findView() {
		super.findView();
		commentNumText = (TextView) findViewById(R.id.activity_comment_textview);
		commentShowBtn = (ImageButton) findViewById(R.id.activity_comment_button);
	}

	@Override
	protected void init() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and CPU on; ON_AFTER_RELEASE keeps the screen lit a
		// little longer once the lock is released.
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		
		sharedPreferencesHelper = new SharedPreferencesHelper(BaoLiaoDetailActivity.this, "font");
		inflater = getLayoutInflater();
		baoLiaoId = getIntent().getIntExtra(EXTRA_BID, 0);
		commentShowBtn.setOnClickListener(this);
		setTitleText("报料详情");

		shareBtn = (ImageButton) findViewById(R.id.activity_share);
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(this);

		rt_showimage = (RelativeLayout) findViewById(R.id.rt_show_image);
		iv_image = (ImageView) findViewById(R.id.show_image);
		rt_showimage.setOnClickListener(this);
		iv_image.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title);
		xuxian = findViewById(R.id.xuxianline);
		xuxian.setVisibility(View.VISIBLE);
		addressText = (TextView) findViewById(R.id.address_text);
		unameText = (TextView) findViewById(R.id.uname_text);
		dateText = (TextView) findViewById(R.id.date_text);
		tagsText = (TextView) findViewById(R.id.tags_text);
		msgText = (TextView) findViewById(R.id.msg_text);
		replyText = (TextView) findViewById(R.id.reply_text);

		mTotalTime = (TextView)findViewById(R.id.duration_time_text);
		mCurrentTime = (TextView)findViewById(R.id.current_time_text);
		mSeekBar = (SeekBar)findViewById(R.id.progress_seekbar);
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		playBtn = (ImageButton)findViewById(R.id.play_btn);
		playBtn.setOnClickListener(this);
		volumeBtn = (ImageButton)findViewById(R.id.volume_btn);
		volumeBtn.setOnClickListener(this);
		loadingLayout = (ViewGroup)findViewById(R.id.loading_layout);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		videoLayout = (ViewGroup) findViewById(R.id.video_layout);
		msgLayout = (ViewGroup) findViewById(R.id.message_layout);
		audioLayout = (ViewGroup)findViewById(R.id.audio_layout);
		imageLayout = (ViewGroup) findViewById(R.id.image_layout);
		replyLayout = (ViewGroup) findViewById(R.id.reply_layout);
		
		// The text size comes from the "font" preferences, defaulting to 16 sp, and is applied
		// only to the message body.
		int fontSize = sharedPreferencesHelper.getIntValue("fontSize", 16);
		msgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

		super.init();
	}

	/**
	 * Prefixes each message with the thread name, so output from the timer thread can be told
	 * apart from output on the UI thread.
	 */
	private void log(String msg) {
		String name = Thread.currentThread().getName();
		System.out.println(name + " : " +msg);
	}
	
	/**
	 * Loads the item once in the background, then builds the detail views on the UI thread.
	 */
	class BaoLiaoDetailTask extends AsyncTask<Void, Void, TaskResult> {
		@Override
		protected void onPreExecute() {
			loadingLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			// Any exception while fetching or parsing yields FAILED and leaves contentBaoliao as
			// it was, which is null on the first load.
			TaskResult tr = null;
			try {
				String url = String.format(
						"http://app.broadcaster.example:8080/mms/disclose/getProgram.jspa?programId=%s&clientType=android",
						baoLiaoId);
				String jsonStr = HttpUtils.getContent(url);
				contentBaoliao = JsonParser.parseContentDetail(jsonStr);
				tr = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				tr = TaskResult.FAILED;
			}
			return tr;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			loadingLayout.setVisibility(View.GONE);
			// Success is judged by the parsed field being non-null, not by the TaskResult.
			if (contentBaoliao != null) {
				if (!TextUtils.isEmpty(contentBaoliao.getTitle())) {
					titleText.setText(contentBaoliao.getTitle());
					titleText.setVisibility(View.VISIBLE);
				}

				if (contentBaoliao.hasAddress()) {
					addressText.setText(contentBaoliao.getAddress());
				}

				if (!TextUtils.isEmpty(contentBaoliao.getTags())) {
					tagsText.setText(contentBaoliao.getTags());
				}

				if (contentBaoliao.hasUsername()) {
					unameText.setText("报料人：" + contentBaoliao.getUsername());
				}
				if (contentBaoliao.hasTime()) {
					dateText.setText(contentBaoliao.getTime());
				}

				if (contentBaoliao.hasMsg()) {
					msgText.setText(contentBaoliao.getMessage());
				}

					if (contentBaoliao.hasImgList()) {
						for (String url : contentBaoliao.getImgUrlList()) {
							// Each image gets its own row inflated from image_item with no parent;
							// its layout params are set when the row is added below.
							final View iv_layout = inflater.inflate(R.layout.image_item, null);
							final ImageView iv = (ImageView) iv_layout.findViewById(R.id.image_item);
							final ProgressBar progressBar = (ProgressBar)iv_layout.findViewById(R.id.progress);
							// The URL is kept as the view's tag so onImageItemClickListener can
							// open the same image in the full-size overlay.
							iv.setTag(url);
							iv.setOnClickListener(onImageItemClickListener);
							imageLoader.displayImage(url, iv, options,
									new SimpleImageLoadingListener() {
										
										@Override
										public void onLoadingStarted(String imageUri, View view) {
											// Before the bitmap arrives, the view takes the
											// placeholder drawable's aspect ratio so the row
											// already has a height. When loading completes, it is
											// resized to the bitmap's ratio.
											int[] placeholderSize = new int[2];
											ImageUtils.getImageWidthHeightFromRes(BaoLiaoDetailActivity.this,R.drawable.common_list_item_default_img, placeholderSize);
											ImageUtils.setImageViewRatio(BaoLiaoDetailActivity.this, (ImageView) view,placeholderSize[0], placeholderSize[1]);
											progressBar.setProgress(0);
											progressBar.setVisibility(View.VISIBLE);
										}
										
										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											progressBar.setVisibility(View.GONE);
										}
										
										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											progressBar.setVisibility(View.GONE);
											ImageUtils.setImageViewRatio(BaoLiaoDetailActivity.this,(ImageView) view, loadedImage);
											super.onLoadingComplete(imageUri, view,
													loadedImage);
										}

									},
									new ImageLoadingProgressListener() {
										@Override
										public void onProgressUpdate(String imageUri,
												View view, int current, int total) {
											// Converts bytes to a percentage; for example, 30 of
											// 120 bytes gives round(25.0) = 25.
											progressBar.setProgress(Math.round(100.0f * current / total));
										}
									});
							

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// Leaves 20 px below each image row.
							params.setMargins(0, 0, 0, 20);
							imageLayout.addView(iv_layout, params);
						}
					}
					if(contentBaoliao.hasVideoList()) {
						for (int i = 0; i < contentBaoliao.getVideoList().size(); i++) {
							final Media media = contentBaoliao.getVideoList().get(i);
							// Videos reuse the image_item layout. Only its video_icon view is
							// shown and made clickable, sized to the big placeholder's ratio.
							final View vv = inflater.inflate(R.layout.image_item, null);
							vv.setBackgroundResource(R.drawable.common_list_item_default_bigimg);
							final ImageView viv = (ImageView) vv.findViewById(R.id.video_icon);
							
							int[] placeholderSize = new int[2];
							ImageUtils.getImageWidthHeightFromRes(BaoLiaoDetailActivity.this,R.drawable.common_list_item_default_bigimg, placeholderSize);
							ImageUtils.setImageViewRatio(BaoLiaoDetailActivity.this, viv,placeholderSize[0], placeholderSize[1]);
							
							// The tag holds the video URL. An empty URL shows a toast instead of
							// starting SimplePlayerActivity.
							viv.setTag(media.getUrl());
							viv.setVisibility(View.VISIBLE);
							viv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									String url = (String) v.getTag();
									if (TextUtils.isEmpty(url)) {
										showToast("没有播放资源");
									} else {
										Intent intent = new Intent(BaoLiaoDetailActivity.this, SimplePlayerActivity.class);
										intent.putExtra("playUrl", url);
										startActivity(intent);
									}
								}
							});
							
							final TextView statusText = (TextView)vv.findViewById(R.id.status_text);
							// The status text is shown only for media marked unavailable.
							if (media.isAvailable()) {
								statusText.setVisibility(View.GONE);
							} else {
								statusText.setVisibility(View.VISIBLE);
							}
							videoLayout.addView(vv);
						}
					}
					if(contentBaoliao.hasAudioList()) {
						TextView audioStatusText = (TextView)findViewById(R.id.audio_status_text);
						// Only the first audio clip is considered; the play button also reads
						// index 0.
						Media audio = contentBaoliao.getAudioList().get(0);
						if (audio.isAvailable()) {
							audioStatusText.setVisibility(View.GONE);
						} else {
							audioStatusText.setVisibility(View.VISIBLE);
						}
					}
					if (contentBaoliao.hasReply()) {
						replyText.setText(contentBaoliao.getReply());
					}
				
				// Each section is shown only when the item has content for it, so empty sections
				// take no space.
				setVisibility(videoLayout, contentBaoliao.hasVideoList());
				setVisibility(msgLayout, contentBaoliao.hasMsg());
				setVisibility(audioLayout, contentBaoliao.hasAudioList());
				setVisibility(imageLayout, contentBaoliao.hasImgList());
				setVisibility(replyLayout, contentBaoliao.hasReply());
			} else {
				showToast("加载失败");
			}
			super.onPostExecute(result);
		}
		private void setVisibility(View v, boolean isShow) {
			if (isShow) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The loading dialog cannot be cancelled by touch. It closes on error (also when the source
	 * cannot be set or prepared), when the refresh task first sees a position above 0, or on the
	 * back key.
	 */
	private void play(String url) {
		try {
			progressDialog = ProgressDialog.show(this, "",
					"正在加载音频,请稍候 ...");
			progressDialog.setCancelable(false);
			
			progressBar.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);

			log("play " + url);
			initMediaPlayer();
			
			// reset returns the reused player to its idle state, so setDataSource accepts a new
			// URL even after an earlier clip has played or failed.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(url);
			// Returns at once. Playback starts in onPrepared, or onError restores the play button.
			mMediaPlayer.prepareAsync();

		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
			progressBar.setVisibility(View.GONE);
			playBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initMediaPlayer(){
		isPrepared = false;
		// The seek bar takes drags again once the refresh task sets the new track's duration.
		mSeekBar.setMax(0);
		// The player and its listeners are set up only once; later plays reuse the same instance.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			// Keeps the CPU awake during playback even if the screen lock is released.
			mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
			MediaPlayerListener listener = new MediaPlayerListener();
			mMediaPlayer.setOnPreparedListener(listener);// 异步装载
			mMediaPlayer.setOnBufferingUpdateListener(listener);
			mMediaPlayer.setOnCompletionListener(listener);// 播放完成事件
			mMediaPlayer.setOnSeekCompleteListener(listener);
			mMediaPlayer.setOnErrorListener(listener);// 播放出错事件
			mMediaPlayer.setOnInfoListener(listener);
		}
	}
	
	public boolean isPrepared() {
		// Also requires a player to exist, so the getters below return 0 before the first play.
		return (mMediaPlayer != null && isPrepared);
	}
	
	public int getCurrentPosition() {
		// Returns 0 while buffering or unprepared, so the refresh task never queries a player in
		// an unusable state.
		return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
	}
	
	public int getDuration() {
		return isPrepared() ? mMediaPlayer.getDuration() : 0;
	}
	public boolean isPlaying() {
		return (isPrepared() && mMediaPlayer.isPlaying());
	}
	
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
			// A max above 0 means the refresh task has set the max to the duration of the track
			// now playing (play() and onError set it back to 0). Progress values are therefore
			// milliseconds and can be passed straight to seekTo.
			if (seekBar.getMax() > 0 && mMediaPlayer != null) {
				int seekBarPosition = seekBar.getProgress();
				mMediaPlayer.seekTo(seekBarPosition);
				log("seekTo " + Utils.formatTime(seekBarPosition));
			}
		}

		// Fires both for user drags and for the refresh task's setProgress. Because of that, the
		// time label follows the thumb in both cases, reading progress as milliseconds.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			String time = Utils.formatTime(progress);
			mCurrentTime.setText(time);
		}
	};
	
	class MediaPlayerListener implements OnPreparedListener ,
	OnBufferingUpdateListener, OnCompletionListener,
	OnSeekCompleteListener, OnErrorListener, OnInfoListener{
		
		/**
		 * Buffering start clears isPrepared, which makes isPlaying false, so the refresh task
		 * pauses updates until buffering ends.
		 */
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			log("onInfo " + what + "  " + extra);
			switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					isPrepared = false;
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					isPrepared = true;
					break;
	
				default:
					break;
			}
			return false;
		}
		/**
		 * 播放失败
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			log("onError " + what + "  " + extra);
			progressBar.setVisibility(View.GONE);
			playBtn.setVisibility(View.VISIBLE);
			showToast("播放失败："+what+" "+extra);
			dismiss();
			isPrepared = false;
			// After reset, isPlaying stays false, so the still-scheduled refresh task posts
			// nothing until the next successful prepare.
			mp.reset();
			// The reset player cannot seek, so the seek bar takes no drags until the next play.
			mSeekBar.setMax(0);
			return false;
		}
		
		/**
		 * 播放完成
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			log("onCompletion");
		}
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			log("onSeekComplete");
			// Re-enables position reporting after a seek, in case a buffering start during the
			// seek cleared the flag.
			isPrepared = true;
		}
		/**
		 * 缓冲
		 */
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Scales the buffered percentage by the duration field; for example, 40 percent of
			// 60000 ms is 24000 ms.
			int l = (int) (((float) percent / 100.0f) * duration);
			log("onBufferingUpdate " + percent + " " + l);
		}
		/**
		 * 播放已准备好
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {
			log("onPrepared");
			progressBar.setVisibility(View.GONE);
			playBtn.setVisibility(View.VISIBLE);
			// The flag is set before start and before the timer, so the refresh task's first run
			// already sees a prepared player.
			isPrepared = true;
			mp.start();
			// Cancels any timer from an earlier play, so only one refresh task runs at a time.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer("ProgressTimer");
			// First run is immediate, then every 500 ms on the timer's own thread.
			mTimer.schedule(new RefreshProgressTask(), 0, 500);
		}
	}
	
	class RefreshProgressTask extends TimerTask {
		@Override
		public void run() {
			try {
				
				// Reads player state on the timer thread and posts only the view changes to the UI
				// thread. Exceptions are caught so a failing read does not end the timer thread.
				if (isPlaying() && !isSeeking) {
					final int currentPosition = getCurrentPosition();
					// A position above 0 means audio is really advancing, so the loading dialog
					// can close.
					if (currentPosition > 0) {
						dismiss();
					}
					final int duration = getDuration();
					final String currentTime = Utils.formatTime(currentPosition);
					final String totalTime = Utils.formatTime(duration);
					
					log("current: " + currentPosition + "   duration: " + duration);
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mSeekBar.setProgress(currentPosition);
							mCurrentTime.setText(currentTime);
							mTotalTime.setText(totalTime);
							// Setting the max to the duration here is what lets
							// onStopTrackingTouch accept drags for this track.
							mSeekBar.setMax(duration);
						}
					});
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initImageLoader() {
		// Uses lower-priority threads, a 4 MB memory cache holding one size per image, MD5-named
		// disk cache files and first-in-first-out task order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(4 * 1024 * 1024)// bytes size
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.writeDebugLogs() // 打印调试日志
				.build();
		ImageLoader.getInstance().init(config); // 初始化
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Wake locks are reference-counted by default, so acquiring only when not held keeps one
		// release in onPause enough.
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}
	
	@Override
	protected void onPause() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		try {
			// The timer is stopped first, so no refresh task queries the player after it is
			// released.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Opens the tapped image in the sliding overlay, reading the URL from the tag set when its row
	 * was built.
	 */
	public View.OnClickListener onImageItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			rt_showimage.setVisibility(View.VISIBLE);
			rt_showimage.setAnimation(AnimationUtils.loadAnimation(BaoLiaoDetailActivity.this, R.anim.base_slide_left_in));
			final String uri = (String) v.getTag();
			iv_image.setTag(uri);
			imageLoader.displayImage(uri, iv_image, options);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.play_btn:
			// Plays the first audio clip; a missing URL shows a toast instead.
			if (TextUtils.isEmpty(contentBaoliao.getAudioList().get(0).getUrl())) {
				showToast("没有播放地址");
			} else {
				play(contentBaoliao.getAudioList().get(0).getUrl());
			}
			break;
		case R.id.volume_btn:
			final int [] location = new int[2];
			
			volumeBtn.getLocationInWindow(location);
			System.out.println(location[0] + " " + location[1]);
			
			// A new volume dialog is created on each tap and closes when the user touches outside
			// it.
			volumeDialog = new VolumeDialog(this,R.style.dialog);
			final Window win = volumeDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			
			params.x = location[0];
			// Places the dialog from the button's window position. For example, a button top at
			// 1500 on a 1920 px screen gives 1500 - 960 - 170 = 370.
			params.y = location[1] - screenHeight/2 - 170;
			win.setAttributes(params);
			volumeDialog.setCanceledOnTouchOutside(true);
			volumeDialog.show();
			break;
			
		// Tapping the overlay background or the image itself closes the overlay.
		case R.id.rt_show_image:
			hideImageContent();
			break;
		case R.id.show_image:
			hideImageContent();
			break;
		case R.id.activity_share:
			// Sharing does nothing until the item has loaded. The share URL and first image are
			// added only when present.
			if (contentBaoliao != null) {
				sharecontent = new Content();
				sharecontent.setTitle(contentBaoliao.getTitle());
				if (contentBaoliao.hasShareUrl()) {
					sharecontent.setRefUrl(contentBaoliao.getShareUrl());
				}
				if (contentBaoliao.hasImgList()) {
					sharecontent.setImageURL(contentBaoliao.getImgUrlList().get(0));
				}
				Intent mIntentshare = new Intent(this, ShareActivity.class);
				mIntentshare.putExtra("content", sharecontent);
				startActivity(mIntentshare);
			}
			break;
		}
	}
	private void hideImageContent() {
		rt_showimage.setVisibility(View.GONE);
		rt_showimage.setAnimation(AnimationUtils.loadAnimation(BaoLiaoDetailActivity.this, R.anim.base_slide_left_out));
	}

	/**
	 * Does nothing when no dialog was shown or it is already closed, so callers need not track its
	 * state.
	 */
	private void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first closes an open image overlay and consumes the key. Otherwise it closes
			// any loading dialog and lets default handling finish the activity.
			if (rt_showimage.getVisibility() == View.VISIBLE) {
				hideImageContent();
				return true;
				}
			dismiss();
		} 
		return super.onKeyDown(keyCode, event);
	}
}
