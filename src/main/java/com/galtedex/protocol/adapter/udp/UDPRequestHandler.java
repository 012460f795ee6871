/*
 * Listens for datagrams on the locally bound UDP client port and forwards each decoded message to
 * the adapter, but only when the sender is the client's current device. Outgoing requests are
 * encoded and sent from the same socket to the device host on the configured server port. run()
 * must bind the socket through init() before receiving. It then loops until finish() is called or
 * UDP is disabled in the shared configuration, and closes the socket when the loop ends.
 */
package com.galtedex.protocol.adapter.udp;

import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.DeviceListManager;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.ILog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPRequestHandler implements Runnable {

	private UDPDeviceAdapter mAdapter = null;
	/**
	 * Volatile so that a finish() call from another thread is seen by the loop in run(). The flag
	 * is only checked between receives, so a blocked receive delays the stop until a datagram
	 * arrives or an error occurs.
	 */
	private volatile boolean mFinished = false;
	private DatagramSocket mSocket = null;

	public UDPRequestHandler(UDPDeviceAdapter adapter) {
		mAdapter = adapter;
		mFinished = false;
	}

	/**
	 * The socket is created unbound so that SO_REUSEADDR can be set before bind, which is when the
	 * option takes effect. On a SocketException, mSocket stays null and false is returned, so
	 * run() exits without looping.
	 */
	private boolean init() {
		boolean ready = false;
		try {
			mSocket = new DatagramSocket(null);

			mSocket.setReuseAddress(true);

			InetSocketAddress socketAddress = new InetSocketAddress(DeviceListManager.mConfig.getUdpClientPort());
			mSocket.bind(socketAddress);
		} catch (SocketException e) {
			ILog.print(6, ILog.getTAG(), e);
			mSocket = null;
			return ready;
		}

		if (mSocket != null) {
			ready = true;
		}

		return ready;
	}

	public void finish() {
		mFinished = true;
	}

	/**
	 * Synchronized so that concurrent callers send one at a time on the shared socket. Returns
	 * false without sending when the socket is missing, the host is empty or unresolvable, the
	 * request is not an IDFProtocolData, the encoding is empty, or send throws.
	 */
	private synchronized boolean syncSendRequest(IDFDevice remote, Object req) {
		boolean sent = false;
		if (mSocket == null) {
			return sent;
		}
		if (IDFTextUtil.isNull(remote.getHost())) {
			return sent;
		}

		InetAddress remoteAddress;
		try {
			remoteAddress = InetAddress.getByName(remote.getHost());
		} catch (UnknownHostException e) {
			ILog.print(6, ILog.getTAG(), e.getMessage());
			return sent;
		}

		if (req instanceof IDFProtocolData) {
			IDFProtocolData request = (IDFProtocolData) req;
			// Uses the platform default charset, matching the decoding side in handleRequest().
			byte[] msg = request.coding().getBytes();
			if (msg == null || msg.length <= 0) {
				return sent;
			}
			ILog.print(4, ILog.getTAG(),
					remoteAddress + ":" + DeviceListManager.mConfig.getUdpServPort() + " " + request.coding());

			// Sends to UdpServPort, while init() binds UdpClientPort.
			DatagramPacket pack = new DatagramPacket(msg, msg.length, remoteAddress,
					DeviceListManager.mConfig.getUdpServPort());

			try {
				mSocket.send(pack);
				sent = true;
			} catch (IOException e) {
				ILog.print(6, e.getMessage());
			}
		}

		return sent;
	}

	public boolean sendRequest(IDFDevice remote, Object request) {
		return syncSendRequest(remote, request);
	}

	/**
	 * 处理udp请求
	 */
	private void handleRequest() {
		try {
			if (mSocket == null) {
				ILog.print(2, ILog.getTAG(), "handleRequest():mSocket == null");
				return;
			}
			// Datagrams longer than 2048 bytes are cut to the buffer size, and the excess bytes
			// are dropped by the socket.
			byte[] buf = new byte[2048];
			DatagramPacket datagram = new DatagramPacket(buf, buf.length);
			mSocket.receive(datagram);

			String host = datagram.getAddress().getHostAddress();
			// getLength() limits decoding to the bytes actually received, not the whole buffer.
			String data = new String(datagram.getData(), 0, datagram.getLength());
			IDFProtocolData req = IDFProtocolData.decoding(data);
			ILog.print(4, ILog.getTAG(), "receive data from " + host + ":" + datagram.getPort() + " " + data);
			if (mAdapter != null && req != null) {
				IDFDevice currentDevice = Client.getInstance().getCurrentDevice();
				// The message is handled only if its source IP string equals the current device's
				// host and that device is at least CONNECTING. Note that getCurrentDevice() also
				// issues a connect on each call.
				if (currentDevice != null && host.equals(currentDevice.getHost()) && (currentDevice
						.getConnectionStatus().getValue() >= ConnectionStatus.CONNECTING.getValue())) {
					mAdapter.handle(currentDevice, req);
				}
			}
		} catch (SocketException e) {
			ILog.print(6, ILog.getTAG(), e.getMessage());
		} catch (IOException e) {
			ILog.print(6, ILog.getTAG(), e.getMessage());
		} catch (Exception e) {
			ILog.print(6, ILog.getTAG(), "timeout:" + e.getMessage());
		}
	}

	@Override
	public void run() {
		if (!init()) {
			return;
		}

		// The config is read again on each pass, so turning UDP off ends the loop after the
		// current receive returns.
		while (!mFinished && DeviceListManager.mConfig.getUdpEnabled()) {
			if (DeviceListManager.mConfig.getUdpEnabled()) {
				handleRequest();
			}
		}
		mSocket.close();
	}

}
