// Stand-in for org.cybergarage.upnp.std.av.server.object.DIDLLite of the CyberLink UPnP library
// (not served by any registry): the DIDL-Lite metadata document of some content items.
package org.cybergarage.upnp.std.av.server.object;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.std.av.server.object.item.ItemNode;

public class DIDLLite {

	private final List<ItemNode> nodes = new ArrayList<ItemNode>();

	public void addContentNode(ItemNode node) {
		nodes.add(node);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
		for (ItemNode node : nodes) {
			sb.append(node);
		}
		return sb.append("</DIDL-Lite>").toString();
	}
}
