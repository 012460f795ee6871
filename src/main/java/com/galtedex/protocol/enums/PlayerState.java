/*
 * Player states with codes 0 to 4; code 0 is also the fallback for unknown codes.
 */
package com.galtedex.protocol.enums;

/**
 * 设备播放器的状态
 */
public enum PlayerState {
	UNKNOWN(0),
	PLAY(1),
	PAUSE(2),
	STOP(3),
	COMPLETE(4);

	private final int value;

	PlayerState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 未知的值返回 UNKNOWN
	 */
	public static PlayerState getPlayerState(int value) {
		for (PlayerState t : values()) {
			if (t.value == value) {
				return t;
			}
		}
		// For example, 4 gives COMPLETE, while 7 gives UNKNOWN, the same as 0.
		return UNKNOWN;
	}
}
