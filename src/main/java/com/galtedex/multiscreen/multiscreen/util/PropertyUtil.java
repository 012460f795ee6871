/*
 * Reads phone system properties under the ro.multiscreen. prefix; a capability counts as present
 * when its property is non-empty.
 */
package com.galtedex.multiscreen.multiscreen.util;

import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * 手机的系统属性"ro.multiscreen.<name>"，说明本机有哪些多屏能力：wfdap(能开Wi-Fi display
 * 热点，即投投看)、broadcom/marvell(Wi-Fi display服务的种类)、mkq(游戏手柄键)、
 * http(摸摸看的视频流走HTTP，否则走UDP)。
 */
public class PropertyUtil {

	private static final String PREFIX = "ro.multiscreen.";

	/** 属性有值即为有此能力 */
	public static boolean isExistProp(String name) {
		return !TextUtils.isEmpty(SystemProperties.get(PREFIX + name));
	}

	/** 摸摸看握手时向设备要的视频流协议 */
	public static String getProtocol() {
		// Example: ro.multiscreen.http unset or empty gives "udp".
		return isExistProp("http") ? "http" : "udp";
	}
}
