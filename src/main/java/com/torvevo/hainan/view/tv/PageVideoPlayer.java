/*
 * Wraps a MediaPlayer-backed video surface in a layout with control bars, a seek bar, a volume bar
 * and a standard/high stream switcher, and reports clicks and playback events to optional listener
 * interfaces. A caller hands in a single URL or a list of streams. setPlay waits until
 * surfaceCreated has set isHolderPrepared and checks the network type, then gotoPlay passes the
 * URL to MediaPlayerHandler. onPrepared then starts a 1-second state timer and a 3-second
 * control-hiding timer, and both post to Handlers so their UI work leaves the Timer thread. Errors
 * reset the player and retry the main stream, then its standby stream, and clear() stops the
 * timers and playback.
 */
package com.torvevo.hainan.view.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.handler.MediaPlayerHandler;
import com.torvevo.hainan.handler.TimeHandler;
import com.torvevo.hainan.handler.VideoPlaylistHandler;
import com.torvevo.hainan.utils.HttpUtils;
import com.torvevo.hainan.utils.ImageLoaderInterface;
import com.torvevo.hainan.utils.MyAsyncTask;
import com.torvevo.hainan.utils.NetworkType;
import com.torvevo.hainan.utils.SharedPreferencesHelper;
import com.torvevo.hainan.utils.VolumeSeekBar;
import com.torvevo.hainan.view.broadcast.bean.Stream;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the MediaPlayer callbacks itself; setMediaPlayerListener registers it on the
 * handler's player, and onClick dispatches the buttons by comparing view ids.
 */
