/*
 * Drives playback through the LibUDRM DRM player behind the IMediaControl interface. The
 * constructor sets up the audio manager and the LibUDRM singleton, checks the CPU and SD card,
 * loads the user's credentials from Session and binds the surface. play() starts DRM-authorised
 * streaming with those credentials, the MAC address and the device name. Status, position and
 * volume queries are answered by LibUDRM or AudioManager, with fixed fallbacks once mLibUDRM is
 * null. playContinue() uses a Handler loop to retry a resume seek until playback starts, and
 * listener callbacks report start, stop, pause and bookmarks.
 */
package com.galtedex.dvbott.player.base;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.galtedex.dvbott.contant.Contant;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.unitend.udrm.util.LibUDRM;

import java.io.File;

public class MediaControler_TopWay implements IMediaControl {

	/**
	 * What code of the handler message that retries the pending resume seek.
	 */
	private static final int DELAY_PLAY = 1;
	private IPlayerListener mlistener;

	private int enveiomentState;
	private String mUserNameStr;
	/**
	 * Set by initialize and cleared by Destroy; most query and control methods check it for null
	 * and return a fallback value instead.
	 */
	private LibUDRM mLibUDRM = null;

	private static final String TAG = "MediaControler_TopWay";

	private AudioManager mAudioManager = null;
	private Context mContext = null;
	private SurfaceHolder mholder = null;
	private String PWord;
	/**
	 * Read once when the class loads; SDcardIsExists and a debug log use it.
	 */
	private static String sdPath = Environment.getExternalStorageDirectory()
			.getPath();// sd存储卡路径

	/**
	 * The holder must be stored before initialize runs, because initialize passes it to
	 * setDisplay.
	 */
	public MediaControler_TopWay(Context context, SurfaceHolder mHolder,
			Handler handler) {
		mContext = context;
		mholder = mHolder;
		initialize(context);
	}

