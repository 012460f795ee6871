/*
 * Lets listeners receive this subclass rather than the platform SeekBar.
 * setOnSeekBarChangeListener wraps the given listener in a platform listener, which forwards each
 * of the three callbacks with SeekBar.this in place of the platform argument.
 */
package com.galtedex.dvbott.video.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The volume bar of the player screens. Its listener gets this bar itself (not an
 * android.widget.SeekBar) in each callback.
 */
public class SeekBar extends android.widget.SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekBar seekBar);

		void onStopTrackingTouch(SeekBar seekBar);
	}

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
		// A null listener clears the platform listener instead of being wrapped, so no callback is
		// sent to a null listener.
		super.setOnSeekBarChangeListener(listener == null ? null : new android.widget.SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
				listener.onProgressChanged(SeekBar.this, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
				listener.onStartTrackingTouch(SeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
				listener.onStopTrackingTouch(SeekBar.this);
			}
		});
	}
}
