/*
 * Splits a JID into user, domain and resource and joins them back with toJID. The user or the
 * resource may be absent and is then null.
 */
package com.galtedex.mes.androidsdk.util;

/**
 * JID 解析: 登录账号@域名/资源名, 例如 test@coshiop-mes/ANDROID
 */
public class ParserJID {
	private String user;
	private String domain;
	private String resource;

	public ParserJID(String jid) {
		if (jid == null) {
			return;
		}
		// 账号可以是邮箱, 所以取域名前的最后一个@
		int slash = jid.indexOf('/');
		int at = jid.lastIndexOf('@', slash < 0 ? jid.length() - 1 : slash);
		user = at < 0 ? null : jid.substring(0, at);
		// With no '@', at is -1, so the domain starts at index 0.
		domain = slash < 0 ? jid.substring(at + 1) : jid.substring(at + 1, slash);
		resource = slash < 0 ? null : jid.substring(slash + 1);
	}

	public ParserJID(String user, String domain, String resource) {
		this.user = user;
		this.domain = domain;
		this.resource = resource;
	}

	public String getUser() {
		return user;
	}

	public String getDomain() {
		return domain;
	}

	public String toJID() {
		StringBuilder sb = new StringBuilder();
		// A null user or resource is left out together with its separator, so "d" alone
		// round-trips as "d".
		if (user != null) {
			sb.append(user).append('@');
		}
		sb.append(domain);
		if (resource != null) {
			sb.append('/').append(resource);
		}
		return sb.toString();
	}
}
