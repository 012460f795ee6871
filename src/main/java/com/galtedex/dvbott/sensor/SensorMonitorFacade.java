package com.galtedex.dvbott.sensor;

import android.content.Context;

/**
 * The one entry point to the gesture sensor: screens add themselves while they want push and
 * pull gestures (see SensorMonitorService) and remove themselves when they stop.
 */
public class SensorMonitorFacade {

	private static SensorMonitorFacade instance;

	private final SensorMonitorService mSensorMonitorService = new SensorMonitorService();

	private SensorMonitorFacade() {
	}

	public static synchronized SensorMonitorFacade getInstance() {
		if (instance == null) {
			instance = new SensorMonitorFacade();
		}
		return instance;
	}

	public void addSensorEventListener(Context context, ISensorEventListener listener) {
		mSensorMonitorService.addListener(context, listener);
	}

	public void removeSensorEventListener(ISensorEventListener listener) {
		mSensorMonitorService.removeListener(listener);
	}

	public SensorMonitorService getmSensorMonitorService() {
		return mSensorMonitorService;
	}
}
