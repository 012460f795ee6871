/*
 * Bridges string events on the application event bus to DLNA and mDNS discovery. register builds
 * one finder that owns both searchers and subscribes it, and onEvent maps four action strings to
 * start or stop calls. The static registered field keeps a single subscriber, so a repeated
 * register replaces the old listener instead of adding another.
 */
package com.galtedex.multiscreen.devicelist;

import android.content.Context;

import com.galtedex.dvbott.MyApplication;

import com.galtedex.multiscreen.devicelist.dlnadevice.DeviceFindWithDlna;
import com.galtedex.multiscreen.devicelist.mdnsdevice.DeviceFindWithMdns;

/**
 * 按WifiBroadcastReceiver发出的事件开始、停止DLNA和mDNS设备查找(Wi-Fi连上时开始，断开时停止)。
 * MyApplication启动时用register()注册到MyApplication.eventBus。
 */
public class DeviceFinder {

	private static DeviceFinder registered;

	private final DeviceFindWithDlna dlnaFinder;
	private final DeviceFindWithMdns mdnsFinder;

	private DeviceFinder(Context context) {
		dlnaFinder = new DeviceFindWithDlna(context);
		mdnsFinder = new DeviceFindWithMdns(context);
	}

	/**
	 * 注册一个查找者；eventBus是静态的，之前注册的(上一个Application的)先注销，始终只有一个
	 */
	public static synchronized void register(Context context) {
		// Without unregistering first, the old finder would stay subscribed and every event would
		// start or stop discovery twice.
		if (registered != null) {
			MyApplication.eventBus.unregister(registered);
		}
		registered = new DeviceFinder(context);
		MyApplication.eventBus.register(registered);
	}

	/**
	 * Called by the event bus for String events; any string other than the four actions is
	 * ignored.
	 */
	public void onEvent(String eventBusAction) {
		if ("eventbus_dlnafind_start".equals(eventBusAction)) {
			dlnaFinder.startDLNA();
		} else if ("eventbus_dlnafind_stop".equals(eventBusAction)) {
			dlnaFinder.cleanAway();
		} else if ("eventbus_mdnsfind_start".equals(eventBusAction)) {
			mdnsFinder.startSearch();
		} else if ("eventbus_mdnsfind_stop".equals(eventBusAction)) {
			mdnsFinder.stopSearch();
		}
	}
}
