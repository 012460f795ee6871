/*
 * Keeps one shared adapter. start launches a UDPRequestHandler on a daemon thread; send and
 * connect go through that handler, and data from the device comes back to handle, which checks it
 * and passes it to handleData. Search does not use the handler: it opens its own broadcast socket,
 * sends one CONNECT request and reports each valid reply until the timeout. Without setLocalDevice
 * the request carries only TTL.
 */
package com.galtedex.protocol.adapter.udp;

import com.galtedex.protocol.core.DeviceAdapter;
import com.galtedex.protocol.core.DeviceListManager;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.enums.ProtocolType;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.util.ILog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * UDP 交互方式。搜索: 从广播监听端口向广播地址的设备端口(udpServPort)发 CONNECT 请求, 在时限内收集设备的
 * CONNECT 应答(参数带 DeviceID、DeviceName、TerminalType、Version、KeyCodeType)。连接与指令经 UDPRequestHandler
 * 发往设备, 设备的应答到客户端端口, 交回 handle。
 */
public class UDPDeviceAdapter extends DeviceAdapter {

	private static UDPDeviceAdapter gAdapter = null;
	private IDFDevice mLocalDevice = null;
	/**
	 * Null while stopped; start and stop are synchronized, so at most one handler thread runs.
	 */
	private UDPRequestHandler mHandler = null;

	private UDPDeviceAdapter() {
	}

	public static synchronized DeviceAdapter getInstance() {
		if (gAdapter == null) {
			gAdapter = new UDPDeviceAdapter();
		}
		return gAdapter;
	}

	public void setLocalDevice(IDFDevice local) {
		mLocalDevice = local;
	}

	@Override
	public synchronized void start() {
		if (mHandler == null) {
			mHandler = new UDPRequestHandler(this);
			Thread t = new Thread(mHandler, "UDPRequestHandler");
			t.setDaemon(true);
			t.start();
		}
	}

	@Override
	public synchronized void stop() {
		if (mHandler != null) {
			mHandler.finish();
			mHandler = null;
		}
	}

	@Override
	public void searchDeviceWithTimeout(int timeout) {
		IDFConfig config = DeviceListManager.mConfig;
		DatagramSocket socket = null;
		try {
			// Created unbound so address reuse can be set before bind, letting other sockets share
			// this port.
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(config.getUdpBroadCastPort()));
			socket.setBroadcast(true);
			byte[] msg = connectRequest(mLocalDevice).coding().getBytes();
			socket.send(new DatagramPacket(msg, msg.length, InetAddress.getByName(config.getUdpBroadCastHost()),
					config.getUdpServPort()));
			// Example: timeout 3000 started at t gives deadline t+3000; a reply at t+1000 leaves
			// 2000 ms for the next wait.
			long deadline = System.currentTimeMillis() + timeout;
			byte[] buf = new byte[2048];
			for (long left; (left = deadline - System.currentTimeMillis()) > 0;) {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				// Each wait gets only the time left, so the search ends close to the deadline
				// however many replies arrive.
				socket.setSoTimeout((int) left);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException e) {
					// No reply in the remaining time ends the search.
					break;
				}
				IDFDevice device;
				try {
					device = parseDevice(new String(packet.getData(), 0, packet.getLength()),
							packet.getAddress().getHostAddress(), ProtocolType.MSI_UDP);
				} catch (Exception e) {
					ILog.print(6, ILog.getTAG(), e);
					// A malformed reply is logged and skipped, so other devices can still answer.
					continue;
				}
				if (device != null && mOnDeviceSearchListener != null) {
					mOnDeviceSearchListener.onDeviceOnline(device);
				}
			}
		} catch (Exception e) {
			ILog.print(6, ILog.getTAG(), e);
		} finally {
			// Closed in every case, freeing the broadcast port for the next search.
			if (socket != null) {
				socket.close();
			}
		}
	}

	/** 向设备发 CONNECT 请求; 设备的应答到 handle 时才算连上 */
	@Override
	public boolean connect(IDFDevice remote) {
		return send(remote, connectRequest(mLocalDevice));
	}

	@Override
	public boolean send(IDFDevice remote, Object req) {
		// Read once into a local so a concurrent stop cannot null the field between the check and
		// the call.
		UDPRequestHandler handler = mHandler;
		return handler != null && handler.sendRequest(remote, req);
	}

	@Override
	public void handle(IDFDevice remote, Object req) {
		if (req instanceof IDFProtocolData && remote != null) {
			handleData(remote, (IDFProtocolData) req);
		}
	}

	@Override
	public void disconnect(IDFDevice remote) {
		if (remote != null && mOnDeviceConnectListener != null) {
			mOnDeviceConnectListener.onConnectDrop(remote);
		}
	}
}
