/*
 * Turns Wi-Fi scan results into WifiDevice entries, keeping only access points whose SSID ends in
 * an underscore plus five letters or digits, the last three of which must equal a code computed
 * from the BSSID. getWifiDeviceList opens Wi-Fi and scans, then hands each ScanResult to
 * createWifiDeviceWithScanResult. That method calls checkGaltedexProType, which tries MAC2Code and
 * then MAC2Code_new. When a scan result is the access point the phone is joined to, the DHCP
 * gateway, formatted by long2ip, becomes the device IP. The other static helpers read saved
 * configurations, connection state, signal levels and a host from a location string, and no state
 * is kept between calls.
 */
package com.galtedex.multiscreen.devicelist;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;
import com.galtedex.multiscreen.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
	private static final String TAG = DeviceUtils.class.getName();
	
	/**
	 * 获取WifiDevice集合
	 */
	public static ArrayList<WifiDevice> getWifiDeviceList(
			Context context) {
		String functionName = "getWifiDeviceList";
		// Stays null, not empty, when every scan attempt returns nothing, so callers must check
		// for null.
		ArrayList<WifiDevice> deviceList = null;
		WifiUtil wifiUtil = new WifiUtil(context);	
		/* 打开WiFi */
		wifiUtil.openWifi();
		List<ScanResult> scanResultList = null;
		int number = 0;
		// Up to three scans run back to back with no delay between them; the loop stops at the
		// first non-empty result list.
		while (number < 3) {
			wifiUtil.startScan();
			scanResultList = wifiUtil.getmWifiList();
			if (scanResultList != null && scanResultList.size() > 0) {
				break;
			}
			number++;
		}
		wifiUtil.getmWifiInfo();
		if (scanResultList != null && scanResultList.size() > 0) {
			deviceList = new ArrayList<WifiDevice>();
			ScanResult scanResult = null;
			int i = 0 ;
			// Access points that fail the SSID code check come back null and are dropped, so the
			// list can be empty even after a successful scan.
			for (i = 0; i < scanResultList.size(); i++) {
				scanResult = scanResultList.get(i);
				WifiDevice device = createWifiDeviceWithScanResult(scanResult, wifiUtil);
				if(device!=null){
					deviceList.add(device);
				}
			}
			//已获取到ip的设备移到列表首位
			for (i = 0; i < deviceList.size(); i++) {
				WifiDevice wifidevice =  deviceList.get(i);
				// Only entries matching the connected BSSID get an IP; the first one found is
				// moved, and the break stops the loop before the changed indexes matter.
				if(!TextUtils.isEmpty(wifidevice.getIp())){
					// Removing it and then inserting at index 0 shifts the earlier entries down by
					// one and keeps their order.
					deviceList.remove(i);
					deviceList.add(0, wifidevice);
					break;
				}
			}
		} else {
			DeviceLog.showLog_WIFI(TAG, functionName, "scanResultList size = " + 0);
		}
		return deviceList;
	}
	/**
	 *  对扫描到的wifi信息进行格式化，变为wifiDevice
	 * @param scanResult
	 * @return
	 */
	public static WifiDevice createWifiDeviceWithScanResult(ScanResult scanResult,WifiUtil wifiUtil){
		String functionName = "createWifiDeviceWithScanResult";
		if(scanResult==null){
			return null;
		}
		WifiDevice device = null;
		String gateway="";
		// An empty type means both code checks failed; it matches none of the letters below, so
		// null is returned.
		String type = DeviceUtils.checkGaltedexProType(scanResult.SSID,scanResult.BSSID);
		DeviceLog.showLog_WIFI(TAG, functionName,scanResult.SSID+"type = "+type);
		// Only these six type letters produce a device; any other letter found at that SSID
		// position also gives null.
		if ("B".equals(type)||"M".equals(type)||"P".equals(type)||"T".equals(type)
				||"D".equals(type)||"H".equals(type)) {
			//格式化加密方式
			String capabilities = "";
			// Checked in this order, so a string containing both WPA and WEP is labelled WPA, and
			// a string with none of the three leaves an empty label; getWifiConfiguration compares
			// against these same labels.
			if (scanResult.capabilities.contains("WPA")) {
				capabilities = "WPA";
			} else if (scanResult.capabilities.contains("WEP")) {
				capabilities = "WEP";
			} else if (scanResult.capabilities.contains("ESS")) {
				capabilities = "OPEN";
			}
			//存wifiDevice
			device = new WifiDevice(scanResult.SSID, gateway, 
					scanResult.BSSID, type,
					WifiUtil.level(scanResult.level), 
					capabilities);
			/*gateway获取：
			 * 1,判断wifiInfo是不是扫描到的scanResult对应的设备
			 * 2,判断wifiInfo.getIpAddress()是否等于0
			 * 3,上述均满足，则通过getDhcpInfo()函数获取gateway
			 * 4,wifiDevice.setIp(gateway);*/
			WifiInfo wifiInfo = wifiUtil.getmWifiInfo();
			// The gateway is looked up only for the access point the phone is joined to; a zero IP
			// means none is assigned yet, so the device keeps its empty IP.
			if(wifiInfo!=null&&scanResult.BSSID.equals(wifiInfo.getBSSID())){ 
				if(wifiInfo .getIpAddress() !=0 ){//获取gateway
					DhcpInfo dhcpInfo  = wifiUtil.getmWifiManager().getDhcpInfo();
					gateway = long2ip(dhcpInfo.gateway); 
					DeviceLog.showLog_WIFI(TAG, functionName, "gateway = "+gateway);
					device.setIp(gateway);
				}
			}
			DeviceLog.showLog_WIFI(TAG, functionName,device.toString());
		}
		return device;
	}
	/**
	 * 获取配置文件configuration
	 * @param wifiSSID
	 * @return
	 */
	public static WifiConfiguration getWifiConfiguration(String wifiSSID,WifiUtil wifiUtil,String capabilities) {
		String functionName = "getWifiConfiguration";
		// Null is passed straight through when no saved configuration has this SSID.
		WifiConfiguration config = wifiUtil.getWifiConfigurationBySsid(wifiSSID);
		if(config!=null){
			String wpaPassword =config.preSharedKey;
			// Only the first WEP key slot is examined.
			String wepPassword = config.wepKeys[0];
			DeviceLog.showLog(TAG,functionName, "wpa preSharedKey set = "+!TextUtils.isEmpty(wpaPassword));
			DeviceLog.showLog(TAG,functionName, "wep preSharedKey set = "+!TextUtils.isEmpty(wepPassword));
			String encryptType = "";
			// A WPA key wins over a WEP key; with neither, the saved network counts as OPEN.
			if(TextUtils.isEmpty(wepPassword)&&TextUtils.isEmpty(wpaPassword)){
				encryptType = "OPEN";
			}else{
				if(!TextUtils.isEmpty(wpaPassword)){
					encryptType = "WPA";
				}else{
					if(!TextUtils.isEmpty(wepPassword)){
						encryptType = "WEP";
					}
				}
			}
			DeviceLog.showLog(TAG,functionName, "config capabilities = "+encryptType);
			// An empty capabilities argument skips the check; otherwise a mismatch, e.g. saved as
			// WEP while the scan reports WPA, discards the config and null is returned.
			if(!TextUtils.isEmpty(capabilities)){
				if(!encryptType.equals(capabilities)){
					config = null;
				}
			}
		}
		DeviceLog.showLog(TAG,functionName, "wifi capabilities = "+capabilities);
		DeviceLog.showLog(TAG,functionName, "config = "+config);
		return config;
	}
	
	/**
	 * 校验ssid与bssid是否匹配，匹配时返回设备类型（ssid倒数第5位）
	 * 
	 * @param ssid
	 * @param bssid
	 * @return
	 */
	public static String checkGaltedexProType(String ssid, String bssid){
		String deviceType = "";
		boolean isPro = checkGaltedexPro(ssid, bssid);
		if(isPro){
			// Takes the first character of the five-character suffix, e.g. an SSID ending in
			// _B1TAL gives B; the regex in checkGaltedexPro guarantees the SSID is long enough.
			deviceType = ssid.substring(ssid.length()-5, ssid.length()-4);
		}
		return deviceType;
	}
	/**
	 * 校验ssid末尾的码是否与bssid计算出的码匹配
	 * @param ssid
	 * @param bssid
	 * @return
	 */
	public static boolean checkGaltedexPro(String ssid, String bssid){
		boolean isPro = false;
		if (ssid != null && bssid != null) {
			String maxSix = MAC2Code(bssid);
			String lastThree = "";
			// An SSID of three characters or fewer leaves lastThree empty, and such an SSID also
			// fails the regex below.
			if (ssid != null && ssid.length() > 3) {
				lastThree = ssid.substring(ssid.length() - 3);
			}
			// The match ignores case, so lowercase output from MAC2Code still matches uppercase
			// SSID text.
			if (ssid.matches("^[\\s\\S]*_[0-9a-zA-Z]{5}$")
					&& lastThree.equalsIgnoreCase(maxSix)) {
				isPro = true;
			}
			// The second derivation is tried only when the first fails; either one matching is
			// enough.
			if (!isPro) {// 新的分段方式
				maxSix = MAC2Code_new(bssid);
				lastThree = "";
				if (ssid != null && ssid.length() > 3) {
					lastThree = ssid.substring(ssid.length() - 3);
				}
				if (ssid.matches("^[\\s\\S]*_[0-9a-zA-Z]{5}$")
						&& lastThree.equalsIgnoreCase(maxSix)) {
					isPro = true;
				}
			}
		}
		return isPro;
	}
	/**
	 * 根据BSSID计算码
	 * 
	 * @param BSSID
	 * @return
	 */
	public static String MAC2Code(String BSSID) {
		String DHCode = null;
		if (BSSID != null && BSSID.length() > 0) {
			String[] tmpMac = BSSID.split(":");
			StringBuilder sb = new StringBuilder();
			// Segments from index 3 onward are used, so a six-part MAC gives three characters, one
			// per segment.
			for (int i = 3; i < tmpMac.length; i++) {
				char[] clist = tmpMac[i].toCharArray();
				String c1 = String.valueOf(clist[0]);
				String c2 = String.valueOf(clist[1]);
				int blur = Integer.parseInt(c1, 16);
				// An odd first hex digit shifts the second character: a digit moves up 55 into g–p
				// and a lowercase a–f moves up 16 into q–v; e.g. 3d gives t, 2a stays a because 2
				// is even, and 15 gives l. Uppercase A–F are left as they are.
				if (blur % 2 != 0) {
					if (c2.matches("[0-9]")) {
						c2 = String.valueOf((char) (clist[1] + 55));
					} else if (c2.matches("[a-f]")) {
						c2 = String.valueOf((char) (clist[1] + 16));
					}
				}
				sb.append(c2);
			}
			DHCode = sb.toString();
		}
		return DHCode;
	}
	
	/**
	 * 根据BSSID计算码，新的分段方式
	 * @param BSSID
	 * @return
	 */
	public static String MAC2Code_new(String BSSID){
		String DHCode = null; 
		if (BSSID != null && BSSID.length() > 0) {
			String[] tmpMac = BSSID.split(":");
			StringBuilder sb = new StringBuilder();
			// Segments from index 4 onward are joined, so a six-part MAC gives its last four hex
			// digits.
			for (int i = 4; i < tmpMac.length; i++) {
				sb.append(tmpMac[i].toString());
			}
			int macIntValue = Integer.parseInt(sb.toString(), 16);
			// E.g. 1a and f2 give 0x1af2 = 6898, which is 5bm in base 36 and ends up as 5BM.
			String iString = Integer.toString(macIntValue, 36);
			int nIstringLen = iString.length();
			// Pads to three characters with leading zeros; four hex digits reach 65535, which
			// needs four base-36 characters, so longer results keep only their last three.
			if (nIstringLen == 1) {
				iString = "00" + iString;
			} else if (nIstringLen == 2) {
				iString = "0" + iString;
			} else if (nIstringLen == 0) {
				iString = "000";
			} else if(nIstringLen>3){
				iString = iString.substring(nIstringLen - 3);				
			}			
			DHCode = iString.toUpperCase();
		}	
		return DHCode;
	}
	/**
	 * long型 的ip转成String型的ip地址
	 * @param longIp  ssid的gateway
	 * @return
	 */
	public static String long2ip(long longIp){
		// The least significant byte is printed first, e.g. 0x0A0B0C0D comes out as the parts 13,
		// 12, 11, 10 in that order.
		int[] octets = {(int) ((longIp >> 24)&0xff), (int) ((longIp >> 16)&0xff),(int)((longIp>>8)&0xff),(int)(longIp&0xff)};
		String ip = Integer.toString(octets[3]) +"." + Integer.toString(octets[2]) +"." + Integer.toString(octets[1]) +"." + Integer.toString(octets[0]);
		return ip;
	}
	/**
	 * 将wifi信号强度换算为等级
	 * @param rssi
	 * @return 1~4
	 */
	public static int level(int rssi) {
		int SIGNAL_LOW = -110 ;
		int level_count = 0 ;
		// Integer division truncates toward zero: -60 gives 50/12 = 4, -80 gives 30/12 = 2, and
		// -100 gives 0, which is raised to 1 below.
		level_count = (rssi - SIGNAL_LOW)/12 ;
		//转成4颗星
		if(level_count>4){
			level_count = 4 ;
		}
		if(level_count<1){
			level_count = 1 ;
		}
		return level_count ;
	}
	/**
	 * 当前有无连接wifi
	 * @param context
	 * @return
	 */
	public static boolean hasConnectWifi(Context context) {
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		boolean connected = false;
		// A zero IP address counts as not connected, even while association is in progress.
		if (wifiInfo.getIpAddress() != 0) {
			connected = true;
		}
		return connected;
	}
	/**
	 * 获取当前连接的wifi的ssid
	 * @param context
	 * @return
	 */
	public static String getConnectWifiName(Context context) {
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		String wifiName = wifiInfo.getSSID();
		return wifiName;
	}
	/**
	 * 通过串(mSSDPDevice.getLocation())获取 ip地址
	 * 如：http://203.0.113.10:49152/1/desc_0302SD
	 * @param location 带ip地址的字符串
	 * @return null,字符串格式不对
	 */
	public static String getIpFromLocation(String location){
		String ip = null;
		if(location!=null){
			String[] s = location.split(":");
			if(s.length>=2){
				ip = s[1].substring(2);
			}
		}
		return ip;
	}
}
