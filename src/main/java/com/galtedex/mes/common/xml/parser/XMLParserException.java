/*
 * Unchecked wrapper that keeps the original parse error as its cause.
 */
package com.galtedex.mes.common.xml.parser;

/**
 * 报文不是合法的XML时抛出
 */
public class XMLParserException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public XMLParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
