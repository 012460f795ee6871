// Stand-in for org.cybergarage.upnp.Device of the CyberLink UPnP library (not served by any
// registry): a device read from its description XML (friendly name, UDN, type, services with
// their control URLs) and the location it was found at.
package org.cybergarage.upnp;

import java.net.URL;

import org.cybergarage.xml.Node;

public class Device {

	public static final String ELEM_NAME = "device";

	private final Node rootNode;
	private final Node deviceNode;
	private String location;
	private int httpPort;

	public Device(Node root, Node device) {
		this.rootNode = root;
		this.deviceNode = device;
	}

	public String getFriendlyName() {
		return deviceNode.getNodeValue("friendlyName");
	}

	public String getDeviceType() {
		return deviceNode.getNodeValue("deviceType");
	}

	public String getUDN() {
		return deviceNode.getNodeValue("UDN");
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setHTTPPort(int port) {
		this.httpPort = port;
	}

	/**
	 * The type and absolute control URL of the first service whose type contains the given name
	 * (e.g. "AVTransport"), resolved against URLBase or else the location; null when the device
	 * has no such service or no base to resolve against.
	 */
	public String[] getService(String name) {
		Node list = deviceNode.getNode("serviceList");
		for (int i = 0; list != null && i < list.getNNodes(); i++) {
			Node service = list.getNode(i);
			String type = service.getNodeValue("serviceType");
			if (type.contains(":" + name + ":")) {
				String base = rootNode.getNodeValue("URLBase");
				try {
					URL url = new URL(new URL(base.isEmpty() ? location : base), service.getNodeValue("controlURL"));
					return new String[] {type, url.toString()};
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}
}
