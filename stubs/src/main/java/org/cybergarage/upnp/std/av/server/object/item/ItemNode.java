// Stand-in for org.cybergarage.upnp.std.av.server.object.item.ItemNode of the CyberLink UPnP
// library (not served by any registry): one DIDL-Lite <item> with its title, properties and
// resource.
package org.cybergarage.upnp.std.av.server.object.item;

import org.cybergarage.xml.Node;

public class ItemNode extends Node {

	public ItemNode() {
		super("item");
	}

	public void setID(int id) {
		setAttribute("id", String.valueOf(id));
	}

	public void setParentID(int id) {
		setAttribute("parentID", String.valueOf(id));
	}

	public void setRestricted(int restricted) {
		setAttribute("restricted", String.valueOf(restricted));
	}

	public void setTitle(String title) {
		setProperty("dc:title", title);
	}

	public void setProperty(String name, String value) {
		Node node = new Node(name);
		node.setValue(value);
		addNode(node);
	}

	/** A <res> of the given URL and protocolInfo. */
	public void setResource(String url, String protocolInfo) {
		Node res = new Node("res");
		res.setAttribute("protocolInfo", protocolInfo);
		res.setValue(url);
		addNode(res);
	}
}
