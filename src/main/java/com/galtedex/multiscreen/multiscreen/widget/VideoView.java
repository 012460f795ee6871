/*
 * Plain subclass of the platform VideoView with both standard constructors, so it can be built in
 * code or inflated from layout XML; it also stores a buffering indicator view.
 */
package com.galtedex.multiscreen.multiscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 摸摸看播放设备画面的视频流(udp://或http://地址)的视图。
 */
public class VideoView extends android.widget.VideoView {

	private View mBufferingIndicator;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 缓冲时显示的视图，null为不显示 */
	public void setMediaBufferingIndicator(View indicator) {
		mBufferingIndicator = indicator;
	}
}
