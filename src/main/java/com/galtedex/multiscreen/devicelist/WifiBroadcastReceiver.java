/*
 * Reacts to Wi-Fi broadcasts by updating the connection fields held statically in MyApplication
 * and posting string events on MyApplication.eventBus. On a network state change it records the
 * detailed state. On CONNECTED it starts the embedded HTTP server, registers a virtual mdns device
 * for B or D type access points and posts discovery-start events. DISCONNECTED or FAILED reverses
 * this: it stops the server, clears DeviceManager's lists and posts stop events. A supplicant
 * authentication error sets a password-error flag and posts the event WifiConnectDialogFragment
 * listens for, and the static server reference is shared by every receiver instance.
 */
package com.galtedex.multiscreen.devicelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.dlna.dms.NanoHTTPD;
import com.galtedex.multiscreen.util.WifiUtil;
import com.galtedex.util.log.IDFLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WifiBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = WifiBroadcastReceiver.class.getName();
	
	private ArrayList<Handler> mHandlerList;
	private static NanoHTTPD mHttpServer = null;
	/**
	 * Port the embedded server binds to when Wi-Fi connects.
	 */
	public static final int httpserverPort = 8195;//HttpServer
	
	/**
	 * The list is created on the first add, and a handler already present is not added twice.
	 */
	public void addHandler(Handler handler) {
		if (mHandlerList == null) {
			mHandlerList = new ArrayList<Handler>();
		}
		if (!mHandlerList.contains(handler)) {
			mHandlerList.add(handler);
		}
	}

	public void removeHandler(Handler handler) {
		if (mHandlerList != null && mHandlerList.size() > 0) {
			mHandlerList.remove(handler);
		}
	}
	//wifi状态改变时之间执行
	@Override
	public void onReceive(Context context, Intent intent) {
		String functionName = "onReceive";
		
		WifiUtil wifiUtil=new WifiUtil(context);
		WifiInfo wifiInfo=wifiUtil.getmWifiInfo();
		String ssid = WifiUtil.getWifiInfoSSID(wifiInfo); // 获取当前连接wifi的ssid
		String bssid = wifiInfo.getBSSID(); // 获取当前连接wifi的bssid
		IDFLog.d(TAG, "wifiInfo.getIpAddress() = " + wifiUtil.long2ip(wifiInfo.getIpAddress())+"------>action : "+intent.getAction());
		wifiUtil.startScan();
		// When a scan result has the same BSSID, its SSID replaces the one from WifiInfo, so
		// checkGaltedexProType sees the same SSID text it gets from scan results in DeviceUtils.
		List<ScanResult> scanResultList = wifiUtil.getmWifiList();
		if (scanResultList != null) {
			for (ScanResult sr : scanResultList) {
				if (sr.BSSID.equals(bssid)) {
					ssid = sr.SSID;
					break;
				}
			}
		}

		String action = intent.getAction();
		if ((WifiManager.NETWORK_STATE_CHANGED_ACTION).equals(action)) {
			//获取wifi的最新状态
			NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Stored globally so WifiConnectDialogFragment.refreshDialog can read it.
			MyApplication.wifiState = networkInfo.getDetailedState();
            MyApplication.eventBus.post("eventbut_wifi_state_update");
			DeviceLog.showLog(TAG,functionName, "MyApplication.wifiState = "+ MyApplication.wifiState.toString());
			// SSID and BSSID survive only for intermediate states, because the CONNECTED,
			// DISCONNECTED and FAILED branches all clear them again.
			MyApplication.curConnectWifiSSID = ssid;
			MyApplication.curConnectWifiBSSID = bssid;
			if (MyApplication.wifiState == DetailedState.CONNECTED) { 
				MyApplication.curConnectWifiSSID = null;
				MyApplication.curConnectWifiBSSID = null;
				
				//连接成功，开启本地服务器
				startHttpServer();
				//wifi连接,进入本地设备连接菜单
				MyApplication.eventBus.post("eventbus_device_update");
				// Only B and D type access points get a virtual mdns device at the DHCP gateway,
				// which also becomes the chosen device; any previous virtual dlna device is
				// cleared.
				String type = DeviceUtils.checkGaltedexProType(ssid, bssid);
				if("B".equals(type)||"D".equals(type)){
					DhcpInfo dhcpInfo = wifiUtil.getmWifiManager().getDhcpInfo();
					String gateway = wifiUtil.long2ip(dhcpInfo.gateway);
					//存mdnsDevice
					MdnsDevice mdnsDevice = new MdnsDevice(ssid, gateway,"");
					DeviceManager.newInstance().setChoiceDevice(mdnsDevice);	
					DeviceManager.newInstance().setVirtualMdnsDevice(mdnsDevice);
					DeviceManager.newInstance().setVirtualDlnaDevice(null);
				}
				//开始查找设备
				if(MyApplication.eventBus!=null){
					//开启dlna设备查找
					MyApplication.eventBus.post("eventbus_dlnafind_start");
					MyApplication.eventBus.post("eventbus_mdnsfind_start");
				}
			}
			else if(MyApplication.wifiState == DetailedState.DISCONNECTED||MyApplication.wifiState == DetailedState.FAILED){
				MyApplication.curConnectWifiSSID = null;
				MyApplication.curConnectWifiBSSID = null;
				//断开连接，关闭本地服务器
				stopHttpServer();
				// Reset to null before the device update event below is posted, so listeners see
				// null, which matches no branch in refreshDialog.
				MyApplication.wifiState = null;
				//清除列表
				DeviceManager.newInstance().clearMdnsAndDlnaList();
				DeviceManager.newInstance().setVirtualDlnaDevice(null);
				DeviceManager.newInstance().setVirtualMdnsDevice(null);
			
				if(MyApplication.eventBus!=null){
					//关闭dlna设备查找
					MyApplication.eventBus.post("eventbus_dlnafind_stop");
					MyApplication.eventBus.post("eventbus_mdnsfind_stop");
				}
				//wifi未连接或连接失败，进入正在查找电视设备菜单
				MyApplication.eventBus.post("eventbus_device_update");
			}
		}
		// Tested on its own rather than as an else of the branch above.
		if((WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).equals(action)){
			Bundle bundle = intent.getExtras();
			// getInt returns 0 when the extra is absent, which is not ERROR_AUTHENTICATING.
			int nWifiPwdErrorRet = bundle.getInt(WifiManager.EXTRA_SUPPLICANT_ERROR);
			if (nWifiPwdErrorRet == WifiManager.ERROR_AUTHENTICATING) {
				DeviceLog.showLog(TAG,functionName, "wifi password is error...");
				//密码错误
				MyApplication.passwordError = true;
				// WifiConnectDialogFragment turns this event into its password-error message.
				MyApplication.eventBus.post("eventbus_wifi_pwderror");
			}
			IDFLog.d(TAG,"SUPPLICANT_STATE_CHANGED_ACTION nWifiPwdErrorRet = "+nWifiPwdErrorRet);
		}
	}
	
	public static void startHttpServer() {
		IDFLog.d("MyApplication", "HttpServer start");
		// Any earlier server is stopped first, so a repeated CONNECTED broadcast does not leave
		// two servers on the same port.
		if (mHttpServer != null) {
			mHttpServer.stop();
			mHttpServer = null;
		}
		try {
			// Serves the filesystem root; on IOException the reference stays null and only an
			// error line is printed.
			mHttpServer = new NanoHTTPD(httpserverPort, new File("/"));
		} catch (IOException ioe) {
			System.err.println("Couldn't start server:\n" + ioe);
        }
	}
	
	public static void stopHttpServer() {
		// The reference is kept after stopping; the next startHttpServer stops it again before
		// replacing it.
		if (mHttpServer != null) {
			mHttpServer.stop();
			IDFLog.d("MyApplication", "HttpServer stop");
		}
	}

}
