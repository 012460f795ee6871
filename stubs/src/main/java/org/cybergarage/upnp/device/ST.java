// Stand-in for org.cybergarage.upnp.device.ST of the CyberLink UPnP library (not served by any
// registry): the search targets of an SSDP M-SEARCH.
package org.cybergarage.upnp.device;

public class ST {

	public static final String ROOT_DEVICE = "upnp:rootdevice";
}
