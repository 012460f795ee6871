/*
 * Keeps one static Smack connection; login replaces any previous one and blocks while it connects
 * and authenticates, so it must run off the main thread.
 */
package com.galtedex.protocol.adapter.xmpp;

import com.galtedex.protocol.util.IDFConfig;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.net.InetAddress;

/**
 * 到 XMPP 服务器的连接(Smack)
 */
public class XMPPConnectionUtils {

	/** 当前连接; 还未连接时为 null */
	public static XMPPTCPConnection connection = null;

	/**
	 * 按配置(服务器地址、端口、服务名、账号、密码)连接并登录, 旧连接先断开
	 */
	public static synchronized XMPPTCPConnection login(IDFConfig config) throws Exception {
		// Disconnecting the old connection drops its listeners, so callers add theirs again on the
		// connection this returns.
		if (connection != null) {
			connection.disconnect();
		}
		// Connects to the configured host address directly, while the XMPP domain comes from a
		// separate setting; the resource is always ANDROID.
		XMPPTCPConnectionConfiguration conf = XMPPTCPConnectionConfiguration.builder()
				.setHostAddress(InetAddress.getByName(config.getXmppServerHost()))
				.setPort(config.getXmppServerPort())
				.setXmppDomain(config.getXmppServer())
				.setUsernameAndPassword(config.getXmppClientUserName(), config.getXmppClientPassword())
				.setResource("ANDROID")
				.setSecurityMode(SecurityMode.disabled)
				.build();
		connection = new XMPPTCPConnection(conf);
		connection.connect().login();
		return connection;
	}
}
