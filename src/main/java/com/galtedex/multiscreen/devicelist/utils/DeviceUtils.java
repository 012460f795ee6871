/*
 * Recognises the product's own Wi-Fi access points in scan results and turns them into WifiDevice
 * entries. It also holds helpers for signal level, IP formatting and password decoding.
 * getWifiDeviceList scans, then passes each ScanResult to createWifiDeviceWithScanResult. That
 * method keeps a network only when its SSID tail matches a code derived from the BSSID by MAC2Code
 * or MAC2Code_new and its type letter is known. The network the phone is currently joined to gets
 * the DHCP gateway as its IP and is moved to the front of the list.
 */
package com.galtedex.multiscreen.devicelist.utils;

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

public class DeviceUtils{
	private static final String TAG = DeviceUtils.class.getName(); 

	/**
	 * Returns null, not an empty list, when every scan yields nothing. Otherwise it returns the
	 * recognised devices, which may be none. Wi-Fi is switched on first so the scans can return
	 * results.
	 */
	public static ArrayList<WifiDevice> getWifiDeviceList(Context context){
		String functionName ="getWifiDeviceList";

		ArrayList<WifiDevice> devices = null;

		List<ScanResult> scanResultList = null;
		WifiUtil mWifiUtil = new WifiUtil(context);

		mWifiUtil.openWifi();

		int number = 0;
		// Scans up to three times and stops at the first non-empty result; the list read last is
		// the one processed.
		while (number < 3) {
			
			mWifiUtil.startScan();

			// get device list from WIFI
			scanResultList = mWifiUtil.getmWifiList();
			if (scanResultList == null || scanResultList.size() <= 0) {
				number++;
			} else {
				number=4;
				break;
			}
		}
		mWifiUtil.getmWifiInfo();

		// Devices whose SSID does not pass checkGaltedexPro come back null and are dropped.
		if(scanResultList != null && scanResultList.size() > 0){
			devices = new ArrayList<WifiDevice>();

			for (int i = 0; i < scanResultList.size(); i++) {
				ScanResult scanResult = scanResultList.get(i);
				WifiDevice device = createWifiDeviceWithScanResult(scanResult,mWifiUtil);

				if(device != null ){
					devices.add(device);
				}
			}
			//sort,using ip address  where is not empty.
			for(int i=0;i<devices.size();i++){
				WifiDevice device =devices.get(i);
				if(!TextUtils.isEmpty(device.getIp())){
					devices.remove(i);
					devices.add(0, device);
					break;
				}
			}
		}else{
			DeviceLog.showLog_WIFI(TAG, functionName, "scanResultList size = 0");
		}
		return devices;
	}

	/**
	 * Returns null for a null scan result or for a type letter other than B, M, P, T, D or H. This
	 * includes SSIDs that fail checkGaltedexPro and so yield an empty type.
	 */
	public static WifiDevice createWifiDeviceWithScanResult(ScanResult scanResult,WifiUtil mWifiUtil){
		String functionName = "createWifiDeviceWithScanResult";
		if(scanResult == null){ return null;}
		
		WifiDevice device = null;
		String ip ="";
		String type= checkGaltedexProType(scanResult.SSID,scanResult.BSSID);
		DeviceLog.showLog_WIFI(TAG, functionName, scanResult.SSID+"type = "+type);

		if("B".equals(type)||"M".equals(type)||"P".equals(type)||"T".equals(type)||"D".equals(type)||"H".equals(type)){
			String capabilities = "";
			// Checked in this order, so a string naming both WPA and WEP counts as WPA; none of
			// the three leaves capabilities empty.
			if(scanResult.capabilities.contains("WPA")){
				capabilities = "WPA"; 
			}else if(scanResult.capabilities.contains("WEP")){
				capabilities = "WEP"; 
			}else if(scanResult.capabilities.contains("ESS")){
				capabilities = "OPEN";
			}
			device = new WifiDevice(scanResult.SSID,ip,scanResult.BSSID, type, WifiUtil.level(scanResult.level),capabilities);

			WifiInfo mWifiInfo = mWifiUtil.getmWifiInfo();
			// Only the network the phone is associated with, and only once it holds an address,
			// gets an IP, and that IP is the DHCP gateway.
			if(mWifiInfo != null && scanResult.BSSID.equals(mWifiInfo.getBSSID())){
				if(mWifiInfo.getIpAddress()!= 0){
					DhcpInfo dhcpinfo = mWifiUtil.getmWifiManager().getDhcpInfo();
					ip = DeviceUtils.long2ip(dhcpinfo.gateway);
					DeviceLog.showLog_WIFI(TAG, functionName,"gateway = "+ip);
					device.setIp(ip);
				}
			}
			DeviceLog.showLog_WIFI(TAG, functionName,device.toString());
		}
		return device;
	}

