package com.galtedex.dvbott.video.player.dlna;

/**
 * The state shared between the local player and the renderer that it pushed the video to.
 */
public class DlnaBridging {

	/** 视频正在渲染器上播放，本地播放器的按键控制渲染器 */
	public static boolean isDlnaMode = false;
	/** 渲染器控制界面在显示 */
	public static boolean renderIsShow = false;
	/** 渲染器停下时的位置(秒)，本地播放从这里继续 */
	public static int mCurrentProgress = 0;
	/** 推送时保存的播放信息 */
	public static StateSave mStateSave;

	/**
	 * A new player starts playing locally. The saved state stays, for the players that take it
	 * up (sources 4 and 5).
	 */
	public static void init() {
		isDlnaMode = false;
		renderIsShow = false;
		mCurrentProgress = 0;
	}
}
