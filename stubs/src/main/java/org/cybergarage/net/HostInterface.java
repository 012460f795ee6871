// Stand-in for org.cybergarage.net.HostInterface of the CyberLink UPnP library (not served by any
// registry): the address of this host that a renderer is given to fetch the phone's media from.
// It is a setting: system property "cybergarage.host" (or setHostAddress); unset, the loopback
// address.
package org.cybergarage.net;

import java.net.InetAddress;

public class HostInterface {

	public static final String HOST_PROPERTY = "cybergarage.host";

	private static volatile String hostAddress;

	public static void setHostAddress(String address) {
		hostAddress = address;
	}

	/** The n-th address of this host; this stand-in has the one address of its setting. */
	public static String getHostAddress(int n) {
		String address = hostAddress != null ? hostAddress : System.getProperty(HOST_PROPERTY);
		return address != null ? address : InetAddress.getLoopbackAddress().getHostAddress();
	}
}
