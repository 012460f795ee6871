/*
 * Distinguishes download (0) from upload (1); getEnum returns the matching constant and falls back
 * to DOWNLOAD for other codes.
 */
package com.galtedex.enums;

/**
 * @ClassName: LoadType
 * @Description: 上传或下载类型
 */
public enum LoadType {
	DOWNLOAD(0),
	UPLOAD(1);
	private int value = 0;

	private LoadType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static LoadType getEnum(int value) {
		for (LoadType c : LoadType.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return DOWNLOAD;
	}
}
