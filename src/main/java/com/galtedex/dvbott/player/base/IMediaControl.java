package com.galtedex.dvbott.player.base;

/**
 * A media controller that the player screens drive: a local MediaPlayer (MediaControler) or the
 * DRM player (MediaControler_TopWay). Positions and durations are in milliseconds.
 */
public interface IMediaControl {

	public void initMediaPlayer();

	/** 播放器不存在或还不能使用时为 true */
	public boolean isNullMediaPlayer();

	public void setPlayerListener(IPlayerListener listener);

	public void setAssertName(String name);

	public void play();

	public void play(String path);

	/** 从 position 处开始播放 path */
	public void playContinue(String path, int position);

	public void pause();

	public void resume();

	/** 恢复播放并跳到 position，负数时只恢复 */
	public void resumeAndseek(int position);

	public void seek(int position);

	public void seekTo(long position);

	public void stop();

	public void onlyStop();

	public void reset();

	public void release();

	public void Destroy();

	public void onDestroy();

	public boolean isPalying();

	public boolean isPlaying();

	public boolean isPause();

	public boolean isComplete();

	public int getDuration();

	public int getCurrentPos();

	public long getCurrentPosition();

	public int getBufferingPosition();

	public int getPlayState();

	public void adjustStreamVolume(int direction);

	public int getVolume();

	public void setVolume(int volume);

	public int getMaxVolume();
}
