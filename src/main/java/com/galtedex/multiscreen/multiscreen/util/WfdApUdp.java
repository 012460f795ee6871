/*
 * Wraps one easybus UDP channel to a single device address; the constructor connects it and only
 * logs a failure. Callers poll reviceCommand in a loop: a receive error makes it sleep the same
 * one-second wait before returning null, so a broken channel is polled about once a second rather
 * than in a tight loop.
 */
package com.galtedex.multiscreen.multiscreen.util;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.mirroring.MirroringCommand;
import com.galtedex.util.log.IDFLog;

/**
 * 投投看与设备之间的控制通道(easybus端口12170)：发出开始/停止投屏命令，接收设备的回复。
 */
public class WfdApUdp {

	private static final String TAG = "WfdApUdp";
	private static final int PORT = 12170;
	private static final int RECEIVE_WAIT = 1000;

	private final String mIp;
	public EasybusUdp udpClient;

	public WfdApUdp(String ip) {
		mIp = ip;
		udpClient = new EasybusUdp(ip, PORT);
		try {
			udpClient.connect();
		} catch (Exception e) {
			IDFLog.e(TAG, "无法打开UDP端口: " + e.getMessage());
		}
	}

	public void sendCommand(MirroringCommand command) throws Exception {
		udpClient.send(command, mIp);
	}

	/** 设备发来的一个数据报；一秒内没有时为null，通道已断开时等一秒后为null */
	public byte[] reviceCommand() {
		try {
			return udpClient.receive(RECEIVE_WAIT);
		} catch (Exception e) {
			try {
				Thread.sleep(RECEIVE_WAIT);
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
			}
			return null;
		}
	}
}
