/*
 * Opens a UDP socket on an ephemeral local port and, only if that succeeds, a daemon thread that
 * receives on it. Sends go out on the same socket, so the device's replies come back to the port
 * the receiver is reading. Each sent command and each reply is posted to the handler, so handler
 * code runs on the handler's thread, not on the sender's or the receiver's. release closes the
 * socket, which makes the blocked receive throw and ends the loop.
 */
package com.galtedex.multiscreen.multiscreen.util;

import android.os.Handler;

import com.galtedex.easycontrol.screenmirror.ScreenCommand;
import com.galtedex.util.log.IDFLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * 摸摸看的握手通道：向设备发ScreenCommand，并把设备的回复交给handler。
 * 发出一条后handler收到what 0(obj为所发命令)，收到回复时what 1(obj为回复的ScreenCommand)。
 */
public class SendUdpSocket {

	private static final String TAG = "SendUdpSocket";

	private final Handler mHandler;
	private DatagramSocket mSocket;

	public static SendUdpSocket CreatUdpSocket(Handler handler) {
		return new SendUdpSocket(handler);
	}

	private SendUdpSocket(Handler handler) {
		mHandler = handler;
		try {
			mSocket = new DatagramSocket();
		} catch (Exception e) {
			IDFLog.e(TAG, "无法打开UDP端口: " + e.getMessage());
			// Without a socket no receiver is started, and SendDatatoRemoteDevcie then returns at
			// once.
			return;
		}
		Thread receiver = new Thread(new Runnable() {
			public void run() {
				receive();
			}
		}, TAG);
		receiver.setDaemon(true);
		receiver.start();
	}

	/**
	 * 向host的port发送action命令(带视频流协议protocol)。ip为命令所针对的设备，即host。
	 */
	public void SendDatatoRemoteDevcie(String host, String action, String protocol, String ip, int port) {
		if (mSocket == null) {
			return;
		}
		ScreenCommand command = new ScreenCommand(action, protocol);
		try {
			byte[] data = command.toBytes();
			mSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
			// Posted only after the datagram went out; a send error is logged and posts nothing.
			mHandler.obtainMessage(0, command).sendToTarget();
		} catch (Exception e) {
			IDFLog.e(TAG, "发送" + action + "失败: " + e.getMessage());
		}
	}

	public void release() {
		if (mSocket != null) {
			mSocket.close();
		}
	}

	private void receive() {
		// Each reply is copied out at its real length before decoding, so this buffer can be
		// reused for the next packet.
		byte[] buf = new byte[4096];
		while (!mSocket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				mSocket.receive(packet);
				// A datagram that fails to decode is dropped by the catch below; receiving goes on
				// while the socket is open.
				ScreenCommand reply = new ScreenCommand();
				reply.dataFromBytes(reply.getMsgDataBytes(Arrays.copyOf(packet.getData(), packet.getLength())));
				mHandler.obtainMessage(1, reply).sendToTarget();
			} catch (Exception e) {
				// 通道已关闭
			}
		}
	}
}
