package com.galtedex.dvbott.sensor;

/**
 * Told of the two phone gestures that SensorMonitorFacade watches for: pushing the phone toward
 * the TV and pulling it back.
 */
public interface ISensorEventListener {

	/** 手机向电视方向推送 */
	public void onSensorPushEvent();

	/** 手机拉回 */
	public void onSensorPullEvent();
}
