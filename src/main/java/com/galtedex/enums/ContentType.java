/*
 * Pairs file and folder with codes 1 and 2; getEnum returns the matching constant, or FILE for an
 * unmatched code such as 0.
 */
package com.galtedex.enums;

public enum ContentType {
	FILE(1),
	FOLDER(2);
	private int value = 0;

	private ContentType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ContentType getEnum(int value) {
		for (ContentType c : ContentType.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return FILE;
	}
}
