package com.galtedex.dvbott.player.base;

import android.media.MediaPlayer;

/**
 * Receives the events of a media controller (IMediaControl): start, pause, resume, stop,
 * completion, seeks, volume and the position to keep as a bookmark.
 */
public interface IPlayerListener {

	/** 播放器准备播放(取得地址之后、开始缓冲之前) */
	public void onPlayInit();

	/** 开始播放 */
	public void onPlayStart();

	public void onPlayPause();

	public void onPlayResume();

	public void onPlayStop();

	/** 播放结束 */
	public void onPlayCompletion();

	public void onPlayBack();

	/** 由控制端停止播放 */
	public void onControlStop();

	public void onSnycStatus();

	public void onSeek();

	public void onSeekComplete();

	public void onVolume();

	/** 播放进度(毫秒) */
	public void onProgress(int progress);

	public void BufferingUpdate(MediaPlayer mp, int percent);

	/** 停止播放时的位置(毫秒)，用来记录书签 */
	public void onRecordBookMark(int position);
}
