/*
 * Wraps the list of online-user JIDs; the constructor keeps the given list reference and getDatas
 * returns that same list.
 */
package com.galtedex.mes.util;

import java.util.List;

/**
 * 在线好友查询的应答; datas 每一项是一个在线用户的JID(账号@域名/终端类型)
 */
public class JsonResult {
	private List<String> datas;

	public JsonResult(List<String> datas) {
		this.datas = datas;
	}

	public List<String> getDatas() {
		return datas;
	}
}
