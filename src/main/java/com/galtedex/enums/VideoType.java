/*
 * Maps standard definition to 0 and high definition to 1; getEnum returns SD for any unmatched
 * code.
 */
package com.galtedex.enums;

/**
 * @ClassName: VideoType
 * @Description: 视频清晰度
 */
public enum VideoType {
	SD(0),// 标清
	HD(1);// 高清
	private int value = 0;

	private VideoType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static VideoType getEnum(int value) {
		for (VideoType c : VideoType.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return SD;
	}
}