public class PageVideoPlayer extends RelativeLayout implements 
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, 
		MediaPlayer.OnSeekCompleteListener, View.OnClickListener, ImageLoaderInterface ,RadioGroup.OnCheckedChangeListener{
	public static final String TAG = PageVideoPlayer.class.getSimpleName();

	private Context context;

	protected ImageButton back;
	
	protected RelativeLayout titleBar;
	protected RelativeLayout bottomBar;
	protected ImageButton backBtn;
	protected TextView titleView;

	protected TextView lastBtn;
	protected TextView nextBtn;
	
	protected RelativeLayout loading;

	protected RelativeLayout ctrlLayout;
	protected ImageButton playBtn;
	protected ImageButton playPauseBtn;
	private ImageButton playScreenPauseBtn;
	protected ImageButton favoriteBtn;
	protected ImageButton shareBtn;
	protected ImageButton downloadBtn;
	protected ImageButton screenBtn;
	
	protected ImageButton ce_downloadBtn;
	private ImageButton ce_favoriteBtn;
	private ImageButton ce_shareBtn;
	
	protected TextView currentView;
	protected TextView durationView;
	protected SeekBar seekBar;
	
	protected VolumeSeekBar volBar;
	protected ImageButton volBtn;
	
	private LinearLayout cebianlan;

	protected SurfaceView surfaceView;
	protected LinearLayout videoContainer;

	protected ImageView thumbView;
	
	private RelativeLayout state;
	private LinearLayout streamState;
	
	private ImageButton bqbtn;
	private ImageButton gqbtn;
	
	private RadioGroup radioGroup;
	private RadioButton bqradio;
	private RadioButton gqradio;
	
	/**
	 * Whether the state panel toggled by gqbtn is showing; setNormalScreen hides the panel but
	 * leaves this flag as it is.
	 */
	private boolean isstateshow;
	
	/**
	 * Read only by setNormalScreen to decide whether the download button comes back when leaving
	 * full screen; set through setDownbtnShow.
	 */
	private boolean isDownloadShow;
	
	/**
	 * Read only by setNormalScreen to decide whether the share button comes back; set through
	 * showShareBtn.
	 */
	private boolean isShareShow;

	public MediaPlayerHandler mpHandler;

	private OnPageVideoReadyListener readyListener;
	private OnPageVideoBackListener backClickListener;
	private OnPageVideoFullScreenListener fsListener;
	private OnPageVideoShareListener shareListener;
	private OnPageVideoErrorListener errorListener;
	private OnPageVideoFavoriteListener favoriteListener;
	private OnPageVideoDownloadListener downloadListener;
	private OnPageVideoCompleteListener completeListener;
	private OnPageVideoListListener listListener;
	private OnPlayingListener playingListener;

	protected Handler ctrlHandler;
	protected Timer ctrlTimer;
	/**
	 * Current one-shot hide task; clear() cancels it together with ctrlTimer.
	 */
	protected HideBackTask hideBackTask;

	protected Handler stateHandler;
	protected Timer stateTimer;
	/**
	 * Task ticking the state handler once a second; replaced on every prepare and cancelled by
	 * clear().
	 */
	public StateTimerTask stateTimerTask;

	/**
	 * Set true in onPrepared and false when gotoPlay hands a new URL to the player or clear()
	 * runs; it guards pause, seek, resume and completion handling.
	 */
	public boolean isPlayerPrepared = false;
	/**
	 * Set true in surfaceCreated and never set back to false here; setPlay and setPlayPause do
	 * nothing until it is true.
	 */
	public boolean isHolderPrepared = false;

	protected boolean isPlaying = false;
	protected boolean isSeeking = false;
	protected boolean isMute = false;
	/**
	 * True while the user drags the seek bar, so the state timer stops moving the bar under the
	 * finger.
	 */
	protected boolean isDragging = false;

	/**
	 * Working values for setVideoRatio; after it runs, one of the two holds -1.
	 */
	protected int videoWidth;
	protected int videoHeight;

	private String lastLabel;
	private String nextLabel;
	
	protected AudioManager audioManager;

	private boolean isFullScreen;
	/**
	 * Decides whether a loaded stream starts on its own; play() and a stream switch set it to
	 * true.
	 */
	private boolean isAutoPlay = false;

	private String play_url;
	private List<Stream> streams;
	/**
	 * Position in milliseconds, as the player reports it, to jump to once playback starts; the
	 * first seek consumes it and sets it back to 0.
	 */
	private int startTime;
	
	private OnGotoPlayListener gotoPlayListener;
	
	private String channelId;
	/**
	 * A value of 1 turns on the statistics report sent on each prepare; set by setChannelId.
	 */
	private int isLive = 0;
	
	private Content currentPlaycontent;
	
	private SharedPreferencesHelper sp;
	/**
	 * Read from preferences in init, with true as the default; when false, setPlay on a mobile
	 * network loads nothing.
	 */
	private boolean mobilePlayAllowed= false;
	private NetworkType type;
	
	public PageVideoPlayer(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor inflates the layout, looks up the views and runs init(); the one- and
	 * three-argument constructors leave every view field null, so each method that touches a view
	 * needs the player built through this one.
	 */
	public PageVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.simple_video_in_detail_page, this);

		back = (ImageButton) findViewById(R.id.video_player_back_inner_button);
		
		titleBar = (RelativeLayout) findViewById(R.id.page_player_titlebar);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_relative);
		backBtn = (ImageButton) findViewById(R.id.video_player_back_button);
		titleView = (TextView) findViewById(R.id.video_player_title_text_view);
		lastBtn = (TextView) findViewById(R.id.video_player_last_button);
		nextBtn = (TextView) findViewById(R.id.video_player_next_button);
		
		loading = (RelativeLayout) findViewById(R.id.loading_layout);

		ctrlLayout = (RelativeLayout) findViewById(R.id.page_player_ctrl_layout);
		playBtn = (ImageButton) findViewById(R.id.page_player_center_play_button);
		playPauseBtn = (ImageButton) findViewById(R.id.page_player_play_pause_button);
		playScreenPauseBtn = (ImageButton) findViewById(R.id.page_playerscreen_play_pause_button);
		favoriteBtn = (ImageButton) findViewById(R.id.page_player_favorite_button);
		shareBtn = (ImageButton) findViewById(R.id.page_player_share_button);
		downloadBtn = (ImageButton) findViewById(R.id.page_player_download_button);
		screenBtn = (ImageButton) findViewById(R.id.page_player_screen_button);
		
		ce_downloadBtn = (ImageButton) findViewById(R.id.ce_page_player_download_button);
		ce_favoriteBtn = (ImageButton) findViewById(R.id.ce_page_player_favorite_button);
		ce_shareBtn = (ImageButton) findViewById(R.id.ce_page_player_share_button);

		currentView = (TextView) findViewById(R.id.page_player_current_textview);
		durationView = (TextView) findViewById(R.id.page_player_duration_textview);
		seekBar = (SeekBar) findViewById(R.id.page_player_seekbar);
		volBar = (VolumeSeekBar) findViewById(R.id.page_player_vol_bar);
		volBtn = (ImageButton) findViewById(R.id.page_player_vol_btn);
		cebianlan = (LinearLayout) findViewById(R.id.page_player_cebianlan_layout);

		surfaceView = (SurfaceView) findViewById(R.id.page_player_surfaceview);
		videoContainer = (LinearLayout) findViewById(R.id.page_player_container);

		thumbView = (ImageView) findViewById(R.id.page_player_thumb_imageview);
		
		state = (RelativeLayout) findViewById(R.id.state);
		streamState = (LinearLayout)findViewById(R.id.streamstate);
		
		 bqbtn = (ImageButton)findViewById(R.id.biaoqing);
		 gqbtn = (ImageButton)findViewById(R.id.gaoqing);
		 // The high-quality button only toggles the state panel in onClick; the radio group drives
		 // the actual stream switch through onCheckedChanged.
		 gqbtn.setOnClickListener(this);
		 bqbtn.setOnClickListener(this);
		 
		 radioGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		 radioGroup.setOnCheckedChangeListener(this);
		 bqradio = (RadioButton)findViewById(R.id.radio0);
		 gqradio = (RadioButton)findViewById(R.id.radio1);
		 
		// init() uses every view found above, so it must run last.
		init();
	}

	public PageVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
	}

	public void setOnPageVideoReadyListener(OnPageVideoReadyListener listener) {
		readyListener = listener;
	}

	public void setOnPageVideoBackListener(OnPageVideoBackListener listener) {
		backClickListener = listener;
	}

	public void setOnPageVideoFullScreenListener(
			OnPageVideoFullScreenListener listener) {
		fsListener = listener;
	}
	
	public void setOnPageVideoShareListener(
			OnPageVideoShareListener listener) {
		shareListener = listener;
	}

	public void setOnPageVideoErrorListener(OnPageVideoErrorListener listener) {
		errorListener = listener;
	}

	public void setOnPageVideoFavoriteListener(
			OnPageVideoFavoriteListener listener) {
		favoriteListener = listener;
	}

	public void setOnPageVideoDownloadListener(
			OnPageVideoDownloadListener listener) {
		downloadListener = listener;
	}

	public void setOnPageVideoCompleteListener(
			OnPageVideoCompleteListener listener) {
		completeListener = listener;
	}

	public void setOnPageVideoListListener(OnPageVideoListListener listener) {
		listListener = listener;
	}
	
	public void setOnPlayingListener(OnPlayingListener listener) {
		playingListener = listener;
	}

	/**
	 * A null URL or a missing view leaves the thumbnail unchanged. A blank URL shows the default
	 * picture, and any other URL goes to the image loader with its display options, both inherited
	 * through ImageLoaderInterface.
	 */
	public void setThumbnail(String url) {
		try {
			if (url != null && thumbView != null) {
				if ("".equals(url.trim())) {
					thumbView.setImageResource(R.drawable.common_list_item_default_img);
				} else {
					
					imageLoader.displayImage(url, thumbView,options);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setCurrentPlay(Content content){
		currentPlaycontent = content;
	}
	
	/**
	 * Without auto play nothing loads yet: the center play button is shown, and a tap on it runs
	 * play(), which loads the stored URL.
	 */
	public void setPlay_Url(String play_url, boolean isAutoPlay){
		this.isAutoPlay = isAutoPlay;
		this.play_url = play_url;
		if(isAutoPlay){
			setPlay(play_url);
		}else {
			playBtn.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Stores the streams and the start position, then either loads now or shows the center play
	 * button. With several streams only the stream named "200k" is loaded, and each match calls
	 * setPlay; a single stream is loaded whatever its name. A null or empty list changes nothing
	 * visible, and exceptions are printed, not thrown.
	 */
	public void setPlayStreams(List<Stream> streamList, int startTime, boolean isAutoPlay) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		try {
			System.out.println("PageVideoPlayer setPlayStreams streamList = " + streamList + ", isAutoPlay = " + isAutoPlay);
			this.startTime = startTime;
			this.isAutoPlay = isAutoPlay;
			this.streams = streamList;
			// Each new stream list gets its own retries.
			retryCount = 3;
			if (streams != null && streams.size() >= 1) {
				if (isAutoPlay) {
					
					if(streams.size() > 1){
						
						if(gqbtn != null && gqradio != null){
							
							gqbtn.setBackgroundResource(R.drawable.bq_lan);
							// If this radio was not yet checked, the group's listener runs
							// onCheckedChanged, which also calls changeStream and so setPlay.
							bqradio.setChecked(true);
						}
						
						for(int i =0; i<streams.size(); i++){
							if(streams.get(i).getDisplayName().equals("200k")){
								setPlay(streams.get(i).getStreamURL());
							}
						}
					}else{
						setPlay(streams.get(0).getStreamURL());
					}
				}else {
					playBtn.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Loads only once the surface exists and the holder callback has fired; before that the call
	 * is dropped, so callers wait for OnPageVideoReadyListener. On Wi-Fi it plays, and on a mobile
	 * network only when the setting allows, otherwise it disables the download buttons. Any other
	 * network type loads nothing.
	 */
	public void setPlay(String playURL){
		try {
			if(surfaceView == null || isHolderPrepared == false){
				return;
			}	
			type = HttpUtils.getNetworkType(getContext());
			if(type == NetworkType.WIFI){
				gotoPlay(playURL);
			}else if(type == NetworkType.MOBILE){
				if(mobilePlayAllowed){
					gotoPlay(playURL);
				}else{
					downloadBtn.setClickable(false);
					ce_downloadBtn.setClickable(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty URL only re-enables the pause buttons. Otherwise the handler gets the URL
	 * with the current auto-play flag, the prepared flag drops until onPrepared, and the spinner
	 * replaces the center play button until setVideoRatio in onPrepared hides it.
	 */
	private void gotoPlay(String playURL) throws IOException {
		playPauseBtn.setClickable(true);
		playScreenPauseBtn.setClickable(true);
		
		System.out.println("PageVideoPlayer setPlay playURL = " + playURL + ", isAutoPlay = " + isAutoPlay);
		
		if (!TextUtils.isEmpty(playURL)) {
			mpHandler.setPlayURL(context, playURL, isAutoPlay);
			isPlayerPrepared = false;
			loading.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);
			
			if (gotoPlayListener != null) {
				gotoPlayListener.onGotoPlay();
			}
		}
	}
	
	public void setGotoPlayListener(OnGotoPlayListener gotoPlayListener) {
		this.gotoPlayListener = gotoPlayListener;
	}

	/**
	 * Wires every button to onClick, the surface to HolderCallback and the player to this class,
	 * and starts in the small-screen layout.
	 */
	private void init() {
		mpHandler = new MediaPlayerHandler();

		setNormalScreen();

		ctrlLayout.setVisibility(View.VISIBLE);
		playBtn.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		playPauseBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.video_player_play_button_selector));
		playScreenPauseBtn.setOnClickListener(this);

		back.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		playPauseBtn.setOnClickListener(this);
		favoriteBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);
		screenBtn.setOnClickListener(this);
		
		ce_favoriteBtn.setOnClickListener(this);
		ce_downloadBtn.setOnClickListener(this);
		ce_shareBtn.setOnClickListener(this);
		
		lastBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		
		volBtn.setOnClickListener(this);

		volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());
		seekBar.setOnSeekBarChangeListener(new OnProgressBarChangeListener());

		videoContainer.setOnClickListener(this);

		setMediaPlayerListener();

		surfaceView.getHolder().addCallback(new HolderCallback());

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// Maps the system music volume onto the bar: 7 of a maximum of 15 with a bar maximum of
		// 100 gives 0.4667, so progress 46. The bar listener is already attached, so this also
		// writes the volume back through setVolume.
		float progress = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volBar.setProgress((int) (volBar.getMax() * progress));
		
		sp = new SharedPreferencesHelper(getContext(),
				"ShiTingHaiNan");
		// A missing preference counts as allowed. On a mobile network without permission, the play
		// and download buttons stop reacting; this is checked only here, so a later network change
		// is seen by setPlay alone.
		mobilePlayAllowed = sp.getBooleanValue("setting_playanddownload_type", true);
		type = HttpUtils.getNetworkType(context);
		if(type == NetworkType.MOBILE && !mobilePlayAllowed){
			playBtn.setClickable(false);
			downloadBtn.setClickable(false);
			ce_downloadBtn.setClickable(false);
		}
	}

	/**
	 * Points the handler at the surface and makes this class the player's listener. Runs again on
	 * every surfaceCreated and surfaceChanged, which also restores the prepared listener that
	 * clear() removes.
	 */
	public void setMediaPlayerListener() {
		mpHandler.setHolder(surfaceView.getHolder());
		mpHandler.getMediaPlayer().setOnCompletionListener(this);
		mpHandler.getMediaPlayer().setOnErrorListener(this);
		mpHandler.getMediaPlayer().setOnPreparedListener(this);
		mpHandler.getMediaPlayer().setOnSeekCompleteListener(this);
	}

	/**
	 * Each id test is separate, so a view matching several fields runs each matching action. The
	 * pause buttons start loading when nothing is prepared yet and toggle playback otherwise.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == back.getId()) {
			setBack();
		}
		
		if(view.getId() == playPauseBtn.getId()){
			if (isPlayerPrepared) {
				setPlayPause();
			}else {
				play();
			}
		}
		
		if(view.getId() == playBtn.getId()){
			play();
		}
		
		if(view.getId() == playScreenPauseBtn.getId()){
			if (isPlayerPrepared) {
				setPlayPause();
			}else {
				play();
			}
		}
		
		if(view.getId() == volBtn.getId()){
			setMute();
		}

		if(view.getId() == shareBtn.getId()){
			setShare();
		}
		if(view.getId() == favoriteBtn.getId()){
			setFavorite();
		}
		if(view.getId() == downloadBtn.getId()){
			setDownload();
		}
		if(view.getId() == screenBtn.getId()){
			setSwitchScreen();
		}

		if(view.getId() == ce_shareBtn.getId()){
			setShare();
		}
		if(view.getId() == ce_favoriteBtn.getId()){
			setFavorite();
		}
		if(view.getId() == ce_downloadBtn.getId()){
			setDownload();
		}
		
		if(view.getId() == backBtn.getId()){
			setBack();
		}
		if(view.getId() == lastBtn.getId()){
			setLast();
		}
		if(view.getId() == nextBtn.getId()){
			setNext();
		}
		// Toggles the state panel's visibility; both branches flip isstateshow.
		if(view.getId() == gqbtn.getId()){
			
			if(isstateshow){
				state.setVisibility(View.GONE);
				isstateshow = !isstateshow?true:false;
			}else{
				
				state.setVisibility(View.VISIBLE);
				isstateshow = !isstateshow?true:false;
			}
		}
	}

	/**
	 * On the first tap with auto play off, switches auto play on, loads the first stream or else
	 * the single URL, and hides the thumbnail; with auto play already on, it only toggles pause. A
	 * null URL with no streams just hides the spinner.
	 */
	private void play() {
		if (isAutoPlay) {
			setPlayPause();
		}else {
			isAutoPlay = true;
			if (streams != null && streams.size() > 0) {
				setPlay(streams.get(0).getStreamURL());
			}else {
				if (play_url == null) {
					loading.setVisibility(View.GONE);
					return;
				}
				setPlay(play_url);
			}
			thumbView.setVisibility(View.GONE);
		}
	}

	/**
	 * Decides by the player itself: if it is playing and prepared it pauses, otherwise it starts,
	 * which also covers a stream that is still loading. Starting shows the spinner until a playing
	 * tick of the state timer hides it, and a pending startTime is applied once.
	 */
	private void setPlayPause() {
		if (isHolderPrepared) {
			if (mpHandler.isPlaying() && isPlayerPrepared) {
				playPauseBtn.setBackgroundResource(R.drawable.play);
				playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_play_icon);
				mpHandler.pause();
				thumbView.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				
			} else {
				playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_pause_icon);
				playPauseBtn.setBackgroundResource(R.drawable.pause);
				mpHandler.start();
				thumbView.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				
				if(startTime > 0){
					mpHandler.seekTo(startTime);
					startTime = 0;
				}
			}
		}
	}

	/**
	 * Only tells fsListener; the layout changes only when the caller then calls setFullScreen or
	 * setNormalScreen.
	 */
	private void setSwitchScreen() {
		try {
			if (fsListener != null) {
				fsListener.onFullScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the small play/pause button for the on-screen one, shows the title, volume and side
	 * controls, and fades the bars to alpha 60 of 255. The stream switcher is offered only with
	 * more than one stream, and the surface is refitted to this view's layout size.
	 */
	public void setFullScreen() {
		isFullScreen = true;
		if(streams != null && streams.size() > 1){
			streamState.setVisibility(View.VISIBLE);
		}
		back.setVisibility(View.GONE);
		playScreenPauseBtn.setVisibility(View.VISIBLE);
		playPauseBtn.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.getBackground().setAlpha(60);
		bottomBar.getBackground().setAlpha(60);
		volBar.setVisibility(View.VISIBLE);
		volBtn.setVisibility(View.VISIBLE);
		cebianlan.setVisibility(View.VISIBLE);
		shareBtn.setVisibility(View.GONE);
		favoriteBtn.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.GONE);
		
		
		screenBtn.setBackgroundResource(R.drawable.video_player_screen_icon_press);
		
		if (getLayoutParams() != null) {
			setVideoRatio(this.getLayoutParams().width,this.getLayoutParams().height);
		}
	}

	/**
	 * The reverse of setFullScreen: bars at alpha 200, the state panel and the switcher hidden,
	 * and the share and download buttons restored only if their flags say so.
	 */
	@SuppressLint("NewApi")
	public void setNormalScreen() {
		isFullScreen = false;
		streamState.setVisibility(View.GONE);
		state.setVisibility(View.GONE);
		titleBar.getBackground().setAlpha(200);
		bottomBar.getBackground().setAlpha(200);
		back.setVisibility(View.VISIBLE);
		playPauseBtn.setVisibility(View.VISIBLE);
		playScreenPauseBtn.setVisibility(View.GONE);
		favoriteBtn.setVisibility(View.VISIBLE);
		if(isDownloadShow){
		downloadBtn.setVisibility(View.VISIBLE);
		downloadBtn.setBackground(getResources().getDrawable(
				R.drawable.video_player_download_button_selector));
		}
		if(isShareShow){
			shareBtn.setVisibility(View.VISIBLE);
		}
		screenBtn.setBackgroundResource(R.drawable.video_player_screen_button_selector);

		titleBar.setVisibility(View.GONE);
		volBar.setVisibility(View.GONE);
		volBtn.setVisibility(View.GONE);
		cebianlan.setVisibility(View.GONE);
		if (getLayoutParams() != null) {
			setVideoRatio(this.getLayoutParams().width,this.getLayoutParams().height);
		}
	}

	/**
	 * Flips the mute flag, swaps the icon and applies the volume; the catch block repeats the same
	 * icon and volume steps.
	 */
	protected void setMute() {
		try {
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
			if (isMute) {
				volBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.video_player_mute_button_selector));
			} else {
				volBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.video_player_volume_button_selector));
			}

			setVolume();
		}
	}

	/**
	 * Muted sets the music stream to 0. Otherwise the bar position is scaled to the stream's
	 * maximum, e.g. 50 of 100 with a maximum of 15 gives 7.5, truncated to 7. Unmuting restores
	 * the bar's level, since muting never moves the bar.
	 */
	protected void setVolume() {
		try {
			if (audioManager != null) {
				int vol = 0;
				if (!isMute) {
					vol = (int) (((float) volBar.getProgress() / (float) volBar
							.getMax()) * audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol,
						AudioManager.FLAG_VIBRATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each of these forwarders calls its listener and does nothing when none is set.
	 */
	private void setBack() {
		if (backClickListener != null) {
			backClickListener.onBackClick();
		}
	}

	private void setShare() {
		if (shareListener != null) {
			shareListener.onShare();
		}
	}
	
	private void setFavorite() {
		if (favoriteListener != null) {
			favoriteListener.onFavorite();
		}
	}

	private void setDownload() {
		if (downloadListener != null) {
			downloadListener.onDownload();
		}
	}
	
	protected void setLast() {
		if (listListener != null) {
			listListener.onLast();
		}
	}

	protected void setNext() {
		if (listListener != null) {
			listListener.onNext();
		}
	}

	/**
	 * Stops both timers and their tasks, stops a playing, prepared player and shows the thumbnail
	 * again. It also detaches the prepared listener, so a stream still loading will not restart
	 * the timers until setMediaPlayerListener reattaches it.
	 */
	public void clear() {
		try {
			if (hideBackTask != null) {
				hideBackTask.cancel();
				hideBackTask = null;
			}
			if (ctrlTimer != null) {
				ctrlTimer.cancel();
				ctrlTimer.purge();
				ctrlTimer = null;
			}
			
			if (stateTimerTask != null) {
				stateTimerTask.cancel();
				stateTimerTask = null;
			}
			if (stateTimer != null) {
				stateTimer.cancel();
				stateTimer.purge();
				stateTimer = null;
			}
			
			if (mpHandler.isPlaying() && isPlayerPrepared) {
				mpHandler.stop();
			}
			thumbView.setVisibility(View.VISIBLE);
			
			mpHandler.getMediaPlayer().setOnPreparedListener(null);
			isPlayerPrepared = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a prepared player can seek; the spinner shows until onSeekComplete hides it and
	 * restarts playback.
	 */
	private void setSeek(int seekTime) {
		if (isPlayerPrepared) {
			mpHandler.seekTo(seekTime);
			if (loading != null) {
				loading.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setCurrentText(String currentTime) {
		currentView.setText(currentTime);
	}

	/**
	 * Prefixed with a slash so the two text views read as current/total.
	 */
	private void setDurationText(String durationTime) {
		durationView.setText("/" + durationTime);
	}

	/**
	 * Marks the player ready, resets both play icons, starts the 3-second control hiding and the
	 * 1-second state timer, and sizes the surface to the video. Playback starts here only when the
	 * handler was given auto play; otherwise the user starts it. The size listener refits the
	 * surface when the stream reports new dimensions.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		System.out.println("PageVideoPlayer onPrepared MediaPlayer就绪 !!!!!!!!!!!!!!!!!!!");
		isPlayerPrepared = true;
		mpHandler.setPrepared();
		playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
		playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_play_button_selector));
		
		initHideBackLayout();
		initStateTimer();
		
		setVideoRatio(this.getWidth(), this.getHeight());
		
		if(mpHandler.getIsAutoPlay()){
			thumbView.setVisibility(View.GONE);
			mpHandler.start();
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width,
												int height) {
					try {
						setVideoRatio(getWidth(), getHeight());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Ignored unless a stream was prepared. Shows the play icons and tells completeListener, and
	 * in full screen it also fires the back listener.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (isPlayerPrepared) {
			System.out.println("PageVideoPlayer onCompletion");
			
			playBtn.setVisibility(View.GONE);
			playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.video_playerscreen_play_button_selector));

			playPauseBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.video_player_play_button_selector));

			if (completeListener != null && isPlayerPrepared) {
				completeListener.onComplete();
			}
			if (isFullScreen) {
				setBack();
			}
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		System.out.println("PageVideoPlayer onError");
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		thumbView.setVisibility(View.GONE);
		
		if (errorListener != null) {
			errorListener.onError();
		}
		
		// The retry starts once the reset has finished, in ResetTask.onPostExecute.
		if (mpHandler != null) {
			new ResetTask().execute();
		}
		return false;
	}
	
	/**
	 * Main-stream retries left; setPlayStreams sets it back to 3 for each new list.
	 */
	private int retryCount = 3;
	// Retries the main stream a few times, then falls back to the standby stream once; after
	// that an error leaves the player stopped until a new stream list is set.
	private void autoSwitchStandbyStream(){
		if(streams == null || streams.isEmpty()){
			return;
		}
		// With 3, the first three errors reload the main stream, leaving 2, 1 and 0. The fourth
		// loads the standby URL and drops the count to -1, and later errors match neither branch.
		if(retryCount > 0){
			Log.i("View","重试次数:"+retryCount);
			setPlay(streams.get(0).getStreamURL());
			retryCount--;
		}else if(retryCount == 0){
			String url = streams.get(0).getStandbyStreamURL();
			Log.i("View","加载备播流"+url);
			setPlay(url);
			retryCount--;
		}
		
	}
	

	/**
	 * Fits the video into w by h without cropping: the dimension that fills the view becomes -1,
	 * which is MATCH_PARENT, and the other is scaled. The player's size is used, and a 0 value, as
	 * before the video size is known, falls back to w or h.
	 */
	public void setVideoRatio(int w, int h) {
		try {
			if (mpHandler  == null) {
				videoWidth = w;
				videoHeight = h;
			}else {
				videoWidth = mpHandler.getVideoWidth();
				videoHeight = mpHandler.getVideoHeight();
				loading.setVisibility(View.GONE);
			}
			
			if (videoWidth == 0) {
				videoWidth = w;
			}
			if (videoHeight == 0) {
				videoHeight = h;
			}
			surfaceView.getHolder().setFixedSize(w, h);
			
			float videoRatio = (float) videoWidth / videoHeight;
			float viewRatio = (float) w / h;
			// A 1920x800 video in a 1080x600 view gives 2.4 > 1.8, so height = 800*1080/1920 = 450
			// and the width fills. A 1280x720 video there gives 1.78 < 1.8, so width =
			// 600*1280/720 = 1066 and the height fills.
			if (videoRatio > viewRatio) {
				videoHeight = (int) (((float) videoHeight * w) / videoWidth);
				videoWidth = -1;
			} else {
				videoWidth = (int) (((float) h * videoWidth) / videoHeight);
				videoHeight = -1;
			}
			
			System.out.println("PageVideoPlayer setVideoRatio final videoWidth = " + videoWidth + ", videoHeight = " + videoHeight);
			
			// The surface must have LinearLayout parameters; a failed cast ends in the catch and
			// leaves the old size.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView
					.getLayoutParams();
			params.width = videoWidth;
			params.height = videoHeight;
			params.gravity = Gravity.CENTER;
			surfaceView.setLayoutParams(params);
			surfaceView.getHolder().setSizeFromLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts playback after every completed seek, so a seek while paused also resumes the video.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		System.out.println("PageVideoPlayer onSeekComplete");
		if (isPlayerPrepared && loading != null) {
			loading.setVisibility(View.GONE);
			thumbView.setVisibility(View.GONE);
			mpHandler.start();
		}
	}

	/**
	 * Starts only a prepared player; before prepare it does nothing.
	 */
	public void resume() {
		if (isPlayerPrepared) {
			mpHandler.start();
		}
	}
	/**
	 * 初始化当前的播放的状态
	 */
	private void initStateTimer() {
		// The Handler binds to the looper of the thread running onPrepared, so the UI updates
		// below run there and not on the Timer thread.
		stateHandler = new Handler() {

			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				try {
					if (mpHandler.isPlaying() && isPlayerPrepared) {
						if (playingListener != null) {	
							playingListener.onPlaying();
						}
						playBtn.setVisibility(View.GONE);
						playPauseBtn.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.video_player_pause_button_selector));

						playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.video_playerscreen_pause_button_selector));

						if (!isDragging) {
							// The saved start position is applied on the first playing tick, which
							// covers auto-played streams that never pass through setPlayPause.
							if (startTime > 0) {
								mpHandler.seekTo(startTime);
								startTime = 0;
							}
							setCurrentText(TimeHandler.getHHMMSS(mpHandler.getCurrentPosition() / 1000));
							setDurationText(TimeHandler.getHHMMSS(mpHandler.getDuration() / 1000));

							// E.g. 30000 ms of 120000 with a bar maximum of 100 gives progress 25.
							float floatProgress = (float) mpHandler.getCurrentPosition()/ (float) mpHandler.getDuration()* (float) seekBar.getMax();

							seekBar.setProgress((int) floatProgress);
							loading.setVisibility(View.GONE);
							thumbView.setVisibility(View.GONE);
							
						}
					} else {
						// Paused, stopped or still loading: show the play icons.
						playPauseBtn.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.video_player_play_button_selector));
						playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.video_playerscreen_play_button_selector));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		// A prepare after a stream change or retry replaces the timer, so the previous one is
		// cancelled first; clear() cancels the current one.
		if (stateTimer != null) {
			stateTimer.cancel();
		}
		stateTimerTask = new StateTimerTask();
		stateTimer = new Timer();
		// Ticks every 1000 ms from now.
		stateTimer.schedule(stateTimerTask, 0, 1000);
		
		// Live channels send one statistics request per prepare, so each retry or stream switch
		// sends another.
		if(isLive == 1){
			liveStatisticsMethod();
		}
	}

	/**
	 * Replaces the container's click listener with one that handles double taps and shows the
	 * controls; the first hide fires 3000 ms after prepare.
	 */
	private void initHideBackLayout() {
		videoContainer.setOnClickListener(new OnContainerClickListener());

		ctrlHandler = new Handler() {

			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				try {
					if (ctrlLayout != null) {

						// Hiding also ends the timer; a tap on the container starts a new one.
						if (ctrlTimer != null) {
							ctrlTimer.cancel();
							ctrlTimer = null;
						}
						ctrlLayout.setVisibility(View.GONE);
						super.handleMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		startTimer();
	}

	/**
	 * One-shot: HideBackTask fires once, 3000 ms from now.
	 */
	private void startTimer() {
		hideBackTask = new HideBackTask();
		ctrlTimer = new Timer();
		ctrlTimer.schedule(hideBackTask, 3000);
	}

	/**
	 * Two taps within 500 ms switch the screen mode. Every tap shows the controls and restarts the
	 * 3-second hide, unless the center play button is showing.
	 */
	class OnContainerClickListener implements View.OnClickListener {
		private long lastClickTime = 0;
		@Override
		public void onClick(View v) {
			try {
				long clickTime = System.currentTimeMillis();
				if (clickTime - lastClickTime < 500) {
					setSwitchScreen();
				}
				// Every tap's time is stored, so a third quick tap toggles again: taps at 0, 300
				// and 600 ms give two switches.
				lastClickTime = clickTime;
				
				if (ctrlLayout != null
						&& playBtn.getVisibility() != View.VISIBLE) {

					if (ctrlTimer != null) {
						ctrlTimer.cancel();
						ctrlTimer = null;
					}
					ctrlLayout.setVisibility(View.VISIBLE);
					startTimer();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds the player to the surface once it exists and tells the caller that loading can begin.
	 */
	class HolderCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			System.out.println("PageVideoPlayer SurfaceHolder changed");
			setMediaPlayerListener();
		}

		/**
		 * Nothing is undone here, so isHolderPrepared stays true after the surface is gone.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println("PageVideoPlayer SurfaceHolder created");
			setMediaPlayerListener();
			// The flag is set after the player is relisted, then readyListener learns that setPlay
			// can now load.
			isHolderPrepared = true;
			if (readyListener != null) {
				readyListener.onReady();
			}
		}
	}

	/**
	 * Only the release seeks; moving the thumb during a drag just pauses the state timer's updates
	 * of the bar.
	 */
	class OnProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isDragging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isDragging = false;
			float percent = (float) seekBar.getProgress()
					/ (float) seekBar.getMax();
			// E.g. progress 60 of 100 in a 200000 ms video seeks to 120000 ms.
			int seekTime = (int) (mpHandler.getDuration() * percent);
			setSeek(seekTime);
		}
	}
	
	class ResetTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			if (mpHandler != null) {
				mpHandler.reset();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			autoSwitchStandbyStream();
		}
	}
	
	/**
	 * Every bar change, by the user or by code as in init, rewrites the system music volume
	 * through setVolume.
	 */
	class OnVolBarChangeListener implements SeekBar.OnSeekBarChangeListener {
 
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			setVolume();
		}
 
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
 
		}
 
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
 
		}
	}

	/**
	 * Runs on the Timer's thread, so it only posts an empty message and ctrlHandler does the
	 * hiding.
	 */
	class HideBackTask extends TimerTask {
		@Override
		public void run() {
			try {
				Message message = ctrlHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the Timer's thread and posts an empty message each second; stateHandler does the UI
	 * work.
	 */
	class StateTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				Message message = stateHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callback interfaces; each has a setter above and is called only when one is set.
	 */
	public interface OnPageVideoReadyListener {
		public void onReady();
	}

	public interface OnPageVideoBackListener {
		public void onBackClick();
	}

	public interface OnPageVideoFullScreenListener {
		public void onFullScreen();
	}
	
	public interface OnPageVideoShareListener {
		public void onShare();
	}

	public interface OnPageVideoErrorListener {
		public void onError();
	}

	public interface OnPageVideoFavoriteListener {
		public void onFavorite();
	}
	
	public interface OnPageVideoDownloadListener {
		public void onDownload();
	}

	public interface OnPageVideoCompleteListener {
		public void onComplete();
	}

	/**
	 * onLast and onNext come from the last and next buttons.
	 */
	public interface OnPageVideoListListener {
		public void onLast();

		public void onNext();
	}

	public interface OnGotoPlayListener {
		public void onGotoPlay();
	}
	
	public interface OnPlayingListener {
		public void onPlaying();
	}

	public ImageButton getCeFavoriteBtn() {
		return ce_favoriteBtn;
	}
	
	public ImageButton getFavoriteBtn() {
		return favoriteBtn;
	}
	
	public ImageButton getDownLoadBtn() {
		return downloadBtn;
	}
	
	public ImageButton getCebianDownLoadBtn() {
		return ce_downloadBtn;
	}
	
	/**
	 * Replaces only the field; the new button gets no click listener here, and onClick matches it
	 * by id.
	 */
	public void setFavoriteBtn(ImageButton favoriteBtn) {
		this.favoriteBtn = favoriteBtn;
	}
	
	public void showSeekBar() {
		if (seekBar != null) {
			seekBar.setVisibility(View.VISIBLE);
		}
	}
	
	public void showDownloadBtn() {
		if (downloadBtn != null) {
			downloadBtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Shows the button whatever the argument; the argument only decides whether setNormalScreen
	 * shows it again.
	 */
	public void showShareBtn(boolean isshow) {
		if (shareBtn != null) {
			isShareShow = isshow;
			shareBtn.setVisibility(View.VISIBLE);
		}
	}
	public void showScreenBtn() {
		if (screenBtn != null) {
			screenBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Read later by setNormalScreen; the button is not changed now.
	 */
	public void setDownbtnShow(boolean isShow){
		this.isDownloadShow = isShow;
	}
	
	public void setTitleText(String title){
		if(titleView != null){
			titleView.setText(title);
		}
	}
	
	public int getCurrentPosition(){
		return mpHandler.getCurrentPosition();
	}
	
	/**
	 * True once the surface has been created, meaning setPlay can load.
	 */
	public boolean getReady(){
		return isHolderPrepared;
	}
	
	/**
	 * Unlike setPlayPause, it leaves the icons for the next state tick to update.
	 */
	public void pause(){
		if (isPlayerPrepared) {
			mpHandler.pause();
		}
	}
	
	/**
	 * Uses the shared playlist position: index 0 of 3 shows only next, 1 shows both, 2 shows only
	 * last; an empty list hides both.
	 */
	public void switchLastNextButton(){
		
		int listIndex = VideoPlaylistHandler.getCurrentIndex();
		int total = VideoPlaylistHandler.getSize();
		if (total == 0) {
			nextBtn.setVisibility(View.GONE);
			lastBtn.setVisibility(View.GONE);
		}else {
			if (listIndex < total-1) {
				nextBtn.setVisibility(View.VISIBLE);
			}else {
				nextBtn.setVisibility(View.GONE);
			}
			if (listIndex > 0) {
				lastBtn.setVisibility(View.VISIBLE);
			}else {
				lastBtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * A null label keeps the button's current text.
	 */
	public void setLastLabel(String label) {
		lastLabel = label;
		if (lastBtn != null && lastLabel != null) {
			lastBtn.setText(lastLabel);
		}
	}
	
	public void setNextLabel(String label) {
		nextLabel = label;
		if (nextBtn != null && nextLabel != null) {
			nextBtn.setText(nextLabel);
		}
	}

	/**
	 * Colors the chosen option, sets auto play so the new stream starts once prepared, and loads
	 * it.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == bqradio.getId()){
			gqbtn.setBackgroundResource(R.drawable.bq_lan);
			bqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqradio.setTextColor(getResources().getColor(R.color.bqhui));
		}else if(checkedId == gqradio.getId()){
			
			bqradio.setTextColor(getResources().getColor(R.color.bqhui));
			gqradio.setTextColor(getResources().getColor(R.color.bqlan));
			
			gqbtn.setBackgroundResource(R.drawable.gq_lan);
		}
		isAutoPlay = true;
		changeStream(checkedId);
		
	}
	
	/**
	 * "200k" selects the standard stream; any other display name counts as high quality, and the
	 * last match wins. The stream loads through setPlay, so only with the surface ready and on a
	 * network the settings allow. If nothing matches, playStream stays null, gotoPlay ignores it,
	 * and a playing stream is left paused.
	 */
	public void changeStream(int id){

		String playStream = null;
		if(id == bqradio.getId()){
			// The stream list must be non-null here, or the lookup throws before any stream loads.
			for(int i =0; i<streams.size(); i++){
				if(streams.get(i).getDisplayName().equals("200k")){
					
					playStream = streams.get(i).getStreamURL();
				}
			}
		}else if(id == gqradio.getId()){
			for(int i =0; i<streams.size(); i++){
				if(!streams.get(i).getDisplayName().equals("200k")){
					playStream = streams.get(i).getStreamURL();
				}
			}
		}
		if(mpHandler != null){
			
			try {
				System.out.println("===============playStream"+playStream);
				// The position is saved as startTime, so the new stream jumps there on its first
				// start.
				if(mpHandler.isPlaying()){
					startTime = mpHandler.getCurrentPosition();
				
					
					mpHandler.pause();
				
				}
					setPlay(playStream);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * An islive value of 1 makes each prepare send the live statistics report for channelid.
	 */
	public void setChannelId(String channelid, int islive){
		channelId = channelid;
		isLive = islive;
	}

	/**
	 * Each call starts a new task and overwrites the field; earlier tasks are not cancelled.
	 */
	public void liveStatisticsMethod(){
		liveStatisticsTask = new StatisticsTask();
		liveStatisticsTask.execute();
		
	}

	private StatisticsTask liveStatisticsTask;

	class StatisticsTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			try {
				String url = "http://app.example:8080/mms/reportDataCollectMgr/sendLiveProgramData.jspa?channelId="+channelId+"&channelType=1&terminalType=122160119&videoType=MOBILE";
					HttpUtils.requestGet(url);
			} catch (Exception e) {
			}
			return null;
		}}
	
}
