/*
 * Builds and checks the request for one message, and parses the reply into a GetMsgJson holding a
 * single UserMessage. userName is required, while msgId and msgType are sent as set.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.wechat.dto.GetMsgJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 获取一条消息的参数: msgType 0聊天, 1好友请求
 */
public class GetMsgParams extends BaseParameters{

	private String userName;
	private int msgId;
	/**
	 * msgType defaults to 0, the chat type, so a friend-request message needs setMsgType(1) before
	 * the request goes out.
	 */
	private int msgType;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		// The keys sort as msgId, msgType, userName.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userName", userName);
		params.put("msgId", msgId);
		params.put("msgType", msgType);
		return params;
	}

	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName字段不能为空");
		}
		return null;
	}

	@Override
	public GetMsgJson fromJson(String json) {
		GetMsgJson argsJson = null;
		try {
			// Any parse error leaves the result null.
			argsJson = gson.fromJson(json, new TypeToken<GetMsgJson>(){}.getType());
		} catch (Exception e) {
			IDFLog.e("转换GetMsgJson对象时出错");
		}
		return argsJson;
	}
}
