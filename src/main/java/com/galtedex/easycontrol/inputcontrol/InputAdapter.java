/*
 * Turns each key, mouse, touch or sensor call into an InputCommand and serializes it at once on
 * the caller's thread. The bytes go to one background thread, which sends them in call order over
 * one shared EasybusUdp. The caller never waits on the network.
 */
package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.remote.MultiTouchInfo;
import com.galtedex.multiscreen.multiscreen.util.GSensor;
import com.galtedex.multiscreen.multiscreen.util.Mouse;
import com.galtedex.util.log.IDFLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 把按键、鼠标、触摸和传感器输入发往设备(easybus端口12170)。消息在调用时编好，
 * 由一个后台线程依次发出，调用方(多在主线程)不等待网络。
 */
public class InputAdapter {

	private static final String TAG = "InputAdapter";
	public static final int PORT = 12170;

	/**
	 * One daemon thread keeps messages in submission order, so a keyup never overtakes its
	 * keydown, and it does not keep the process alive.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Created lazily and touched only on the sender thread, so it needs no locking. It is built
	 * from the address of the first device sent to and then reused.
	 */
	private EasybusUdp udp;

	/** 按一下键(按下并抬起) */
	public void key(MdnsDevice device, int keyCode) {
		send(device, InputCommand.key("key", keyCode));
	}

	public void keyDown(MdnsDevice device, int keyCode) {
		send(device, InputCommand.key("keydown", keyCode));
	}

	public void keyUp(MdnsDevice device, int keyCode) {
		send(device, InputCommand.key("keyup", keyCode));
	}

	public void mouse(MdnsDevice device, Mouse mouse) {
		send(device, InputCommand.mouse(mouse));
	}

	public void touch(MdnsDevice device, MultiTouchInfo touch) {
		send(device, InputCommand.touch(touch));
	}

	public void sensor(MdnsDevice device, GSensor sensor) {
		send(device, InputCommand.sensor(sensor));
	}

	private void send(final MdnsDevice device, InputCommand command) {
		// Serialized before queuing, so changes the caller makes to the Mouse, MultiTouchInfo or
		// GSensor after the call do not alter what is sent.
		final byte[] data = command.toBytes();
		sender.execute(new Runnable() {
			public void run() {
				try {
					if (udp == null) {
						udp = new EasybusUdp(device.getIp(), PORT);
						udp.connect();
					}
					udp.send(data, device.getIp());
				} catch (Exception e) {
					// A failure is logged and that message is dropped; nothing is retried.
					IDFLog.e(TAG, "输入发送失败: " + e.getMessage());
				}
			}
		});
	}
}
