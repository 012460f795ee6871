/*
 * Holds one online friend split out of a query entry; paser must run before the getters, which
 * return null until then.
 */
package com.galtedex.mes.util;

/**
 * 一个在线好友: 由在线好友查询的一项(账号@域名/终端类型)解析而来
 */
public class Friends {
	private String jid;
	private String clientType;

	/** jid 为整项; 终端类型为 '/' 之后的资源名, 没有时为 "" */
	public void paser(String onlineStr) {
		jid = onlineStr;
		// For "a@b/phone" the slash is at index 3, so clientType becomes "phone". With no slash,
		// or with a trailing slash, it is "".
		int slash = onlineStr.indexOf('/');
		clientType = slash < 0 ? "" : onlineStr.substring(slash + 1);
	}

	public String getJid() {
		return jid;
	}

	public String getClientType() {
		return clientType;
	}
}
