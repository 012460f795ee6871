/*
 * Sends one stopmirroring command on a channel supplied by the caller. It neither reads the reply
 * nor closes the channel, and with a null channel it only logs.
 */
package com.galtedex.multiscreen.multiscreen.toutoukan;

import com.galtedex.easycontrol.mirroring.MirroringCommand;
import com.galtedex.multiscreen.multiscreen.util.WfdApUdp;
import com.galtedex.util.log.IDFLog;

/**
 * 请设备停止接收投屏：发出一次"stopmirroring"。设备的回复由ToutoukanActivity的接收线程读取。
 */
public class SendStopMirroringRunnable implements Runnable {

	private static final String TAG = "SendStopMirroringRunnable";

	private final WfdApUdp mWfdApUdp;

	public SendStopMirroringRunnable(WfdApUdp wfdApUdp) {
		mWfdApUdp = wfdApUdp;
	}

	@Override
	public void run() {
		if (mWfdApUdp == null) {
			IDFLog.e(TAG, "no device to stop mirroring");
			return;
		}
		// A send failure is logged and not retried.
		try {
			mWfdApUdp.sendCommand(new MirroringCommand("stopmirroring"));
		} catch (Exception e) {
			IDFLog.e(TAG, "stopmirroring not sent: " + e.getMessage());
		}
	}
}
