/*
 * Moves the thumb drawable directly to a fraction of the track, without going through progress.
 */
package com.torvevo.hainan.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 音量条：可以单独设置滑块的位置
 */
public class VolumeSeekBar extends SeekBar {

	public VolumeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 把滑块放在可移动宽度的 scale 处；gap 为 Integer.MIN_VALUE 时上下位置不变，否则为滑块的上边。
	 */
	public void setThumbPos(float scale, int gap) {
		Drawable thumb = getThumb();
		int thumbWidth = thumb.getIntrinsicWidth();
		// With width 300, paddings of 20, a thumb of 40 and an offset of 10, available is 240, so
		// scale 0.5 puts the left edge at 120.
		int available = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth + getThumbOffset() * 2;
		int left = (int) (scale * available);
		Rect bounds = thumb.getBounds();
		int top = gap == Integer.MIN_VALUE ? bounds.top : gap;
		int bottom = gap == Integer.MIN_VALUE ? bounds.bottom : gap + thumb.getIntrinsicHeight();
		thumb.setBounds(left, top, left + thumbWidth, bottom);
		// Redraws so that the new bounds appear.
		invalidate();
	}
}