	private void initialize(Context context) {
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		try {
			LibUDRM.useIOMX(context);
			mLibUDRM = LibUDRM.getInstance();
			IDFLog.d(TAG, sdPath + "/.UDRM");
			LibUDRM.useIOMX(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
		CompatibleCPU();
		SDcardIsExists();
		// Credentials are read again on each initialize, so initMediaPlayer picks up the current
		// Session values.
		mUserNameStr = Session.getInstance().getUserName();
		PWord = Session.getInstance().getPassWord();
		mLibUDRM.setDisplay(mholder);
	}

	public long getInitPlayBackTime() {

		return mLibUDRM.UDRMClientOTTGetInitialPlaybackTime();
	}

	/**
	 * Asks the library for the current DRM stage, using a 1024-byte buffer whose capacity goes in
	 * slot 0 of the length array. Stages 15 to 22 add text to a string that begins with the
	 * play-state number, and only stage 21 shows a toast. With no player, drmStage stays 0 and
	 * falls to default.
	 */
	private void checkUDRMStage() {
		int[] u32StageMsgLength = new int[2];
		byte[] pchStageMsg = new byte[1024];
		u32StageMsgLength[0] = 1024;

		int drmStage = 0;
		if (mLibUDRM != null) {
			drmStage = mLibUDRM.UDRMAgentGetDRMStage(pchStageMsg,
					u32StageMsgLength);
		}

		String playState = String.valueOf(getPlayState());
		String drmErrorMsg = "";
		switch (drmStage) {
		case 15:
			playState += "(DRM信息:开始获取DRM节目授权)";
			break;
		case 16:
			playState += "(DRM信息:创建DRM授权连接成功)";
			break;
		case 17:
			playState += "(DRM信息:创建DRM授权连接失败)";
			break;
		case 18:
			playState += "(DRM信息:获取DRM节目授权中,请稍候...)";
			break;
		case 19:
			playState += "(DRM信息:DRM节目授权获取失败，重新获取DRM节目授权...)";

			break;
		case 20:
			playState += "(DRM信息:DRM节目授权获取成功)";

			break;
		// Stage 21 reads the last error code and maps codes -1 to -4 to a category; for any
		// negative code it also reads the debug error.
		case 21: {

			int[] u32ErrorMsgLength = new int[2];
			byte[] pchErrorMsg = new byte[1024];
			u32ErrorMsgLength[0] = 1024;
			int errorNO = mLibUDRM.UDRMAgentGetLastError(pchErrorMsg,
					u32ErrorMsgLength);
			// Slot 1 of the length array holds the number of bytes the library filled, so only
			// those bytes become the string.
			String remodyString = new String(pchErrorMsg, 0,
					u32ErrorMsgLength[1]);
			Log.i(TAG, "drm error no:" + errorNO);
			switch (errorNO) {
			case -2:
				drmErrorMsg = "网络错误";
				break;
			case -1:
				drmErrorMsg = "证书错误";
				break;
			case -3:
				drmErrorMsg = "授权错误";
				break;
			case -4:
				drmErrorMsg = "系统错误";
				break;
			default:
				break;
			}

			if (errorNO < 0) { // 授权错误，获取授权错误详细的错误号，方便问题定位
				int[] u32ErrorMsgDebugLength = new int[2];
				byte[] pchErrorMsgDebug = new byte[1024];
				u32ErrorMsgDebugLength[0] = 1024;
				int debugError = mLibUDRM.UDRMAgentGetDebugError(
						pchErrorMsgDebug, u32ErrorMsgDebugLength);
				String remodyStringDebug = new String(pchErrorMsgDebug, 0,
						u32ErrorMsgDebugLength[1]);
				Log.i(TAG, "drm debug error no:" + debugError);
				// Debug codes -152 and -9 add the device-not-bound text; any other code adds its
				// number. For example, error -3 with debug -9 gives the authorisation category
				// plus the not-bound text.
				if (debugError == -152 || debugError == -9) {
					drmErrorMsg += "，设备未绑定，无法DRM授权";
				} else {
					drmErrorMsg += "，错误号=" + debugError;
				}
				playState += "(DRM信息:DRM授权失败，" + drmErrorMsg + ")";
			}

			if (!IDFTextUtil.isNull(drmErrorMsg)) {
				String errorInfo = "/\n错误信息:" + drmErrorMsg;
			}
			// The toast appears on every stage-21 visit; when errorNO is not negative, drmErrorMsg
			// stays empty and only the play-state text is shown.
			IDFToast.makeTextLong(mContext, playState);
			IDFLog.e(TAG, "查询绑定状态返回值:" + playState + "\nDRM信息:DRM授权失败，"
					+ drmErrorMsg);
			break;
		}

		case 22:
			playState += "(DRM信息:DRM授权连接关闭)";
			break;

		default:
			break;
		}
	}

	/**
	 * A -1 in slot 0 of the CPU info triggers the unsupported-CPU toast; otherwise slot 1 being
	 * anything but -1 logs NEON support.
	 */
	private void CompatibleCPU() {
		int[] cpuinfo = mLibUDRM.fetch_cpu_info();
		if (cpuinfo[0] == -1) {
			IDFToast.makeTextShort(mContext, R.string.not_work_with_your_cpu);
		} else if (cpuinfo[1] != -1) {
			IDFLog.d(TAG, "CPU-->armv7neon");
		} else {
			IDFLog.d(TAG, "CPU-->armv7");
		}
	}

	/**
	 * Only warns and logs; initialization goes on either way.
	 */
	private void SDcardIsExists() {
		File file = new File(sdPath);
		if (!file.exists()) {
			IDFToast.makeTextShort(mContext, R.string.nosdcard);
			IDFLog.e(TAG, "不存在" + file);
		} else {
			IDFLog.d(TAG, "存在" + file);
		}
	}

	@Override
	public void play(String path) {
		IDFLog.d(TAG, "play :" + path);
		// The DRM stage is reported before the empty-path check, so even an empty path produces a
		// stage report.
		checkUDRMStage();
		if (TextUtils.isEmpty(path)) {
			return;
		}
		if (mLibUDRM == null) {
			IDFLog.d(TAG, "mLibUDRM :" + mLibUDRM);
		} else {
			// 截取链接字符串，去除结尾的&authType=2
			String authorUrl = path;
			// The suffix is 11 characters long, so "u?id=1&authType=2" becomes "u?id=1" for the
			// authorisation URL, while the full path is still passed as the stream.
			if (path.endsWith("&authType=2")) {
				authorUrl = path.substring(0, path.length() - 11);
			}
			mLibUDRM.UDRMAgentOTTStart(mUserNameStr, PWord,
					Utility.getLocalMacAddress(mContext), Contant.DEVICENAME,
					authorUrl, path, mLibUDRM.mLibUDRMInstance); // LOCALMAC
			// No null check here, so setPlayerListener must be called before play.
			mlistener.onPlayStart();
			IDFLog.d(TAG, "mUserNameStr:" + mUserNameStr
					+ "\nlocalmac:" + Utility.getLocalMacAddress(mContext)
					+ "\nauthorUrl:" + authorUrl + "\npath:" + path);
		}
	}

	@Override
	public void play() {
	}

	@Override
	public void seek(int mSec) {
		seekTo((long) mSec);
	}

	@Override
	public boolean isPlaying() {
		if (mLibUDRM != null) {
			return mLibUDRM.isPlaying();
		}
		return false;
	}

	@Override
	public int getDuration() {
		if (mLibUDRM != null) {
			return (int) mLibUDRM.UDRMClientOTTGetDuration();
		}
		return 0;
	}

	@Override
	public int getCurrentPos() {
		return (int) getCurrentPosition();
	}

	@Override
	public int getBufferingPosition() {
		if (mLibUDRM != null) {
			IDFLog.d(TAG, "getBufferingPosition:"
					+ mLibUDRM.UDRMAgentOTTGetBufferingPostion());
			return mLibUDRM.UDRMAgentOTTGetBufferingPostion();
		}
		// 100 is returned when there is no player.
		return 100;
	}

	@Override
	public int getPlayState() {
		if (mLibUDRM != null) {
			return mLibUDRM.UDRMAgentOTTGetPlayState();
		}
		// -1 when there is no player, so isComplete, isPalying and isPause all return false.
		return -1;
	}

	@Override
	public boolean isComplete() {
		return getPlayState() == 6;
	}

	@Override
	public void adjustStreamVolume(int direction) {
		if (mAudioManager != null) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					direction, AudioManager.FLAG_SHOW_UI);
		}
	}

