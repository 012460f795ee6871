// Stand-in for the XML node of the CyberLink UPnP library (org.cybergarage.xml.Node), which no
// registry serves: an element with a name, a text value, attributes and child elements.
package org.cybergarage.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Node {

	private String name;
	private String value = "";
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<Node> children = new ArrayList<Node>();

	public Node(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value == null ? "" : value;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getAttributeValue(String name) {
		String v = attributes.get(name);
		return v == null ? "" : v;
	}

	public void addNode(Node node) {
		children.add(node);
	}

	public int getNNodes() {
		return children.size();
	}

	public Node getNode(int index) {
		return children.get(index);
	}

	/** The first child element of this name, or null. */
	public Node getNode(String name) {
		for (Node child : children) {
			if (child.name.equals(name)) {
				return child;
			}
		}
		return null;
	}

	/** The text of the first child element of this name, or "" when there is none. */
	public String getNodeValue(String name) {
		Node child = getNode(name);
		return child == null ? "" : child.value;
	}

	/** The element as XML text. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("<").append(name);
		for (Map.Entry<String, String> a : attributes.entrySet()) {
			sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
		}
		sb.append('>').append(escape(value));
		for (Node child : children) {
			sb.append(child);
		}
		return sb.append("</").append(name).append('>').toString();
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
