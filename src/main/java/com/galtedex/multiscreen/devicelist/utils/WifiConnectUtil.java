/*
 * Connects the phone to a box's hotspot or to a router, using details held in static MyApplication
 * fields. connectDeviceWithErweima picks the target: the box's network when hasDeviceWifi is 1,
 * otherwise the router named by routeSSID. A target is found by getWifiFromEnvironment and wrapped
 * by createDevice. connectFeiBox then joins it through createWifiConfiguration and
 * WifiUtil.addNetwork and notifies the listener. When the phone is already on the router, no
 * connection is made and a device is selected in DeviceManager instead.
 */
package com.galtedex.multiscreen.devicelist.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.WifiConnectListener;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;
import com.galtedex.multiscreen.util.WifiUtil;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;

import java.util.ArrayList;
import java.util.List;

public class WifiConnectUtil {
	private static final String TAG = WifiConnectUtil.class.getName(); 
	/**
	 * Security codes passed to WifiUtil.CreateWifiInfo by createWifiConfiguration.
	 */
	public static final int  CAPABILITIES_OPEN =1;
	public static final int  CAPABILITIES_WEP =2;
	public static final int  CAPABILITIES_WPA =3;

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so the caller needs one. The
	 * scans below block this thread with half-second pauses.
	 */
	public static void connectDeviceWithErweima(final Context mContext,final WifiConnectListener listener){
		String functionName ="connectDeviceWithErweima";
		// Read once here, though later branches read MyApplication directly again.
		final String hasDeviceWifi = MyApplication.hasDeviceWifi;
		final String deviceIP = MyApplication.deviceIP;
		final String deviceSSID = MyApplication.deviceSSID;
		final String deviceWifiPwd = MyApplication.deviceWifiPwd;
		final String accountId = MyApplication.accountId;
		final String accountPwd = MyApplication.accountPwd;
		final String routePwd = MyApplication.routePwd;
		final String routeSSID = MyApplication.routeSSID;

		final int BOXNOWIFI_NO_ROUTE = 1;
		final int BOXNOWIFI_ROUTENOEXIST = 2;
		final int ERROR_NODEVICENAME = 3;
		final int ERROR_NODEVICEIP = 4;
		final int MATCH_VALUE_FLASE = 5;

		Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case BOXNOWIFI_NO_ROUTE:
					IDFToast.makeTextShort(mContext, mContext.getString(R.string.erweima_boxnowifi_noroute_tips));
					break;
				case BOXNOWIFI_ROUTENOEXIST:
					IDFToast.makeTextShort(mContext,mContext.getString(R.string.erweima_boxnowifi_routenoexist_tips));
					break;
				case ERROR_NODEVICENAME:
					IDFToast.makeTextShort(mContext, mContext.getString(R.string.erweima_error_nodevicename));
					break;
				case ERROR_NODEVICEIP:
					IDFToast.makeTextShort(mContext, mContext.getString(R.string.erweima_error_nodeviceip));
					break;
				case  MATCH_VALUE_FLASE:
					IDFToast.makeTextShort(mContext,R.string.match_value_false);
					break;
				}
			}
		};

		if(TextUtils.isEmpty(deviceSSID)){
			DeviceLog.showLog(TAG, functionName, "deviceSSID is null,could not connect device...");
			mHandler.sendEmptyMessage(ERROR_NODEVICENAME);
		}else{
			WifiUtil mWifiUtil  = new WifiUtil(mContext);
			mWifiUtil.openWifi();

			// Only the string 1 means the box's hotspot is on; null or any other value takes the
			// router path.
			if(hasDeviceWifi != null && hasDeviceWifi.equals("1")){
				DeviceLog.showLog(TAG, functionName,"device has open wifi...");
				String wifiPwd = deviceWifiPwd;
				if(TextUtils.isEmpty(wifiPwd)){ wifiPwd = "";}
				DeviceLog.showLog(TAG, functionName,"deviceWifiPwd is empty = "+TextUtils.isEmpty(wifiPwd));

				ScanResult result = getWifiFromEnvironment(mContext, mWifiUtil,deviceSSID);
				if(result != null){
					WifiDevice device = createDevice(result);
					connectFeiBox(mContext, device, wifiPwd, listener);
				}else{
					DeviceLog.showLog(TAG, functionName,"didnot find device from current environment");
					mHandler.sendEmptyMessage(MATCH_VALUE_FLASE);
				}
			}else{
				DeviceLog.showLog(TAG, functionName,"盒子未开启热点...");
				if(!TextUtils.isEmpty(routeSSID)){
					DeviceLog.showLog(TAG, functionName,"routeSSID = "+routeSSID);
					// Matches only when the phone's current connection already has the router's
					// SSID.
					if(routeSSID.equals(DeviceUtils.getConnectWifiName(mContext))){
						DeviceLog.showLog(TAG, functionName,"手机已经连接路由"+routeSSID);
						boolean is_dilnaMatch = false;
						ArrayList<MdnsDevice> lists = DeviceManager.newInstance().getMdnsList();
						if(lists != null && lists.size() > 0){
							// The first mDNS device whose name equals the router SSID becomes the
							// choice, and both virtual devices are cleared.
							for(MdnsDevice mDevice: lists){
								if(routeSSID.equals(mDevice.getName())){
									DeviceManager.newInstance().setChoiceDevice(mDevice);
									DeviceManager.newInstance().setVirtualDlnaDevice(null);
									DeviceManager.newInstance().setVirtualMdnsDevice(null);
									is_dilnaMatch = true;
									break;
								}
							}
						}
						if(!is_dilnaMatch){
							// Without a match, a virtual MdnsDevice is built from the device SSID
							// and IP. If either is empty, its error toast is shown and nothing is
							// chosen.
							if(!TextUtils.isEmpty(MyApplication.deviceSSID)  && !TextUtils.isEmpty(MyApplication.deviceIP) ){

								MdnsDevice mDevice = new MdnsDevice(MyApplication.deviceSSID,MyApplication.deviceIP,"");
								DeviceManager.newInstance().setChoiceDevice(mDevice);
								DeviceManager.newInstance().setVirtualDlnaDevice(null);
								DeviceManager.newInstance().setVirtualMdnsDevice(mDevice);
								is_dilnaMatch = true;

							}else if(TextUtils.isEmpty(MyApplication.deviceSSID)){
								DeviceLog.showLog(TAG, functionName,"deviceSSID is null");
								mHandler.sendEmptyMessage(ERROR_NODEVICENAME);
							}else if(TextUtils.isEmpty(MyApplication.deviceIP)){
								DeviceLog.showLog(TAG, functionName,"deviceIP is null");
								mHandler.sendEmptyMessage(ERROR_NODEVICEIP);
							}
						}

						// The success toast needs both a match and a non-null chosen device.
						if(is_dilnaMatch && DeviceManager.newInstance().getChoiceDevice() != null){
							IDFToast.makeTextShort(mContext, mContext.getString(R.string.connectdevice_success));
						}
					}else{
						DeviceLog.showLog(TAG, functionName,"手机还未连接路由"+routeSSID);

						ScanResult result = getWifiFromEnvironment(mContext, mWifiUtil,routeSSID);
						if(result != null){

							WifiDevice device = createDevice(result);
							connectFeiBox(mContext, device, routePwd, listener);
						}else{
							DeviceLog.showLog(TAG, functionName,"在当前环境中没有该路由信息");
							mHandler.sendEmptyMessage(BOXNOWIFI_ROUTENOEXIST);
						}
					}
				}else{
					DeviceLog.showLog(TAG, functionName,"routeSSID is null");
					mHandler.sendEmptyMessage(BOXNOWIFI_NO_ROUTE);
				}
			}
		}
	}

	/**
	 * Makes up to four scans, since number runs 0 to 3, and requires an exact, case-sensitive SSID
	 * match. Each failed scan is followed by a 500 ms sleep, including the last. Returns the first
	 * match or null.
	 */
	public static ScanResult getWifiFromEnvironment(Context mContext,WifiUtil mWifiUtil,String routeSSID){
		String functionName ="getWifiFromEnvironment";
		List<ScanResult> srList = null;
		ScanResult result = null;

		int number = 0;

		while (!(number>3)) {

			mWifiUtil.startScan();
			// get device list from WIFI
			srList = mWifiUtil.getWifiList();
			if (srList == null || srList.size() <= 0) {
				DeviceLog.showLog(TAG, functionName,"ScanResult size = 0");
			} else {
				DeviceLog.showLog(TAG, functionName,"ScanResult size = "+srList.size());
				for(ScanResult temp:srList){
					if(routeSSID.equals(temp.SSID)){
						result = temp;
						break;
					}
				}
				if(result != null){
					DeviceLog.showLog(TAG, functionName,"ScanResult = "+result.toString());
					return result;
				}
			}
			number++;

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			DeviceLog.showLog(TAG, functionName,"number = "+number);
		}
		DeviceLog.showLog(TAG, functionName,"ScanResult = "+null);

		return result;
	}

	/**
	 * Only name and capabilities are set; IP, BSSID and type stay empty and level is 0.
	 */
	public static WifiDevice createDevice(ScanResult result){
		DeviceUtils.checkGaltedexProType(result.SSID,result.BSSID);
		WifiDevice device =new WifiDevice(result.SSID,"", "", "",0,"");

		if(result.capabilities.contains("WPA")){
			device.setCapabilities("WPA"); 
		}else if(result.capabilities.contains("WEP")){
			device.setCapabilities("WEP"); 
		}else if(result.capabilities.contains("ESS")){
			device.setCapabilities("OPEN");
		}

		return device;
	}
	/**
	 * The listener runs only when addNetwork succeeds. A null configuration or a failed add ends
	 * in a toast instead.
	 */
	public static void connectFeiBox(final Context mContext,WifiDevice device,String apPwd,WifiConnectListener listener){
		String functionName = "connectFeiBox";
		WifiUtil mWifiUtil = new WifiUtil(mContext);

		WifiConfiguration config =createWifiConfiguration(mContext,device.getName(),apPwd,device.getCapabilities(),mWifiUtil);

		if(config != null){
			boolean addNetTmp = mWifiUtil.addNetwork(config);

			if(addNetTmp){
				DeviceLog.showLog(TAG, functionName, "addNetwork success");
				if (listener != null)
					listener.doingAfterConnectWifi(device);
			}else{
				DeviceLog.showLog(TAG, functionName, "addNetwork is faile");
				IDFToast.makeTextShort(mContext, "addNetwork is faile.");
			}
		}else{
			DeviceLog.showLog(TAG, functionName, "config is null");
			IDFToast.makeTextShort(mContext, R.string.connectwifierror);
		}
	}
	/**
	 * OPEN ignores the password. Otherwise an empty password shows a toast and returns null. With
	 * a password, only WEP or WPA builds a configuration; any other value returns null without a
	 * toast, leaving connectFeiBox to report it.
	 */
	public static WifiConfiguration createWifiConfiguration(Context mContext,String wifiName ,String apPwd,String capabilities,WifiUtil mWifiUtil){
		WifiConfiguration config = null;
		if("OPEN".equals(capabilities)){
			config = mWifiUtil.CreateWifiInfo(wifiName,"",CAPABILITIES_OPEN);
		}else if(!TextUtils.isEmpty(apPwd)){
			if("WEP".equals(capabilities)){
				config = mWifiUtil.CreateWifiInfo(wifiName,apPwd,CAPABILITIES_WEP);
			}else if("WPA".equals(capabilities)){
				config = mWifiUtil.CreateWifiInfo(wifiName,apPwd,CAPABILITIES_WPA);
			}
		}else{
			IDFToast.makeTextShort(mContext, R.string.withoutpassword);
		}
		return config;
	}
}
