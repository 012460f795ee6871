/*
 * Runs on a worker thread: it looks up the chosen mDNS device, exchanges startmirroring commands
 * with it over a new WfdApUdp, and reports the outcome to the handler. setRunState(false) from
 * another thread cuts the tries short and suppresses the timeout message. The channel it opens
 * stays in mWfdApUdp after run returns, until release closes it.
 */
package com.galtedex.multiscreen.multiscreen.toutoukan;

import android.os.Handler;

import com.galtedex.easycontrol.mirroring.MirroringCommand;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.util.WfdApUdp;
import com.galtedex.util.log.IDFLog;

/**
 * 请所选设备接收投屏：向它发"startmirroring"(至多三次，各等一秒回复)。设备答应时向handler发
 * 1(已连接)，拒绝时发0(已断开)，没有设备或一直没有回复时发21002(超时)。
 * mirroringCmdFlag记录ToutoukanActivity处理到哪一步(其投屏状态码)。
 */
public class SendStartMirroringRunnable implements Runnable {

	private static final String TAG = "SendStartMirroringRunnable";
	private static final int TRIES = 3;
	private static final int MSG_CONNECTED = 1;
	private static final int MSG_DISCONNECT = 0;
	private static final int MSG_TIMEOUT = 21002;

	private final Handler mHandler;
	/**
	 * volatile because these are written from the activity's thread and read by run on the worker
	 * thread.
	 */
	private volatile boolean mRunState;
	private volatile int mMirroringCmdFlag;
	private WfdApUdp mWfdApUdp;

	public SendStartMirroringRunnable(Handler handler) {
		mHandler = handler;
	}

	public void setRunState(boolean runState) {
		mRunState = runState;
	}

	public int getMirroringCmdFlag() {
		return mMirroringCmdFlag;
	}

	public void setMirroringCmdFlag(int flag) {
		mMirroringCmdFlag = flag;
	}

	/** 关闭与设备的通道 */
	public synchronized void release() {
		if (mWfdApUdp != null) {
			mWfdApUdp.udpClient.disconnect();
			mWfdApUdp = null;
		}
	}

	@Override
	public void run() {
		mRunState = true;
		// The device is read once at the start; mirroring to a device chosen later needs a new
		// run.
		MdnsDevice device = DeviceManager.newInstance().getMdnsDevice();
		if (device == null) {
			IDFLog.e(TAG, "no device to mirror to");
			mHandler.sendEmptyMessage(MSG_TIMEOUT);
			return;
		}
		WfdApUdp udp = new WfdApUdp(device.getIp());
		// Replacing the channel under the lock closes any channel left by an earlier run, and
		// keeps release from racing with the swap.
		synchronized (this) {
			release();
			mWfdApUdp = udp;
		}
		// Each try sends once and then waits for one reply. A failed send still waits, and a
		// missing or unrelated reply uses up the try.
		for (int i = 0; i < TRIES && mRunState; i++) {
			try {
				udp.sendCommand(new MirroringCommand("startmirroring"));
			} catch (Exception e) {
				IDFLog.e(TAG, "startmirroring not sent: " + e.getMessage());
			}
			byte[] data = udp.reviceCommand();
			// Checking mRunState after the blocking receive drops a reply that arrives after
			// cancellation.
			if (data == null || !mRunState) {
				continue;
			}
			MirroringCommand reply = new MirroringCommand();
			reply.dataFromBytes(reply.getMsgDataBytes(data));
			// Replies to other actions, or replies without a start entity, are skipped, and the
			// loop sends again.
			if ("startmirroring".equals(reply.getAction()) && reply.getStartMirroringEntity() != null) {
				// Only the exact result "success" counts as connected; any other result is
				// reported as disconnected.
				boolean ok = "success".equals(reply.getStartMirroringEntity().getResult());
				IDFLog.d(TAG, "startmirroring -> " + reply.getStartMirroringEntity().getResult());
				mHandler.sendEmptyMessage(ok ? MSG_CONNECTED : MSG_DISCONNECT);
				return;
			}
		}
		// A cancelled run ends silently, so the activity gets no late timeout message.
		if (mRunState) {
			mHandler.sendEmptyMessage(MSG_TIMEOUT);
		}
	}
}
