/*
 * Builds and checks the request to send a friend request with an attached note, and parses the
 * generic reply. Both user names are required; the note is not.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 请求添加好友的参数: msgContent为附言
 */
public class AddFriendsParams extends BaseParameters{

	/**
	 * fromUserName is the user sending the request and toUserName the user being asked.
	 * AcceptCircleFriendsParams uses the same two names for the same two roles.
	 */
	private String fromUserName;
	private String toUserName;
	private String msgContent;

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("fromUserName", fromUserName);
		params.put("toUserName", toUserName);
		params.put("msgContent", msgContent);
		return params;
	}

	@Override
	public IDFError checkParams() {
		// The checks stop at the first failure and never test msgContent, so an empty note never
		// produces an error here, unlike in AddMsgParams.
		if (IDFTextUtil.isNull(fromUserName)) {
			return new IDFError(IDFError.CHECK_ERROR, "fromUserName", "fromUserName字段不能为空");
		}else if (IDFTextUtil.isNull(toUserName)) {
			return new IDFError(IDFError.CHECK_ERROR, "toUserName", "toUserName字段不能为空");
		}
		return null;
	}

	@Override
	public BaseJsonBean fromJson(String json) {
		BaseJsonBean argsJson = null;
		try {
			argsJson = gson.fromJson(json, new TypeToken<BaseJsonBean>(){}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return argsJson;
	}
}
