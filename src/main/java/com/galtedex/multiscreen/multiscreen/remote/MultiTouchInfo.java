/*
 * Holds up to ten finger slots and a count. The count and the slots are set separately, and a slot
 * that was never set stays null.
 */
package com.galtedex.multiscreen.multiscreen.remote;

/**
 * 发往设备的一次多点触摸：fingerNum个手指，每个手指在1280x720画面上的位置及是否按下(press 1/0)。
 */
public class MultiTouchInfo {

	private static final int MAX_FINGERS = 10;

	private int fingerNum;
	private final FingerInfo[] fingers = new FingerInfo[MAX_FINGERS];

	public int getFingerNum() {
		return fingerNum;
	}

	public void setFingerNum(int fingerNum) {
		this.fingerNum = fingerNum;
	}

	public FingerInfo getFingerInfo(int index) {
		// index must be 0 to 9; 10 or more throws ArrayIndexOutOfBoundsException, and a slot that
		// was never set returns null.
		return fingers[index];
	}

	public void setFingerInfo(int index, int x, int y, int press) {
		// Each call replaces the slot with a new immutable FingerInfo.
		fingers[index] = new FingerInfo(x, y, press);
	}

	/** 一个手指 */
	public static class FingerInfo {
		private final int x;
		private final int y;
		private final int press;

		FingerInfo(int x, int y, int press) {
			this.x = x;
			this.y = y;
			this.press = press;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getPress() {
			return press;
		}
	}
}