	@Override
	public long getCurrentPosition() {
		if (mLibUDRM != null) {
			return mLibUDRM.UDRMClientOTTGetCurrentPlaybackTime();
		}
		return 0;
	}

	@Override
	public boolean isPalying() {

		return getPlayState() == 3;
	}

	@Override
	public boolean isPause() {

		return getPlayState() == 4;
	}

	@Override
	public void seekTo(long mSec) {
		if (mLibUDRM != null) {
			IDFLog.e(TAG, "seekTo:" + mSec);
			mLibUDRM.UDRMClientOTTSetCurrentPlaybackTime(mSec);
		}
	}

	@Override
	public void resumeAndseek(int time) {

	}

	@Override
	public void pause() {
		if (mLibUDRM != null) {
			IDFLog.d(TAG, "pause");
			mLibUDRM.UDRMAgentOTTPause();
			if (mlistener != null) {
				mlistener.onPlayPause();
			}
		}
	}

	@Override
	public void resume() {
		if (mLibUDRM != null) {
			IDFLog.d(TAG, "resume");
			mLibUDRM.UDRMAgentOTTPause();
		}
		if (mlistener != null) {
			mlistener.onPlayResume();
		}
	}

	@Override
	public void onlyStop() {
		stop();
	}

	@Override
	public void stop() {
		// The position is read before stopping so that the bookmark records where playback ended.
		int finalPosition = getCurrentPos();
		// Cancels any pending resume seek so it cannot fire after the stop.
		mHandler.removeMessages(DELAY_PLAY);
		if (mlistener != null) {
			mlistener.onRecordBookMark(finalPosition);
		}
		if (mLibUDRM != null) {
			IDFLog.d(TAG, "stop");
			mLibUDRM.UDRMAgentOTTStop();
		}
		if (mlistener != null) {
			mlistener.onPlayStop();
		}

	}

	@Override
	public void release() {
		stop();
		Destroy();
	}

	/**
	 * Drops the player without stopping it (release calls stop first); afterwards queries return
	 * fallbacks until initMediaPlayer runs.
	 */
	@Override
	public void Destroy() {
		mHandler.removeMessages(DELAY_PLAY);
		mLibUDRM = null;

	}

	@Override
	public void onDestroy() {
		Destroy();
	}

	@Override
	public void setVolume(int vloume) {
		IDFLog.d(TAG, "setVolume:" + vloume);
		// Flag 0 changes the volume without showing the system volume UI, unlike
		// adjustStreamVolume.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vloume, 0);
		if (mlistener != null) {
			mlistener.onVolume();
		}
	}

	@Override
	public int getVolume() {
		IDFLog.d(TAG, "getVolume:"
				+ mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public int getMaxVolume() {
		return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void reset() {

		// Only records a bookmark; the listener must already be set.
		mlistener.onRecordBookMark(getCurrentPos());
	}

	@Override
	public boolean isNullMediaPlayer() {

		return mLibUDRM == null;
	}

	@Override
	public void initMediaPlayer() {
		// Runs the whole setup again, including the CPU and SD-card checks and setDisplay with the
		// stored holder.
		initialize(mContext);
	}

	/**
	 * Pending resume position in milliseconds; 0 means no seek is pending.
	 */
	private int timecode = 0;
	/**
	 * Polls every 1500 ms. For example, after playContinue(path, 60000), if the player is not yet
	 * playing the message is queued again; once it plays, seekTo(60000) runs and timecode resets
	 * to 0.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == DELAY_PLAY) {
				Log.e(TAG, "DELAY_PLAY+timecode:" + timecode);
				if (isPlaying() && (timecode > 0)) {
					seekTo(timecode);
					timecode = 0;
					mHandler.removeMessages(DELAY_PLAY);
				} else {
					// A timecode of 0 ends the retry loop.
					if (mHandler != null && timecode > 0) {
						mHandler.sendEmptyMessageDelayed(DELAY_PLAY, 1500);
					}
				}
			}
		};
	};

	@Override
	public void playContinue(String path, int timecode) {
		// Stored before play so that the first handler message sees it.
		this.timecode = timecode;
		play(path);
		mHandler.sendEmptyMessageDelayed(DELAY_PLAY, 1500);
	}

	@Override
	public void setPlayerListener(IPlayerListener linstener) {
		mlistener = linstener;

	}

	@Override
	public void setAssertName(String assertName) {

	}

}
