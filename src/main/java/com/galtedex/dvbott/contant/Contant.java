/*
 * Holds app-wide constants: a broadcast action name, the head image file name, the data interface
 * version, the message server address and port, recommend limits, play state codes, the storage
 * root path and a DRM endpoint.
 */
package com.galtedex.dvbott.contant;

import android.os.Build;

import com.galtedex.dvbott.MyApplication;

public class Contant {
	/**
	 * 15 * 60 evaluates to 900.
	 */
	public static final int ALLOW_TIMES = 15 * 60;

	public static final String SCAN_QRCODE_FOR_BINDING = "scan QRCode for binding device";
	public static final String UPDATE_BOOKLIST_ACTION_NAME = "com.galtedex.ott.phone.tv.activity.Reminder.updatebooklist";
	// 头像存放名称
	public static final String USER_HEAD_IMAGE_SAVA_NAME = "user_head_image.png";
	public final static String DATA_INTERFACE_VERSION2 = "V002";
	/**
	 * Built once at class load from the build manufacturer, model and device joined with
	 * underscores, for example "Maker_Model_device".
	 */
	public static String USER_PHONE_TYPE = Build.MANUFACTURER + "_"
			+ Build.MODEL + "_" + Build.DEVICE;

	/**
	 * This field and the next two are not final, so code elsewhere can change them at runtime.
	 */
	public static String MSG_SERVER_ADDR = "msg.server.example";
	public static int MSG_SERVER_PORT = 5222;
	public static boolean UDP_XMPP_SWITCH = false;
	public static final String REDIRECT_URL = "http://open.weibo.com/apps/YOUR_CONSUMER_KEY/privilege/oauth";
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final int RECOMMEND_COUNT_MAX = 6;
	public static final int RECOMMEND_LIVE_COUNT_MAX = 4;
	/**
	 * Evaluated once when Contant is first loaded, so it uses the packageType value from that
	 * moment; later changes to packageType do not reach it.
	 */
	public static final String ROOT_ADDR = "/mnt/sdcard/"
			+ MyApplication.packageType.getValue() + "/";
	// 播放状态之一：正在播放
	public static final int PLAY_STATE_PLAYING = 3;
	// 播放状态之一：暂停播放
	public static final int PLAY_STATE_PAUSED = 4;
	// 播放状态之一：停止播放
	public static final int PLAY_STATE_STOPPED = 5;
	/**
	 * Continues the play state codes 3, 4 and 5 above.
	 */
	public static final int PLAY_STATE_ENDED = 6;
	public static final String DEVICENAME = Build.MODEL;

	public static final int LOADIMAGE_COMPLETE = 0x00000010;
	public static final String SYS_CONFIG_PROFILE_NAME = "vodSysDefaultConfig";

	public static final String DRMURL = "udrm://203.0.113.10:443/udrmsysservice/services/UdrmSysWS.UdrmSysWSHttpSoap12Endpoint/";
}