	/**
	 * Infers the saved network's security from its stored keys: both empty gives OPEN, a WPA key
	 * gives WPA, otherwise WEP. Returns null when no saved configuration exists or when a
	 * non-empty capabilities argument disagrees; an empty argument accepts any.
	 */
	public static WifiConfiguration getWifiConfiguration(String name,WifiUtil mWifiUtil,String capabilities) {
		String functionName ="getWifiConfiguration";
		WifiConfiguration config = mWifiUtil.getWifiConfigurationBySsid(name);
		if(config !=null){
			String wpapreshareKey = config.preSharedKey;
			String wepSharedKey = config.wepKeys[0];

			DeviceLog.showLog(TAG, functionName,"wpa preSharedKey is empty = "+ TextUtils.isEmpty(wpapreshareKey));
			DeviceLog.showLog(TAG, functionName,"wep preSharedKey is empty = "+ TextUtils.isEmpty(wepSharedKey));

			String sharedKey = "";
			if((TextUtils.isEmpty(wepSharedKey) && TextUtils.isEmpty(wpapreshareKey))){
				sharedKey = "OPEN"; 
			}else if(!TextUtils.isEmpty(wpapreshareKey)){
				sharedKey = "WPA";
			}else if(!TextUtils.isEmpty(wepSharedKey)){
				sharedKey = "WEP"; 
			}
			DeviceLog.showLog(TAG, functionName,"config capabilities = "+ sharedKey);
			
			if(!TextUtils.isEmpty(capabilities) && !sharedKey.equals(capabilities)){
				config = null;
			}
		}
		DeviceLog.showLog(TAG, functionName,"wifi capabilities = "+ capabilities);
		DeviceLog.showLog(TAG, functionName,"config = "+ config);
		return config;
	}

	/**
	 * The type is the first of the five trailing characters. checkGaltedexPro guarantees at least
	 * six, so substring cannot fail.
	 */
	public static String checkGaltedexProType(String ssid, String bssid) {
		String strType = "";
		boolean checkPro = checkGaltedexPro(ssid, bssid);
		if (checkPro) {
			strType = ssid.substring(ssid.length()-5, ssid.length()-4);
		}
		return strType;
	}

	/**
	 * True when the SSID ends in an underscore plus five letters or digits and its last three
	 * characters equal, ignoring case, the MAC2Code result or else the MAC2Code_new result.
	 * Example: Box_B1t4q with BSSID aa:bb:cc:1d:24:3a gives MAC2Code t4q, so it passes as type B.
	 */
	public static boolean checkGaltedexPro(String ssid,String bssid){
		boolean result = false;
		if((ssid != null) && (bssid != null)){
			String strMac = MAC2Code(bssid);
			String strTail = "";
			if ((ssid != null) && (ssid.length() > 3)) {
				strTail = ssid.substring(ssid.length() - 3);
			}
			if (ssid.matches("^[\\s\\S]*_[0-9a-zA-Z]{5}$") && strTail.equalsIgnoreCase(strMac)) {
				result = true;
			} 
			if(!result){
				strMac = MAC2Code_new(bssid);

				strTail = "";
				if ((ssid != null) && (ssid.length() > 3)) {
					strTail = ssid.substring(ssid.length() - 3);
				}
				if (ssid.matches("^[\\s\\S]*_[0-9a-zA-Z]{5}$") && strTail.equalsIgnoreCase(strMac)) {
					result = true;
				}		
			}
		}
		return result;
	}

	/**
	 * Emits one character per octet from the fourth on, expecting two characters per octet. When
	 * the first digit is odd, a second digit 0-9 becomes g-p and a-f becomes q-v; otherwise it is
	 * kept. Example: 1d, 24, 3a give t4q.
	 */
	public static String MAC2Code(String bssid) {
		String result = null;
		if ((bssid != null) && (bssid.length() > 0)) {
			String mac[] = bssid.split(":");
			StringBuilder str = new StringBuilder();

			int i = 3;
			while (i < mac.length) {
				char cha[] = mac[i].toCharArray();
				String firstStr = String.valueOf(cha[0]);
				String secondStr = String.valueOf(cha[1]);

				int k = Integer.parseInt(firstStr, 16);

				if ((k % 2) != 0) {
					if (secondStr.matches("[0-9]")) {
						secondStr = String.valueOf((char)(cha[1]+55));
					} else if (secondStr.matches("[a-f]")) {
						secondStr = String.valueOf((char)(cha[1]+16));
					}
				}
				str.append(secondStr);

				i++;
			}
			result = str.toString();
		}
		return result;
	}

