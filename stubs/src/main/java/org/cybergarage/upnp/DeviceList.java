// Stand-in for org.cybergarage.upnp.DeviceList of the CyberLink UPnP library (not served by any
// registry): a list of UPnP devices.
package org.cybergarage.upnp;

import java.util.Vector;

public class DeviceList extends Vector<Device> {

	public Device getDevice(int n) {
		return get(n);
	}
}
