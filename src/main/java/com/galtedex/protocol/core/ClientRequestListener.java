package com.galtedex.protocol.core;

import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.util.IDFError;

/**
 * 设备应答的监听
 */
public interface ClientRequestListener {

	/**
	 * 收到设备的应答
	 * 
	 * @param remote 设备
	 * @param response 应答内容(JSON)
	 * @param cmd 指令
	 */
	void onSendData(IDFDevice remote, String response, Cmd cmd);

	/** 指令在时限内没有应答 */
	void onTimeOut(Cmd cmd);

	/** 连接出错, 101 为连接断开 */
	void onConnectError(IDFDevice remote, IDFError error);
}
