/*
 * Codes playback kinds 1 to 4; getEnum returns the matching constant and treats any other code,
 * including 0, as VOD.
 */
package com.galtedex.enums;

/**
 * @ClassName: PlayType
 * @Description: 播放类型
 */
public enum PlayType {
	VOD(1), VOB(2), PLAYBACK(3), DELAY(4);
	private int value = 0;

	private PlayType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static PlayType getEnum(int value) {
		for (PlayType c : PlayType.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return VOD;
	}
}
