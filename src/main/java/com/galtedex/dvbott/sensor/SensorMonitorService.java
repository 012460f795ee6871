package com.galtedex.dvbott.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galtedex.util.log.IDFLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the accelerometer while at least one listener is added. A jolt along the axis out of
 * the screen counts as a gesture: toward the back of the phone (away from the user, to the TV)
 * is a push, toward the user a pull. After a gesture the next one counts only after
 * GESTURE_INTERVAL ms; disableSensor/enableSensor stop and restart reporting while a gesture is
 * being handled.
 */
public class SensorMonitorService implements SensorEventListener {

	/** m/s², well above gravity so that a phone lying still never reports */
	static final float GESTURE_ACCELERATION = 15f;
	static final long GESTURE_INTERVAL = 1000;

	private final List<ISensorEventListener> listeners = new CopyOnWriteArrayList<ISensorEventListener>();
	private SensorManager sensorManager;
	private boolean enabled = true;
	private long lastGesture;

	synchronized void addListener(Context context, ISensorEventListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		if (sensorManager == null) {
			sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor == null) {
				IDFLog.d("SensorMonitorService", "没有加速度传感器");
			} else {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	synchronized void removeListener(ISensorEventListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty() && sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
	}

	public void enableSensor() {
		enabled = true;
	}

	public void disableSensor() {
		enabled = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!enabled || event.values.length < 3) {
			return;
		}
		float z = event.values[2];
		long now = System.currentTimeMillis();
		if (Math.abs(z) < GESTURE_ACCELERATION || now - lastGesture < GESTURE_INTERVAL) {
			return;
		}
		lastGesture = now;
		for (ISensorEventListener listener : listeners) {
			if (z < 0) {
				listener.onSensorPushEvent();
			} else {
				listener.onSensorPullEvent();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
