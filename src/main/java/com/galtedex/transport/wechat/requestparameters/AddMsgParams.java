/*
 * Builds and checks the request to send a message, and parses its reply into an AddMsgJson
 * carrying the send time. Sender, recipient and content are required. msgType goes out unchecked
 * and defaults to 0, the chat type, when it is never set.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.wechat.dto.AddMsgJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 发送消息的参数: msgType 0为聊天
 */
public class AddMsgParams extends BaseParameters{

	private String fromUserName;
	private String toUserName;
	private String msgContent;
	private int msgType;

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		// The TreeMap gives the key order fromUserName, msgContent, msgType, toUserName.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("fromUserName", fromUserName);
		params.put("toUserName", toUserName);
		params.put("msgContent", msgContent);
		params.put("msgType", msgType);
		return params;
	}

	@Override
	public IDFError checkParams() {
		// The checks run in the order sender, recipient, content, and only the first empty one is
		// reported.
		if (IDFTextUtil.isNull(fromUserName)) {
			return new IDFError(IDFError.CHECK_ERROR, "fromUserName", "fromUserName字段不能为空");
		}else if (IDFTextUtil.isNull(toUserName)) {
			return new IDFError(IDFError.CHECK_ERROR, "toUserName", "toUserName字段不能为空");
		}else if (IDFTextUtil.isNull(msgContent)) {
			return new IDFError(IDFError.CHECK_ERROR, "msgContent", "msgContent字段不能为空");
		}
		return null;
	}

	@Override
	public AddMsgJson fromJson(String json) {
		AddMsgJson argsJson = null;
		try {
			argsJson = gson.fromJson(json, new TypeToken<AddMsgJson>(){}.getType());
		} catch (Exception e) {
			IDFLog.e("转换AddMsgJson对象时出错");
		}
		return argsJson;
	}
}
