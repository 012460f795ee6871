/*
 * Codes recommendation business kinds 0 through 7; getEnum finds the constant by code and returns
 * VOD for anything outside that range, for example 9.
 */
package com.galtedex.enums;

/**
 * @ClassName: ObjType
 * @Description: 推荐业务类型
 */
public enum ObjType {
	TALK(0),
	VOB(1),
	VOD(2),
	BRAND(3),
	COMMODITY(4),
	LABEL(5),
	INFORMATION(6),
	SUBJECT(7);
	private int value = 0;

	private ObjType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ObjType getEnum(int value) {
		for (ObjType c : ObjType.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return VOD;
	}
}
