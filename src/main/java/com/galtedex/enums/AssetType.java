/*
 * Maps code 0 to a resource and 1 to a product package; getEnum scans the constants and returns
 * RESOURCE for any other code.
 */
package com.galtedex.enums;

/**
 * @ClassName: AssetType
 * @Description: 资源与产品包区分
 */
public enum AssetType {
	RESOURCE(0),// 资源
	PACKAGE(1);// 产品包
	private int value = 0;

	private AssetType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static AssetType getEnum(int value) {
		for (AssetType c : AssetType.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return RESOURCE;
	}
}
