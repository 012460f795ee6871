/*
 * Sends text messages to a server as UDP datagrams and receives datagrams on a local port, passing
 * each decoded payload to ReceiveHandler. One lazily created instance owns a single DatagramSocket
 * that both directions use. Its constructor resolves the server address from MsgCfgData once, so
 * MES_HOST and MES_PORT must be set before the first getInstance call. start then runs two
 * threads: one takes strings from SendMessageQueue and sends them to that address, and the other
 * blocks on receive and dispatches each non-empty message.
 */
package com.galtedex.mes.androidsdk.udp;

import com.galtedex.mes.androidsdk.SDKConstents;
import com.galtedex.mes.androidsdk.queue.SendMessageQueue;
import com.galtedex.mes.androidsdk.receive.ReceiveHandler;
import com.galtedex.mes.androidsdk.util.Logger;
import com.galtedex.mes.androidsdk.util.MsgCfgData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpClientManager {

	private static UdpClientManager instance;

	/**
	 * Requested OS receive buffer of 100 * 1024 = 102400 bytes, so bursts can wait while the
	 * receive thread is busy in the handler.
	 */
	private static Integer RECEIVE_BUFFER_SIZE = 100 * 1024;
	
	/**
	 * 日志
	 */
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * socket对象
	 */
	protected DatagramSocket socket = null;

	/**
	 * 数据报长度
	 */
	protected int DATA_LEN = 65535;

	/**
	 * 服务器的地址与端口
	 */
	protected InetSocketAddress isa = null;

	/**
	 * 构造函数
	 */
	private UdpClientManager() {
		try {
			// 初始化一些数据
			isa = new InetSocketAddress(MsgCfgData.MES_HOST, MsgCfgData.MES_PORT);
			// Binds the local port MsgCfgData.MES_LOCAL_PORT (5999 unless set). If the port is
			// already in use, a free port is bound instead.
			try {
				socket = new DatagramSocket(MsgCfgData.MES_LOCAL_PORT);
			} catch (SocketException e) {
				logger.error("UdpClientManager init error", e);
				socket = new DatagramSocket();
			}
			// If both binds fail, the outer catch only logs and socket stays null.
			socket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
			// Logs the port actually bound, which differs from MES_LOCAL_PORT after the fallback.
			logger.debug("UdpClientManager init success, Server PORT:" + socket.getLocalPort());
		} catch (SocketException e) {
			logger.error("UdpClientManager init error", e);
		}
	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static UdpClientManager getInstance() {
		if (instance == null) {
			instance = new UdpClientManager();
		}
		return instance;
	}

	/**
	 * 发送XML消息
	 * 
	 * @param mesXML
	 */
	public void send(String mesXML) {
		// Uses the address resolved in the constructor, so later changes to MsgCfgData do not
		// affect it.
		send(mesXML, isa);
	}

	/**
	 * 发送XML消息,可以单独指定一个自己的地址,方便测试
	 * 
	 * @param mesXML
	 * @param address
	 */
	public void send(String mesXML, InetSocketAddress address) {
		try {
			// Null or empty strings are skipped without sending or logging.
			if (mesXML != null && mesXML.length() > 0) {
				byte[] data = mesXML.getBytes(SDKConstents.CHARSET);
				logger.debug("send XML:" + mesXML + " address:" + address);
				DatagramPacket packet = new DatagramPacket(new byte[0], 0, address);
				// setData swaps in the encoded bytes and sets the packet length to data.length.
				packet.setData(data);
				socket.send(packet);
			}
		} catch (Exception e) {
			// Any failure is logged and the message is dropped, and callers get no result.
			logger.error("发送 消息错误 ", e);
		}
	}

	/**
	 * 启动服务
	 */
	public void start() {
		
		// 启动接收线程
		ReceiveService receive = new ReceiveService();
		new Thread(receive).start();

		// 启动发送线程
		SendMsgService send = new SendMsgService();
		new Thread(send).start();
	}

	// 测试
	public static void main(String[] args) {
		try {
			new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送消息服务
	 */
	class SendMsgService implements Runnable {

		/**
		 * 日志
		 */
		private Logger logger = Logger.getLogger(getClass());

		private SendMessageQueue queue = SendMessageQueue.newInstance();

		/**
		 * run sets this to true on entry, so only clearing it while the loop runs can stop it. An
		 * interrupt is logged and the loop keeps going.
		 */
		public boolean isRunning = false;

		@Override
		public void run() {
			logger.debug("send message service start... ");
			isRunning = true;
			while (isRunning) {
				try {
					// 从队列中获取消息
					String mesXML = queue.take();
					UdpClientManager.this.send(mesXML);
					// The 10 ms pause caps sending at roughly 100 messages per second.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					logger.error("send message error:", e);
				}
			}
			logger.debug("send message service stop... ");
		}
	}

	/**
	 * 处理接收到的消息服务
	 */
	class ReceiveService implements Runnable {

		@Override
		public void run() {
			
			while(true) {
				// Each datagram gets a fresh DATA_LEN-byte buffer. The loop has no exit, and any
				// exception is logged before the next receive.
				try {
					// 设置要读取的字节数
					byte[] inByte = new byte[DATA_LEN];

					// 创建一个空的DatagramPacket对象
					DatagramPacket packet = new DatagramPacket(inByte, inByte.length);
					// 使用receive方法接收客户端所发送的数据。
					// 如果客户端没有发送数据，该方法在接收到数据之前会一直阻塞
					socket.receive(packet);
					// Only the received length is decoded, in the charset the messages are sent in.
					String data = new String(packet.getData(), 0, packet.getLength(), SDKConstents.CHARSET);
					// 收到的数据为空时不处理
					if (data != null && !data.isEmpty()) {
						// 处理消息
						ReceiveHandler.getInstance().executeTask(data);
					}
					Thread.sleep(10);
				} catch (Exception _e) {
					logger.error("处理消息异常", _e);
				}
			}
		}
	}

}
