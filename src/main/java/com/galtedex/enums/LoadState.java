/*
 * Numbers the load states 0 through 6 in declaration order; getEnum returns the constant with that
 * code and NORMAL_STATE for anything outside that range.
 */
package com.galtedex.enums;

public enum LoadState {
	NORMAL_STATE(0),
	FIRST_STAE(1), 
	LOADING_STATE(2),
	WAITING_STATE(3),
	PAUSE_STATE(4),
	FAILED_STATE(5),
	COMPLETE_STATE(6);
	private int value = 0;

	private LoadState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static LoadState getEnum(int value) {
		for (LoadState c : LoadState.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return NORMAL_STATE;
	}
}
