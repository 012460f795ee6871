/*
 * Static network helpers. isNetworkAvailable asks ConnectivityManager for the active network.
 * getLocalInetAddress scans the interfaces for an IPv4 address, and getIpAdress formats its
 * result. compareIp works only on the two strings it is given.
 */
package com.galtedex.dvbott.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络状态与本机地址
 */
public class NetTransportUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 本机的IPv4地址：优先取已启用网卡上的非回环地址；只有回环网卡时取回环地址；都没有时返回null
	 */
	public static InetAddress getLocalInetAddress() {
		InetAddress loopback = null;
		try {
			// Returns the first non-loopback IPv4 address on an interface that is up, in
			// enumeration order.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						if (!address.isLoopbackAddress()) {
							return address;
						}
						if (loopback == null) {
							loopback = address;
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// getNetworkInterfaces() returns null when the device has no interface
		}
		// This is reached only when no non-loopback IPv4 address was found, so it is the first
		// loopback IPv4 address or null.
		return loopback;
	}

	/**
	 * 本机IPv4地址的字符串形式，没有时返回null
	 */
	public static String getIpAdress() {
		InetAddress address = getLocalInetAddress();
		return address == null ? null : address.getHostAddress();
	}

	/**
	 * 两个IPv4地址是否在同一网段(前三段相同)
	 */
	public static boolean compareIp(String ip1, String ip2) {
		if (ip1 == null || ip2 == null) {
			return false;
		}
		int end1 = ip1.lastIndexOf('.');
		int end2 = ip2.lastIndexOf('.');
		return end1 > 0 && end1 == end2 && ip1.substring(0, end1).equals(ip2.substring(0, end2));
	}
}
