/*
 * Ties each app variant to its Android package name string. getEnum compares names with equals,
 * which is false for null. So a null or unknown package name yields BASE instead of an exception,
 * and matching is case-sensitive.
 */
package com.galtedex.enums;

/**
 * @ClassName: PackageType
 * @Description: APP包名
 */
public enum PackageType {
	BASE("com.galtedex.ott.phone"),//基版
	GEHUA("com.galtedex.ott.phone.gehua"),
	TOPWAY("com.galtedex.ott.activity"),
	TOPWAY_PAD("com.galtedex.ott.taiwei.pad"),
	TOPWAY_OTTLIVE("com.galtedex.ottlive"),
	CHANGSHA("com.galtedex.ott.phone.changsha"),
	DANYANG("com.galtedex.ott.phone.danyang"),
	TAIWAN("com.galtedex.ott.phone.taiwan"),
	HRTN("com.galtedex.ott.hrtn");
	
	private String value;

	private PackageType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static PackageType getEnum(String value) {
		for (PackageType c : PackageType.values()) {
			if (c.getValue().equals(value)) {
				return c;
			}
		}
		return BASE;
	}
}
