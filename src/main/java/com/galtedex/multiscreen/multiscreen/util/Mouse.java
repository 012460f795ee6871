/*
 * Holds one mouse action for the device: the action code, the button or wheel type, and for moves
 * the dx, dy offsets.
 */
package com.galtedex.multiscreen.multiscreen.util;

/**
 * 发往设备的一次鼠标动作。action：2点击，4移动(dx、dy)，5滚轮；type：1左键，8向上滚，16向下滚。
 */
public class Mouse {

	private int action;
	private int type;
	private int dx;
	private int dy;

	public void setAction(int action) {
		this.action = action;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 移动的距离 */
	public void move(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}
}
