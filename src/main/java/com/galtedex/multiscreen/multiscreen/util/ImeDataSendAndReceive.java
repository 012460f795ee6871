/*
 * Connects one UDP channel to the device's address, then runs two threads. A daemon receiver polls
 * the channel, decodes each datagram as an ImeCommand and rebroadcasts its fields inside this app
 * only. A single-thread executor sends outgoing commands in call order. The volatile running flag,
 * cleared by release, is what stops the receiver loop; release also shuts the executor and
 * disconnects the channel, after which a receive error ends the loop instead of being logged.
 */
package com.galtedex.multiscreen.multiscreen.util;

import android.content.Context;
import android.content.Intent;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.inputcontrol.ImeCommand;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.util.log.IDFLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 手机代设备输入文字的通道(easybus端口12170)。sendMsgToTV在后台发出输入法消息；设备的输入框
 * 获得焦点时发来的消息以广播"com.galtedex.easycontrol.ime"转给本应用，附inputcontent、
 * imeoptins、inputtype、command、encrypt。
 */
public class ImeDataSendAndReceive {

	private static final String TAG = "ImeDataSendAndReceive";
	public static final String ACTION_IME = "com.galtedex.easycontrol.ime";
	private static final int PORT = 12170;

	private final Context mContext;
	private final MdnsDevice mDevice;
	private final EasybusUdp mUdp;
	/**
	 * One worker thread, so commands reach the device in the order sendMsgToTV was called.
	 */
	private final ExecutorService mSender = Executors.newSingleThreadExecutor();
	private volatile boolean mRunning = true;

	public ImeDataSendAndReceive(Context context, MdnsDevice device) {
		// Application context, so this object can outlive the Activity that created it without
		// holding on to that Activity.
		mContext = context.getApplicationContext();
		mDevice = device;
		mUdp = new EasybusUdp(device.getIp(), PORT);
		Thread receiver = new Thread(new Runnable() {
			public void run() {
				receive();
			}
		}, TAG);
		receiver.setDaemon(true);
		try {
			mUdp.connect();
			// The receiver starts only when connect succeeds; on failure no receiver thread runs.
			receiver.start();
		} catch (Exception e) {
			IDFLog.e(TAG, "无法打开UDP端口: " + e.getMessage());
		}
	}

	public void sendMsgToTV(ImeCommand command) {
		// Serialized on the caller's thread, so later changes to command do not change what is
		// sent.
		final byte[] data = command.toBytes();
		mSender.execute(new Runnable() {
			public void run() {
				try {
					mUdp.send(data, mDevice.getIp());
				} catch (Exception e) {
					IDFLog.e(TAG, "输入法消息发送失败: " + e.getMessage());
				}
			}
		});
	}

	public void release() {
		mRunning = false;
		// Tasks already queued still run after shutdown; if they reach the disconnected channel,
		// the error is only logged.
		mSender.shutdown();
		mUdp.disconnect();
	}

	private void receive() {
		while (mRunning) {
			try {
				// A null result means the wait ran out with nothing received; the loop goes round
				// and rechecks mRunning.
				byte[] data = mUdp.receive(500);
				if (data == null) {
					continue;
				}
				ImeCommand command = new ImeCommand();
				command.dataFromBytes(command.getMsgDataBytes(data));
				Intent intent = new Intent(ACTION_IME);
				// Limits delivery of the broadcast to this app's own receivers.
				intent.setPackage(mContext.getPackageName());
				intent.putExtra("inputcontent", command.getInputContent());
				// Receivers must read this extra under exactly this key spelling.
				intent.putExtra("imeoptins", command.getImeOptions());
				intent.putExtra("inputtype", command.getInputType());
				intent.putExtra("command", command.getCommand());
				intent.putExtra("encrypt", command.getEncrypt());
				mContext.sendBroadcast(intent);
			} catch (Exception e) {
				// An error after release is the normal end of the loop, so it is not logged.
				if (!mRunning) {
					// 通道已断开
					return;
				}
				IDFLog.e(TAG, "输入法消息接收失败: " + e.getMessage());
			}
		}
	}
}
