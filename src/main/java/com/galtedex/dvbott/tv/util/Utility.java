/*
 * Date helpers for the programme guide, plus lookups of the app version and the Wi-Fi MAC address.
 * The time conversions hand off to PlayerUtils and Utils. The date methods read the device clock
 * in the local time zone. Each lookup returns a fixed fallback instead of throwing.
 */
package com.galtedex.dvbott.tv.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 直播与节目单的工具：时间换算、日期列表、版本号、MAC地址
 */
public class Utility {
	private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/**
	 * 节目单时间"yyyy-MM-dd HH:mm:ss"转成秒，格式不对时返回0
	 */
	public static long dealTimeToSeconds(String time) {
		// Returns whatever PlayerUtils.dataToSeconds returns, including its fallback.
		return PlayerUtils.dataToSeconds(time);
	}

	/**
	 * 节目单时间"yyyy-MM-dd HH:mm:ss"转成毫秒，格式不对时返回0
	 */
	public static long dealTimeToMillis(String time) {
		return PlayerUtils.dataToMillis(time);
	}

	/**
	 * 秒数转成"HH:mm:ss"
	 */
	public static String dealSecondsToTime(int seconds) {
		return Utils.convertTime(seconds);
	}

	/**
	 * 本机今天的日期"yyyy-MM-dd"
	 */
	public static String getDay() {
		// Makes a new formatter on each call, so threads share no SimpleDateFormat state.
		return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
	}

	/**
	 * 今天是星期几：周一为1 … 周日为7
	 */
	public static int getNowWeekIndex() {
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday as 1. Sunday gives (1 + 5) % 7 + 1 = 7, Monday gives 7 % 7 + 1 =
		// 1, and Saturday gives 12 % 7 + 1 = 6.
		return (dayOfWeek + 5) % 7 + 1;
	}

	/**
	 * 节目单日期按钮：从6天前到明天共8天，下标6为今天。
	 * 每项为"yyyy-MM-dd 周X"：substring(0,10)为日期，substring(5,11)为月日，substring(11,13)为星期。
	 */
	public static List<String> getEpgDateStrings() {
		List<String> list = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Starting 6 days back and adding 8 entries puts today at index 6 and tomorrow at index 7.
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		for (int i = 0; i < 8; i++) {
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK_NAMES, which
			// starts with Sunday.
			list.add(format.format(calendar.getTime()) + " " + WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"中的"HH:mm"；格式不对时原样返回
	 */
	public static String getTimeFromDateStr(String dateStr) {
		// The length check requires at least "yyyy-MM-dd HH:mm", so characters 11 to 15 are the
		// hour and minute; shorter input or null is returned unchanged.
		if (dateStr == null || dateStr.length() < 16) {
			return dateStr;
		}
		return dateStr.substring(11, 16);
	}

	/**
	 * 本应用的版本名，取不到时返回""
	 */
	public static String getVerName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null, so it becomes "".
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 本应用的版本号，取不到时返回0
	 */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 本机WLAN的MAC地址，取不到时返回""
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		// A missing service, connection info or address each gives "".
		return mac == null ? "" : mac;
	}
}
