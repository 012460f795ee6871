// Stand-in for org.cybergarage.xml.ParserException of the CyberLink UPnP library (not served by
// any registry): XML that could not be read or parsed.
package org.cybergarage.xml;

public class ParserException extends Exception {

	public ParserException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
