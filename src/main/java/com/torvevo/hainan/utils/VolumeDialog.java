/*
 * Shows a seek bar bound to the music stream. Its range and start position come from AudioManager,
 * and only user drags change the volume.
 */
package com.torvevo.hainan.utils;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.SeekBar;

import com.torvevo.hainan.R;

/**
 * 调节媒体音量的对话框
 */
public class VolumeDialog extends Dialog {

	public VolumeDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_volume);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) findViewById(R.id.dialog_volume_bar);
		// The max matches the stream's own number of steps, so progress maps directly to a volume
		// index.
		bar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		bar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Skipping non-user changes stops the setProgress call above from writing the
				// volume back; flag 0 shows no system volume UI.
				if (fromUser) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}
