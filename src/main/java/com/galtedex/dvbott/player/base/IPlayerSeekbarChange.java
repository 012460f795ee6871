/*
 * Callback that a seek-bar host calls once dragging ends, passing the chosen time.
 */
package com.galtedex.dvbott.player.base;

public interface IPlayerSeekbarChange {

	/***
	 * 当进度条结束滚动后调用，在此方法中实现对真正播放器seek的方法
	 */
	public void afterProgressBarStopTrackingTouch(int times);
}
