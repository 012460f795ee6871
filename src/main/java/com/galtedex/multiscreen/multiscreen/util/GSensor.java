/*
 * Holds one sensor reading to send to the device: the sensor type and the three axis values, each
 * set through its own setter.
 */
package com.galtedex.multiscreen.multiscreen.util;

/**
 * 发往设备的一个传感器读数：android.hardware.Sensor的类型及x、y、z。
 */
public class GSensor {

	private int type;
	private float x;
	private float y;
	private float z;

	public void setType(int type) {
		this.type = type;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setZ(float z) {
		this.z = z;
	}
}
