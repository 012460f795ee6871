/*
 * Codes 1 to 6 for CONTROL commands; there is no lookup from a code back to a constant.
 */
package com.galtedex.protocol.enums;

/**
 * 播放控制指令(CONTROL)的控制类型
 */
public enum ControlType {
	PLAY(1),
	PAUSE(2),
	STOP(3),
	PROGRESS(4),
	SEEK(5),
	VOLUME(6);

	private final int value;

	ControlType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
