// Stand-in for org.cybergarage.xml.Parser of the CyberLink UPnP library (not served by any
// registry): parses XML text or the document at a URL into a Node tree, through the JDK's DOM.
package org.cybergarage.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parser is concrete in this stub and parses through the JDK's DOM itself, unlike CyberLink, where
 * Parser is abstract and a chosen subclass does the parsing.
 */
public class Parser {

	private static final int TIMEOUT_MS = 5000;

	public Node parse(String xml) throws ParserException {
		return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	public Node parse(URL url) throws ParserException {
		try {
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			InputStream in = conn.getInputStream();
			try {
				return parse(in);
			} finally {
				in.close();
			}
		} catch (ParserException e) {
			throw e;
		} catch (Exception e) {
			throw new ParserException(e);
		}
	}

	public Node parse(InputStream in) throws ParserException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			return convert(factory.newDocumentBuilder().parse(in).getDocumentElement());
		} catch (Exception e) {
			throw new ParserException(e);
		}
	}

	private static Node convert(Element element) {
		Node node = new Node(element.getTagName());
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			org.w3c.dom.Node a = element.getAttributes().item(i);
			node.setAttribute(a.getNodeName(), a.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList list = element.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			org.w3c.dom.Node child = list.item(i);
			if (child instanceof Element) {
				node.addNode(convert((Element) child));
			} else if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE
					|| child.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		node.setValue(text.toString().trim());
		return node;
	}
}
