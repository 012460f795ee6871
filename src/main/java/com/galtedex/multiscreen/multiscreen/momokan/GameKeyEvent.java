/*
 * Records one pressed gamepad key: its touch position, fixed at creation, and a press flag that
 * setPressState can change later.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

/**
 * 一个按下的游戏手柄键：它在手机屏幕上对应的触摸位置，以及是否仍按着。
 */
public class GameKeyEvent {

	private final float x;
	private final float y;
	private boolean press;

	public GameKeyEvent(float x, float y, boolean press) {
		this.x = x;
		this.y = y;
		this.press = press;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isPress() {
		return press;
	}

	public void setPressState(boolean press) {
		this.press = press;
	}
}
