/*
 * Talks to a device over UDP. connect opens a socket on a free local port, and send addresses
 * datagrams to the given host, or the constructor host, at the fixed port. receive polls in 500 ms
 * steps so that an interrupted thread gets InterruptedIOException between waits. disconnect closes
 * the socket, after which receive throws SocketException until connect opens a new one.
 */
package com.galtedex.easybus.transport.udp;

import com.galtedex.easybus.transport.EasybusCommand;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * 与设备之间的easybus UDP通道：connect()打开本地一个空闲端口，send发往设备的port，
 * receive读取设备发回本端口的数据报。
 */
public class EasybusUdp {

	private static final int WAIT_STEP = 500;

	private final String host;
	private final int port;
	private DatagramSocket socket;

	public EasybusUdp(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void connect() throws SocketException {
		if (socket == null) {
			socket = new DatagramSocket();
			socket.setSoTimeout(WAIT_STEP);
		}
	}

	/** 发往host的port(构造时给定) */
	public void send(EasybusCommand command, String host) throws IOException {
		send(command.toBytes(), host);
	}

	/** 发送已编好的数据报(EasybusCommand.toBytes) */
	public void send(byte[] data, String host) throws IOException {
		// A null host falls back to the constructor host, and the port is always the constructor
		// port; connect must have been called first.
		socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host == null ? this.host : host), port));
	}

	/**
	 * 等到一个数据报并返回它；线程被中断时抛出InterruptedIOException，通道已断开时抛出SocketException。
	 */
	public byte[] receive() throws IOException {
		while (true) {
			byte[] data = receive(WAIT_STEP);
			if (data != null) {
				return data;
			}
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedIOException("easybus receive interrupted");
			}
		}
	}

	/** 至多等待timeout毫秒，未收到时返回null */
	public byte[] receive(int timeout) throws IOException {
		// The socket field is read once into a local, so the null check and the receive call use
		// the same socket.
		DatagramSocket s = socket;
		if (s == null) {
			throw new SocketException("not connected");
		}
		byte[] buf = new byte[8192];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		s.setSoTimeout(timeout);
		try {
			s.receive(packet);
		} catch (SocketTimeoutException e) {
			return null;
		}
		// A datagram longer than the 8192-byte buffer is cut off by the socket, and the copy trims
		// the buffer to the bytes received.
		return Arrays.copyOf(packet.getData(), packet.getLength());
	}

	public void disconnect() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}
}
