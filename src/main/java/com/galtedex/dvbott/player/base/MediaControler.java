/*
 * Wraps one Android MediaPlayer that draws to a given SurfaceHolder, keeps its own flags
 * (isPrepared, isPause, isCompletion, position) beside the player's state, and forwards player
 * events to a single IPlayerListener. play(String) or playContinue resets the player, sets the
 * source and calls prepareAsync, and onPrepared then seeks to any saved position and starts
 * playback. pause, resume, seek, getDuration and getCurrentPos act only once isPrepared is set.
 * stop bookmarks, releases and nulls the player, and a later play call rebuilds it through
 * initMediaPlayer. Both play methods do nothing while DlnaBridging.isDlnaMode is true.
 */
package com.galtedex.dvbott.player.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.view.SurfaceHolder;

import com.galtedex.dvbott.video.player.dlna.DlnaBridging;
import com.galtedex.util.log.IDFLog;

import java.io.IOException;

public class MediaControler implements IMediaControl,
		OnBufferingUpdateListener, OnErrorListener, OnCompletionListener,
		OnPreparedListener, OnVideoSizeChangedListener, OnSeekCompleteListener {
	private static final String preTag="MediaControler";
	private static final String TAG = "tagckb";
	private MediaPlayer mediaPlayer = null;
	/**
	 * Holds the last controller that was constructed or re-initialised, because initMediaPlayer
	 * sets it again. onDestroy clears it, so getInstance can return null.
	 */
	private static MediaControler instance = null;
	private SurfaceHolder surfaceHolder = null;
	private int mVideoWidth, mVideoHeight;
	private String assertName;
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	private IPlayerListener playerListener = null;
	private AudioManager audioManager;
	/**
	 * Set only in onPrepared and cleared by reset, play(String) and playContinue, so the guarded
	 * controls never reach a player that is still preparing.
	 */
	private boolean isPrepared = false;
	/**
	 * Goes true only at the end of onPrepared and false when a new play or playContinue begins.
	 */
	private boolean isCanGetDuration = false;
	private boolean isPause = false;// 有些视频在播放后手动点击暂停，设为true。不是播放中的暂停
	private boolean isCompletion = false;
	/**
	 * Millisecond offset that onPrepared seeks to before starting. playContinue sets it from
	 * curPos, while initMediaPlayer and play(String) zero it so that a new source starts from the
	 * beginning.
	 */
	private int position = 0;
	private static final boolean IF_DEBUG = true;

	/**
	 * Creates the MediaPlayer at once, so play can be called right after construction. The context
	 * is used only to fetch the AudioManager for the volume methods.
	 */
	public MediaControler(Context context, SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
		instance = this;
		initMediaPlayer();
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public static MediaControler getInstance() {
		return instance;
	}

	@Override
	public boolean isNullMediaPlayer() {
		// A player that exists but has not reached onPrepared counts as null, so this returns true
		// both before preparation and after stop has released the player.
		if (mediaPlayer == null || !isPrepared) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置mediaPlayer信息监听
	 * 
	 * @param onInfoListener
	 */
	public void setOnInfoListener(
			android.media.MediaPlayer.OnInfoListener onInfoListener) {
		// A listener passed while the player is null is dropped, and initMediaPlayer does not
		// reapply it, so it must be set again after a rebuild.
		if (mediaPlayer != null) {
			mediaPlayer.setOnInfoListener(onInfoListener);
		}
	}

	/*
	 * 注册播放器事件
	 */
	public void initMediaPlayer() {
		IDFLog.d("[initMediaPlayer]");
		position = 0;
		instance = this;
		// 播放器初始化
		mediaPlayer = new MediaPlayer();
		// The controller registers itself for every event, so each player callback arrives in the
		// methods below and is passed on to playerListener.
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setScreenOnWhilePlaying(true);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		IDFLog.d("onVideoSizeChanged called");
		// MediaPlayer reports 0x0 when there is no video or the size is not yet known. Such
		// reports are ignored, so the last valid size is kept.
		if (width == 0 || height == 0) {
			IDFLog.d("[onVideoSizeChanged]invalid video width(" + width
					+ ") or height(" + height + ")");
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		IDFLog.d("[onPrepared] ok");
		mIsVideoReadyToBePlayed = true;
		// The saved size is applied only if one was reported. The player's own dimensions are
		// applied right after, so that later call decides the final surface size.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		}

		IDFLog.d("width:" + mediaPlayer.getVideoWidth() + "height:"
				+ mediaPlayer.getVideoHeight());
		surfaceHolder.setFixedSize(mediaPlayer.getVideoWidth(),
				mediaPlayer.getVideoHeight());
		try {
			isPrepared = true;
			isPause = false;
			isCompletion = false;
			// The saved offset is applied before start, so playContinue(path, 90000) plays from
			// 90000 ms. A position of 0 starts without a seek.
			if (position > 0) {
				mediaPlayer.seekTo(position);
				IDFLog.d("position = " + position);
			}
			mediaPlayer.start();
			IDFLog.d(TAG, "mediaPlayer.start();");
		} catch (Exception ex) {
			IDFLog.e("onPrepared Exception :" + ex.toString());
		}

		// The listener hears onPlayStart even if start threw, because that exception is caught
		// above.
		if (playerListener != null) {
			playerListener.onPlayStart();
		} else {
			IDFLog.d("playerListener:" + playerListener);
		}
		isCanGetDuration = true;
	}

	@Override
	public void setPlayerListener(IPlayerListener playerlistener) {
		this.playerListener = playerlistener;
	}

	@Override
	public void setAssertName(String name) {
		this.assertName = name;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		IDFLog.d("[onCompletion]");
		// Stays set until the next onPrepared clears it.
		isCompletion = true;
		if (playerListener != null) {
			playerListener.onPlayCompletion();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		IDFLog.d("[onBufferingUpdate]");
		if (playerListener != null) {
			playerListener.BufferingUpdate(mp, percent);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		IDFLog.d("onError" + ":" + what + "--" + extra);
		// Returning false makes MediaPlayer call onCompletion after the error, so the listener
		// receives onPlayCompletion for a failed play.
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		IDFLog.d("[onSeekComplete]");
		if (playerListener != null) {
			playerListener.onSeekComplete();
		}
	}

	@Override
	public void stop() {
		IDFLog.d("[stop]");
		try {
			if (this.mediaPlayer != null) {
				// The position is read before stop and release so the listener can store a
				// bookmark of where playback ended.
				int finalPosition = mediaPlayer.getCurrentPosition();
				IDFLog.d(this.position + "&&");
				if (playerListener != null) {
					// 如果设置了播放器监听，先记录播放书签
					playerListener.onRecordBookMark(finalPosition);
				}
				mediaPlayer.stop();
				// Release and nulling happen under the controller's lock, the same lock
				// resumeAndseek's worker thread takes when it compares its captured player with
				// the field.
				synchronized (this) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		} catch (Exception ex) {
			IDFLog.e("stop Exception = " + ex.toString());
		} finally {
			// A player in the Error state throws from stop, so it is released here as well.
			synchronized (this) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
			// onPlayStop is sent even when stopping failed, because it sits in finally.
			if (playerListener != null) {
				playerListener.onPlayStop();
			}
		}
	}

	/**
	 * 重置mediaPlayer的初始化状态
	 */
	public void reset() {
		IDFLog.d("[reset]");
		// Cleared first so the guarded controls stop touching the player even if reset throws.
		// Unlike stop, the player object is kept for reuse with a new source.
		isPrepared = false;
		try {
			if (mediaPlayer != null) {
				if (playerListener != null) {
					playerListener.onRecordBookMark(mediaPlayer
							.getCurrentPosition());
				}
				IDFLog.e(mediaPlayer.getCurrentPosition() + "sds");
				mediaPlayer.reset();
			} else {
				IDFLog.e("reset", "[mediaPlayer is null]");
			}
		} catch (Exception e) {
			IDFLog.e("reset() Exception = " + e.toString());
		}
	}

	@Override
	public void onlyStop() {
		try {
			if (mediaPlayer != null) {
				// Stops without bookmarking or releasing, so the player must be reset or prepared
				// again before it can play.
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			IDFLog.e("onlyStop Exception = " + e.toString());
		} finally {
			if (playerListener != null) {
				playerListener.onPlayStop();
			}
		}
	}

	@Override
	public void play() {
		IDFLog.d("[play]");
		if (mediaPlayer != null) {
			try {

				String path = "/data/media/2M.ts";
				mediaPlayer.setDataSource(path);

				mediaPlayer.setDisplay(surfaceHolder);
				// prepareAsync returns at once, and playback begins later in onPrepared.
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 播放指定路径的视频
	 * 
	 * @param authorUrl
	 */
	@Override
	public void play(String authorUrl) {
		IDFLog.d("mediaPlayer.prepareAsync() "+authorUrl);
		// While DLNA mode is on, the call does nothing and no local playback starts.
		if (!DlnaBridging.isDlnaMode) {

			// Flags are cleared before onPlayInit so that controls stay disabled until the new
			// source reaches onPrepared.
			isPrepared = false;
			isCanGetDuration = false;
			if (playerListener != null) {
				playerListener.onPlayInit();
			}

			try {
				if (mediaPlayer == null) {
					 initMediaPlayer();
				}
			} catch (Exception e) {
				IDFLog.e("paly Exception = " + e.toString());
			}

			if (mediaPlayer != null) {

				try {
					// Zeroed so that onPrepared does not seek into the new source.
					position = 0;
					// stop followed by reset returns the player to the Idle state from whatever
					// state it was in, which setDataSource requires.
					mediaPlayer.stop();//停止播放
					IDFLog.e(TAG, ">>>>>>stop");
					mediaPlayer.reset();//恢复未初始化状态
					IDFLog.e(TAG, ">>>>>>reset");
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					IDFLog.e(TAG, ">>>>>>setAudioStreamType");
					mediaPlayer.setDisplay(surfaceHolder);
					IDFLog.e(TAG, ">>>>>>setDisplay");
					mediaPlayer.setDataSource(authorUrl);
					IDFLog.e(TAG, ">>>>>>setDataSource");
					mediaPlayer.prepareAsync();

				} catch (IllegalArgumentException e) {
					IDFLog.e(e.getMessage());
					e.printStackTrace();
				} catch (IllegalStateException e) {
					IDFLog.e(e.getMessage());
					e.printStackTrace();
				} catch (IOException e) {
					IDFLog.e(e.getMessage());
					e.printStackTrace();
				} catch (NullPointerException e) {

					// On a NullPointerException the reset, setDataSource and prepareAsync sequence
					// runs again, and once more if that also throws a NullPointerException. Any
					// other failure is only logged.
					try {
						mediaPlayer.reset();
						mediaPlayer.setDataSource(authorUrl);
						mediaPlayer.prepareAsync();
					} catch (NullPointerException e1) {
						try {// 再试一次
							mediaPlayer.reset();
							mediaPlayer.setDataSource(authorUrl);
							mediaPlayer.prepareAsync();
						} catch (Exception ex) {
							IDFLog.e(e.getMessage());
							ex.printStackTrace();
						}
					} catch (Exception ex) {
						IDFLog.e(e.getMessage());
						e.printStackTrace();
					}

				}
			}
		}

	}

	@Override
	public void playContinue(String path, int curPos) {
		if (!DlnaBridging.isDlnaMode) {
			isPrepared = false;
			isCanGetDuration = false;
			if (playerListener != null) {
				playerListener.onPlayInit();
			}

			try {
				if (mediaPlayer == null) {
					initMediaPlayer();
				} else {
					// An existing player is only reset here, without the stop that play(String)
					// performs first.
					mediaPlayer.reset();
				}
			} catch (Exception e) {
				IDFLog.e("playContinue Exception = " + e.toString());
			}

			if (mediaPlayer != null) {
				try {
					// The offset is stored before prepareAsync so that onPrepared, which runs
					// later, can seek to it.
					this.position = curPos;
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepareAsync();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					try {
						mediaPlayer.reset();
						mediaPlayer.setDataSource(path);
						mediaPlayer.prepareAsync();
					} catch (NullPointerException e1) {
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(path);
							mediaPlayer.prepareAsync();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					} catch (Exception e2) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	@Override
	public void pause() {
		IDFLog.d("[pause] called");
		// Pauses only when the player is prepared, not already paused through this class, and
		// actually playing. A buffering or completed player is left alone, and no onPlayPause is
		// sent.
		if (mediaPlayer != null && isPrepared) {
			if (!isPause) {
				if(isPalying()){
					if(!isPause())
					try {
						// The flag is set before the call, so it stays true even if pause throws.
						// onPlayPause is sent either way.
						isPause = true;
						mediaPlayer.pause();
					} catch (Exception e) {
						IDFLog.e("pause Exception = " + e.toString());
					} finally {
						if (playerListener != null) {
							playerListener.onPlayPause();
						}
					}
				}
			}
		}
	}

	@Override
	public void resume() {
		IDFLog.d("resume called");
		if (mediaPlayer != null && isPrepared) {
			// Acts only on a pause made through pause(), so a player stopped some other way is not
			// restarted here.
			if (isPause) {
				try {
					isPause = false;
					mediaPlayer.start();
				} catch (Exception e) {
					IDFLog.e("resume Exception = " + e.toString());
				} finally {
					if (playerListener != null) {
						playerListener.onPlayResume();
					}
				}
			}
		}
	}

	@Override
	public void seek(int sec) {
		IDFLog.d("[seek] seek :" + sec);
		// Negative times and unprepared players are ignored. A time past the end is clamped to the
		// duration, so seek(700000) on a 600000 ms video seeks to 600000.
		if (sec >= 0 && mediaPlayer != null && isPrepared) {
			try{
				int tmp = mediaPlayer.getDuration();
				if(sec >= tmp){
					sec = tmp;
				}
				mediaPlayer.seekTo(sec);
			}catch(Exception e){
				IDFLog.e("seek Exception = " + e.toString());
			}
		}
	}

	/**
	 * 恢复播放并seek到指定时间
	 */
	public void resumeAndseek(final int sec) {
		if (!DlnaBridging.isDlnaMode) {
			if (mediaPlayer != null && isPrepared && isPause) {
				isPause = false;
				// The current player is captured so that the worker thread can tell whether stop
				// released or replaced it in the meantime.
				final MediaPlayer player = mediaPlayer;
				new Thread(new Runnable() {
					public void run() {
						try {
							synchronized (MediaControler.this) {
								if (player != mediaPlayer) {
									return;
								}
								player.start();
							}
							if (sec < 0) {
								return;
							}
							// Waits 400 ms after start and then seeks only if the player is still
							// live and prepared. A negative sec resumes without seeking.
							// onPlayResume runs on the worker thread in every case, including the
							// early returns.
							Thread.sleep(400);
							synchronized (MediaControler.this) {
								if (player == mediaPlayer && isPrepared) {
									player.seekTo(sec);
								}
							}
						} catch (Exception e) {
							IDFLog.e("resumeAndseek Exception "
									+ e.toString());
						} finally {
							if (playerListener != null) {
								playerListener.onPlayResume();
							}
						}
					}
				}).start();
			}
		}
	}

	public void playControl(int sec) {
	}

	@Override
	public boolean isPalying() {
		try{
			if (mediaPlayer != null) {
				// Reads the player directly without checking isPrepared. Any exception is logged
				// and reported as not playing.
				return mediaPlayer.isPlaying();
			}
		}catch(Exception e){
			IDFLog.e("isPalying Exception = " + e.getMessage());
		}
		return false;
	}

	public boolean isPause() {// 有些视频在播放后，手动点击暂停状态。不是播放中的暂停
		// The flag set by pause() is returned whether or not the player reports playing.
		return isPause;

	}

	/**
	 * Nothing in this class calls onProgress or onSeek. They only pass the event on to the
	 * listener when one is set.
	 */
	public void onProgress(int playTime) {
		if (playerListener != null) {
			playerListener.onProgress(playTime);
		}
	}

	public void onSeek() {
		if (playerListener != null) {
			playerListener.onSeek();
		}
	}

	@Override
	public void release() {
	}

	@Override
	public void onDestroy() {
		// stop bookmarks, releases and notifies first. Clearing instance afterwards makes
		// getInstance return null until a new controller is built or initMediaPlayer runs.
		stop();
		instance = null;
	}

	@Override
	public int getDuration() {
		// Returns 0 when the player is unprepared or released, or when it throws, so callers
		// cannot tell an unknown duration from a zero one. getCurrentPos below follows the same
		// rule.
		int duration = 0;
		if (mediaPlayer != null && isPrepared) {
			try{
				duration = mediaPlayer.getDuration();
			}catch(Exception e){
				IDFLog.e("getDuration Exception = " + e.toString());
			}
		}
		return duration;
	}

	@Override
	public int getCurrentPos() {
		int currentPos = 0;
		if (mediaPlayer != null && isPrepared) {
			try{
				currentPos = mediaPlayer.getCurrentPosition();
			}catch(Exception ex){
				IDFLog.e("getCurrentPos Exception = " + ex.toString());
			}
		}
		return currentPos;
	}

	@Override
	public void seekTo(long sec) {

	}

	@Override
	public long getCurrentPosition() {
		return 0;
	}

	@Override
	public void Destroy() {

	}

	@Override
	public int getBufferingPosition() {
		return 0;
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public int getPlayState() {
		return 0;
	}

	@Override
	public void adjustStreamVolume(int adjustStreamVolume) {

	}

	@Override
	public int getVolume() {
		// Volume is the device-wide music stream, the same stream type set on the player in the
		// play methods, not a per-player level.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void setVolume(int volume) {
		IDFLog.d("Set volume:" + volume);
		// Flags of 0 change the level without showing the system volume UI. onVolume is then sent
		// to the listener.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		if (playerListener != null) {
			playerListener.onVolume();
		}
	}

	@Override
	public int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean isComplete() {
		return false;
	}

}
