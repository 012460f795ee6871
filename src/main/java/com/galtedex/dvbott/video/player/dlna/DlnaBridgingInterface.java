package com.galtedex.dvbott.video.player.dlna;

/**
 * What a player screen does for the renderer controller: show the renderer's state and take the
 * video back when the renderer stops.
 */
public interface DlnaBridgingInterface {

	/** 渲染器停止后，本地从 DlnaBridging.mCurrentProgress 继续播放 */
	public void onLocalPlayerResume();

	public void onDlnaVolumeUp();

	public void onDlnaVolumeDown();

	/** 渲染器播放结束，退出播放界面 */
	public void onDlnaPlayerBack();

	/**
	 * 渲染器状态
	 * 
	 * @param pastTime 已播放时间 H:MM:SS
	 * @param totalTime 总时长 H:MM:SS
	 * @param pastSec 已播放秒数
	 * @param totalSec 总秒数
	 * @param currentVolume 音量
	 */
	public void updateDlnaStateView(String pastTime, String totalTime, int pastSec, int totalSec, int currentVolume);

	public void removeCallUpdateDlnaStateView();

	/** 新的播放：重新设置进度和音量的最大值 */
	public void resetUpdateUI();
}
