/*
 * Static play addresses shared by every caller, plus formatting of second counts as clock strings.
 */
package com.galtedex.dvbott.util;

/**
 * 播放器共享的播放地址与时长显示
 */
public class Utils {
	/** 手机端播放的地址 */
	public static String mobilePlayUrl;
	/** 推送到电视端播放的地址 */
	public static String tvPlayUrl;

	/**
	 * 清空两个播放地址
	 */
	public static void resetUrl() {
		mobilePlayUrl = null;
		tvPlayUrl = null;
	}

	/**
	 * 秒数转成"HH:mm:ss"，例如3725秒为"01:02:05"
	 */
	public static String convertTime(long seconds) {
		// Negative input prints as 00:00:00; hours are not capped, so 360000 seconds gives
		// "100:00:00".
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}
}
