// Stand-in for org.cybergarage.upnp.device.DeviceChangeListener of the CyberLink UPnP library
// (not served by any registry): told when the control point finds or loses a device.
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {

	void deviceAdded(Device dev);

	void deviceRemoved(Device dev);
}
