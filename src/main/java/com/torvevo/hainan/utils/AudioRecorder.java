/*
 * Records microphone audio to an AMR file on external storage and plays recordings back with an
 * animated icon. While recording, a full-screen dialog shows a running chronometer. startSound()
 * sets the state to recording, shows the dialog, starts the MediaRecorder and the chronometer, and
 * starts a background thread that adds 0.2 to recordTime every 200 ms while the state stays
 * recording. finishSound() then stops all of it and returns the file path, or null when the take
 * is shorter than one second. recordState and recordTime are volatile because that counting thread
 * shares them with the UI thread.
 */
package com.torvevo.hainan.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hainan.R;

import java.io.File;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class AudioRecorder {
	/**
	 * Concatenated straight onto the external storage directory in generateFilePath, so both
	 * slashes are needed.
	 */
	public static final String VOICE_DIR = "/ShiTingHaiNan/voice/";
	private AnimationDrawable voiceAnimation;
	private TextView textTime;
	private Context mContext;
	private MediaRecorder recorder;
	private MediaPlayer player;
	/**
	 * Only RECORD_ING keeps timeRunnable's loop running; switching to either other value ends it
	 * on its next check.
	 */
	public final static int RECORD_NO = 0;
	public final static int RECORD_ING = 1;
	public final static int RECORD_ED = 2;
	/**
	 * Passed to setAudioSamplingRate; AMR narrowband audio is sampled at 8 kHz.
	 */
	public final static int sampleRateInHz = 8000;
	@SuppressWarnings("unused")
	private Thread recordThread;
	/**
	 * Seconds counted in 0.2 steps; the display truncates it with (int), so 3.8 shows as 3".
	 */
	private volatile float recordTime = 0.0f;
	private Dialog dialog;

	private Chronometer timer;
	/**
	 * Compared only against msg.what in handler: MAX_TIME runs complete(), while MIN_TIME does
	 * nothing.
	 */
	public final static int MAX_TIME = 0;
	public final static int MIN_TIME = 1;
	private volatile int recordState = RECORD_NO;
	private String filePath;

	public AudioRecorder(Context mContext, TextView text) {
		this.mContext = mContext;
		this.textTime = text;
	}

	public void startSound() {
		// The state must be RECORD_ING before timeThread() starts, otherwise the counting loop
		// exits at once; showVoiceDialog must come before startTimer because it is what assigns
		// timer.
		recordState = RECORD_ING;
		showVoiceDialog(mContext);
		try {
			start();
			startTimer();
			timeThread();
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing is recording, so the dialog closes and finishSound() returns no path.
			recordState = RECORD_NO;
			dialog.dismiss();
		}
	}

	/**
	 * Acts only while recording, so a second call returns null. Setting RECORD_ED also ends the
	 * counting loop. For example, with recordTime 2.4 the text becomes 2" and the path is
	 * returned; with 0.6 a warning toast shows, the state returns to RECORD_NO and null is
	 * returned.
	 */
	public String finishSound() {
		stopTimer();
		if (recordState == RECORD_ING) {
			recordState = RECORD_ED;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// stop() sets recorder to null, so once one stop() has run, the later calls do
			// nothing.
			if (recordTime > 0) {
				stop();
			}

			if (recordTime < 1) {
				stop();
				showWarnToast(mContext);
				recordState = RECORD_NO;
			} else {
				if (textTime != null) {
				  textTime.setText((int) recordTime + "\"");
				}
				stop();
				return filePath;
			}
		}
		return null;
	}

	private String generateFilePath() {
		return Environment.getExternalStorageDirectory() + VOICE_DIR+ "voice_"
				+ Utils.formatData(new Date(),"yyyyMMdd_HHmmss") + ".amr";
	}

	public void start() {
		filePath = generateFilePath();
		File file = new File(filePath);
		File parentFile = file.getParentFile();
		// Creates the folder on first use so the path given to setOutputFile has a parent.
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		// A recorder is built only when none exists. If prepare() or start() fails, it is released
		// and set to null so the next call builds a fresh one, and the failure goes to the caller.
		if (recorder == null) {
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: audio source, then output format, then encoder, all
			// before prepare().
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setAudioSamplingRate(sampleRateInHz);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			try {
				recorder.prepare();
				recorder.start();
			} catch (Exception e) {
				recorder.reset();
				recorder.release();
				recorder = null;
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * MediaRecorder.stop() throws a RuntimeException when no valid audio was captured; that
	 * exception is printed and not passed on.
	 */
	public void stop() {
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.reset();
				recorder.release();
				recorder = null;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call creates a new player in the field, and prepare() runs synchronously. The icon
	 * animates until the completion listener or a failure resets its background.
	 */
	public void play(Context ctx, String path, final ImageView playIcon) {
		try {
			player = new MediaPlayer();
			AudioManager audioManager = (AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setSpeakerphoneOn(true);
			player.setDataSource(path);
			player.prepare();
			player.start();
			setVoiceBackground(playIcon, true);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					setVoiceBackground(playIcon, false);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			setVoiceBackground(playIcon, false);
		}
	}

	/**
	 * Acts only on the most recently created player.
	 */
	public void stopPlay() {
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * The voice_from_play resource must be an AnimationDrawable, or the cast throws a
	 * ClassCastException.
	 */
	public void setVoiceBackground(ImageView img, boolean isPlaying) {
		if (isPlaying) {
			img.setBackgroundResource(R.drawable.voice_from_play);
			voiceAnimation = (AnimationDrawable) img.getBackground();
			voiceAnimation.start();
		} else {
			img.setBackgroundResource(R.drawable.chatfrom_bg_selector);
		}
	}

	/**
	 * Static so that callers without a recorder can use it. It shows a centered toast with the
	 * "too short" image above white text.
	 */
	public static void showWarnToast(Context context) {
		Toast toast = new Toast(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 10, 20, 10);

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.voice_to_short);
		TextView mTv = new TextView(context);
		mTv.setText("时间太短   录音失败");
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);
		linearLayout.addView(imageView);
		linearLayout.addView(mTv);
		mTv.setGravity(Gravity.CENTER);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 显示Dialog
	private void showVoiceDialog(Context context) {
		// Each call builds a new dialog. It is not cancelable, so the back key cannot close it;
		// only finishSound, complete or a failed start dismisses it.
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.record_time_dialog);
		timer = ((Chronometer) dialog.findViewById(R.id.chronometer));
		dialog.show();

	}

	// 开始计时器
	private void startTimer() {
		// Sets the base to now so the chronometer counts from 00:00.
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
	}

	// 结束计时器
	private void stopTimer() {
		if (timer != null) {
			timer.stop();
			timer.setBase(SystemClock.elapsedRealtime());
			// Cleared so that a repeat stopTimer does nothing; a later startTimer therefore needs
			// a new showVoiceDialog first.
			timer = null;
		}
	}

	/**
	 * Resets to zero, then adds 0.2 after each 200 ms sleep, so five passes give about one second.
	 * An interrupt is printed and the loop keeps going.
	 */
	private Runnable timeRunnable = new Runnable() {
		public void run() {
			recordTime = 0.0f;
			while (recordState == RECORD_ING) {
				try {
					Thread.sleep(200);
					recordTime += 0.2;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void timeThread() {
		recordThread = new Thread(timeRunnable);
		recordThread.start();
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that built this
	 * recorder.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MAX_TIME:
				complete();
				break;
			case MIN_TIME:
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Works like finishSound, but stops the recorder once before checking the length, leaves the
	 * chronometer running and returns nothing.
	 */
	private void complete() {
		if (recordState == RECORD_ING) {
			recordState = RECORD_ED;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			stop();
			if (recordTime < 1) {
				showWarnToast(mContext);
				recordState = RECORD_NO;
			} else {
				if (textTime != null) {
				    textTime.setText((int) recordTime + "\"");
				}
			}
		}
	}
}