	/**
	 * Reads the last two octets as one hex number and writes it in base 36, padded or trimmed to
	 * three upper-case characters. Example: 01:2c is 300, 8c in base 36, so 08C; ff:ff is 65535,
	 * 1ekf, so EKF.
	 */
	public static String MAC2Code_new(String bssid) {
		String result = null;
		if ((bssid != null) && (bssid.length() > 0)) {
			String strMac = "";
			String strHeaderMacTmp = "";

			String mac[] = bssid.split(":");

			StringBuilder str = new StringBuilder();
			for(int i = 4;i < mac.length;i++){
				str.append(mac[i].toString());
			}
			strHeaderMacTmp = str.toString();
			int n = Integer.parseInt(strHeaderMacTmp, 16);
			strMac = Integer.toString(n, 36);
			
			int length = strMac.length();
			if(length == 1){
				strMac = "00"+strMac;
			}else if(length == 2){
				strMac = "0"+strMac;
			}else if(length == 0){
				strMac = "000";
			}else if(length > 3){
				strMac = strMac.substring(length-3);
			}
			strMac = strMac.toUpperCase();
			result =strMac;
		}
		return result;
	}

	
	/**
	 * Prints the lowest byte first. Example: 0x0101A8C0 gives 192.168.1.1.
	 */
	public static String long2ip(long ip) {
		int[] ipInt = new int[4];  
		ipInt[0] = (int)((ip >> 24) & 0xFF);  
		ipInt[1] = (int)((ip >> 16) & 0xFF);  
		ipInt[2] = (int)((ip >> 8) & 0xFF);  
		ipInt[3] = (int)(ip & 0xFF);  
		String strip = Integer.toString(ipInt[3]) + "." +Integer.toString(ipInt[2]) + "." +Integer.toString(ipInt[1]) + "."+ Integer.toString(ipInt[0]);
		return strip;
	}


	/**
	 * Maps dBm to 1-4 bars in 12 dB steps above -110. Example: -80 gives 30/12 = 2; -50 gives 5,
	 * clamped to 4; -105 gives 0, raised to 1.
	 */
	public static int level(int level) {
		int SIGNAL_LOW= -110;
		int i = ( level - SIGNAL_LOW ) / 12;
		
		if (i > 4) {
			i = 4;
		}
		if (i < 1) {
			i = 1;
		}
		return i;
	}

	/**
	 * An association that has not yet got an address reports false.
	 */
	public static boolean hasConnectWifi(Context context){
		boolean isconnected = false;
		WifiManager mWifiManager = (WifiManager)context.getSystemService("wifi");
		WifiInfo info = mWifiManager.getConnectionInfo();
		int ipAddress = info.getIpAddress();

		if (ipAddress != 0) {
			isconnected = true;
		}
		
		return isconnected;
	}

	public static String getConnectWifiName(Context context){
		WifiManager mWifiManager = (WifiManager)context.getSystemService("wifi");
		WifiInfo info = mWifiManager.getConnectionInfo();
		return WifiUtil.getWifiInfoSSID(info);
	}

	public static String getIpFromLocation(String location){
		String ip = null;
		if(location != null){
			String[] s = location.split(":");
			if(s.length>=2){
				ip = s[1].substring(2);
			}
		}
		return ip;
	}
	/**
	 * Each chunk is a digit 1-3 giving how many decimal digits follow, and those digits form one
	 * character code. Example: 265297 reads 65 as A, then 97 as a, giving Aa. Any exception stops
	 * decoding and returns what was decoded so far; null gives an empty string.
	 */
	public static String decodePwd(String pwd) {
		StringBuilder sb = new StringBuilder();
		// keeps the previous length when a chunk has no recognised prefix
		int offset = 0;
		if(pwd != null){
			try{
				while (pwd.length() > 0) {
					if(pwd.startsWith("1")){
						offset = 1;
					}else if(pwd.startsWith("2")){
						offset = 2;
					}else if(pwd.startsWith("3")){
						offset = 3;
					}
					sb.append((char) Integer.parseInt(pwd.substring(1, offset+1)));
					if(pwd.length() == (offset+1)){
						pwd = "";
					}else{
						pwd = pwd.substring(offset+1);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
