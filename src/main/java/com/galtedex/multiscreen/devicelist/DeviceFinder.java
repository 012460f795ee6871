package com.galtedex.multiscreen.devicelist;

import android.content.Context;

import com.galtedex.multiscreen.devicelist.dlnadevice.DeviceFindWithDlna;
import com.galtedex.multiscreen.devicelist.mdnsdevice.DeviceFindWithMdns;

/**
 * 按WifiBroadcastReceiver发出的事件开始、停止DLNA和mDNS设备查找(Wi-Fi连上时开始，断开时停止)；
 * 注册到MyApplication.eventBus。
 */
public class DeviceFinder {

	private final DeviceFindWithDlna dlnaFinder;
	private final DeviceFindWithMdns mdnsFinder;

	public DeviceFinder(Context context) {
		dlnaFinder = new DeviceFindWithDlna(context);
		mdnsFinder = new DeviceFindWithMdns(context);
	}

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
