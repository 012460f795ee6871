/*
 * Static debug-log helpers that build one line from a channel prefix, the calling function's name
 * and a message, and hand it to IDFLog.d. Each helper is gated by its own static flag. All flags
 * start true and this class offers no way to change them, so every call logs. For example
 * showLog(TAG, "cleanAway", "x") writes "ConnectDevice:[cleanAway]--->x".
 */
package com.galtedex.multiscreen.devicelist.log;

import com.galtedex.util.log.IDFLog;

public class DeviceLog {
	private static boolean MDNS_LOG_FLAG = true;
	private static boolean DLNA_LOG_FLAG = true;
	private static boolean WIFI_LOG_FLAG = true;
	private static boolean CONNECT_LOG_FLAG = true;
	public static void showLog_MDNS(String TAG, String functionName, String msg) {
		if(MDNS_LOG_FLAG){
			StringBuilder sb = new StringBuilder();
			sb.append("ConnectDevice<MDNS>:[").append(functionName).append("]--->").append(msg);
			IDFLog.d(TAG, sb.toString());
		}
	}

	public static void showLog_DLNA(String TAG, String functionName, String msg) {
		if(DLNA_LOG_FLAG){
			StringBuilder sb = new StringBuilder();
			sb.append("ConnectDevice<DLNA>:[").append(functionName).append("]--->").append(msg);
			IDFLog.d(TAG, sb.toString());
		}
	}

	public static void showLog_WIFI(String TAG, String functionName, String msg) {
		if(WIFI_LOG_FLAG){
			StringBuilder sb = new StringBuilder();
			sb.append("ConnectDevice<WIFI>:[").append(functionName).append("]--->").append(msg);
			IDFLog.d(TAG, sb.toString());
		}
	}

	/**
	 * The three showLog overloads share CONNECT_LOG_FLAG, unlike the MDNS, DLNA and WIFI variants,
	 * which each have their own flag.
	 */
	public static void showLog(String TAG, String functionName, String msg) {
		if(CONNECT_LOG_FLAG){
			StringBuilder sb = new StringBuilder();
			sb.append("ConnectDevice:[").append(functionName).append("]--->").append(msg);
			IDFLog.d(TAG, sb.toString());
		}
	}
	
	/**
	 * Writes "flag = obj"; StringBuilder.append prints a null obj as "null".
	 */
	public static void showLog(String TAG, String functionName, String flag, Object obj) {
		if(CONNECT_LOG_FLAG){
			StringBuilder sb = new StringBuilder();
			sb.append("ConnectDevice:[").append(functionName).append("]--->").append(flag).append(" = ").append(obj);
			IDFLog.d(TAG, sb.toString());
		}
	}
	
	/**
	 * Writes two pairs in one line, such as "name = tv && port = 80", joined by " && ".
	 */
	public static void showLog(String TAG, String functionName, String flag1, String msg,String flag2, Object obj) {
		if(CONNECT_LOG_FLAG){
			StringBuilder sb = new StringBuilder();
			sb.append("ConnectDevice:[").append(functionName).append("]--->").append(flag1).append(" = ").append(msg)
			.append(" && ").append(flag2).append(" = ").append(obj);
			IDFLog.d(TAG, sb.toString());
		}
	}
}
