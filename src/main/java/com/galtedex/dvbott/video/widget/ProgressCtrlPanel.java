/*
 * Groups a playback status icon, a seek bar and a duration label, and exposes them to callers
 * through getters.
 */
package com.galtedex.dvbott.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

/**
 * Playback progress panel: play status icon, seek bar and duration text.
 */
public class ProgressCtrlPanel extends LinearLayout
{
	@SuppressWarnings(
	{ "unused", "hiding" })
	private static final String TAG = "VolumePanel";

	private ImageView mPlayStatus;

	private SeekBar mPlayBar;

	private TextView mMovieDuration;

	/**
	 * Only the XML-inflation constructor exists, so the panel is built from a layout file.
	 */
	public ProgressCtrlPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// The children are looked up once inflation finishes, so every getter returns null before
		// then.
		mPlayStatus = (ImageView) findViewById(R.id.play_status);
		mPlayBar = (SeekBar) findViewById(R.id.seekBar1);
		mMovieDuration = (TextView) findViewById(R.id.movie_duration_new);
	}

	/**
	 * The returned views belong to the panel; callers update them directly.
	 */
	public ImageView getPlayStatusView()
	{
		return mPlayStatus;
	}

	public SeekBar getPlayBarView()
	{
		return mPlayBar;
	}

	public TextView getMovieDurationView()
	{
		return mMovieDuration;
	}

}
