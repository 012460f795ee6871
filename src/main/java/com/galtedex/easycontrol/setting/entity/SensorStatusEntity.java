/*
 * Sensor switch request read only from a decoded device message. There are no setters, so both
 * values come from the JSON.
 */
package com.galtedex.easycontrol.setting.entity;

/**
 * 设备要求开关手机传感器：state为"on"或"off"，sensortype为逗号分隔的传感器类型(-1为全部)。
 */
public class SensorStatusEntity {

	private String sensortype;
	private String state;

	public String getSensortype() {
		return sensortype;
	}

	public String getState() {
		return state;
	}
}
