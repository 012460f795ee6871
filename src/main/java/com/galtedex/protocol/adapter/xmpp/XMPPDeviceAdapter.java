/*
 * Routes everything over the shared XMPPConnectionUtils connection. start logs in on a background
 * thread and registers receive for incoming messages. send puts an IDFProtocolData into a chat
 * message body addressed to the device's host. receive either reports a device during a search or,
 * when the sender is the current device at CONNECTING or later, passes the decoded data to handle
 * and on to handleData. A search is a time window: one CONNECT request, then a sleep of timeout
 * during which replies count as online.
 */
package com.galtedex.protocol.adapter.xmpp;

import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.DeviceAdapter;
import com.galtedex.protocol.core.DeviceListManager;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.protocol.enums.ProtocolType;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.util.ILog;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;

/**
 * XMPP 交互方式: 指令是发往设备XMPP地址(配置的 xmppDeviceAddress)的聊天消息, 消息体为协议报文。
 * 搜索: 向设备地址发 CONNECT 请求, 时限内应答的设备即在线。
 */
public class XMPPDeviceAdapter extends DeviceAdapter {

	/** 设备端的XMPP设备, host 为其XMPP地址 */
	public static IDFDevice mRemoteDevice = null;

	private static XMPPDeviceAdapter gAdapter = null;

	/** 搜索中时, 设备对搜索的应答报为在线 */
	private volatile boolean mSearching = false;

	private XMPPDeviceAdapter() {
	}

	public static synchronized DeviceAdapter getInstance() {
		if (gAdapter == null) {
			gAdapter = new XMPPDeviceAdapter();
		}
		return gAdapter;
	}

	public void setRemoteDevice(IDFDevice remote) {
		mRemoteDevice = remote;
	}

	@Override
	public void start() {
		// Login blocks on the network, so it runs on its own thread; start returns before the
		// connection is ready, and send returns false until then.
		new Thread("XMPPLogin") {
			@Override
			public void run() {
				login();
			}
		}.start();
	}

	@Override
	public void stop() {
		if (XMPPConnectionUtils.connection != null) {
			XMPPConnectionUtils.connection.disconnect();
		}
	}

	/**
	 * 按当前配置登录, 并接收发给本账号的消息
	 */
	public void login() {
		try {
			XMPPTCPConnection connection = XMPPConnectionUtils.login(DeviceListManager.mConfig);
			// receive runs on Smack's threads, not this one, and reads mSearching through its
			// volatile field.
			connection.addAsyncStanzaListener(this::receive, StanzaTypeFilter.MESSAGE);
		} catch (Exception e) {
			ILog.print(6, ILog.getTAG(), e);
		}
	}

	/**
	 * 发送者(不带资源名)是当前设备且正在连接或已连接时交给 handle; 搜索中的 CONNECT 应答报为在线设备
	 */
	private void receive(Stanza stanza) {
		// The bare address drops the resource, so messages from any resource of the device account
		// match its host.
		String from = stanza.getFrom().asBareJid().toString();
		String body = ((Message) stanza).getBody();
		// During a search a valid CONNECT answer is only reported as online and not also handled;
		// anything else falls through to the normal path.
		if (mSearching && mOnDeviceSearchListener != null) {
			IDFDevice device = parseDevice(body, from, ProtocolType.MSI_XMPP);
			if (device != null) {
				mOnDeviceSearchListener.onDeviceOnline(device);
				return;
			}
		}
		IDFDevice current = Client.getInstance().getCurrentDevice();
		IDFProtocolData data = IDFProtocolData.decoding(body);
		if (data != null && current != null && from.equals(current.getHost())
				&& current.getConnectionStatus().getValue() >= ConnectionStatus.CONNECTING.getValue()) {
			handle(current, data);
		}
	}

	@Override
	public void searchDeviceWithTimeout(int timeout) {
		if (mRemoteDevice == null) {
			return;
		}
		mSearching = true;
		try {
			// Sleeps only when the request went out; a failed send ends the search at once.
			if (send(mRemoteDevice, connectRequest(null))) {
				Thread.sleep(timeout);
			}
		} catch (InterruptedException e) {
		} finally {
			// Reset in finally so an interrupt still closes the search window.
			mSearching = false;
		}
	}

	@Override
	public boolean connect(IDFDevice remote) {
		return send(remote, connectRequest(null));
	}

	@Override
	public boolean send(IDFDevice remote, Object req) {
		XMPPTCPConnection connection = XMPPConnectionUtils.connection;
		// False before login finishes, after stop, or for any request that is not IDFProtocolData.
		if (connection == null || !connection.isAuthenticated() || !(req instanceof IDFProtocolData)) {
			return false;
		}
		try {
			connection.sendStanza(connection.getStanzaFactory().buildMessageStanza()
					.to(JidCreate.from(remote.getHost())).setBody(((IDFProtocolData) req).coding()).build());
			return true;
		} catch (Exception e) {
			ILog.print(6, ILog.getTAG(), e);
			return false;
		}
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
