// Stand-in for org.cybergarage.upnp.UPnP of the CyberLink UPnP library (not served by any
// registry): hands out the XML parser.
package org.cybergarage.upnp;

import org.cybergarage.xml.Parser;

public class UPnP {

	public static Parser getXMLParser() {
		return new Parser();
	}
}
