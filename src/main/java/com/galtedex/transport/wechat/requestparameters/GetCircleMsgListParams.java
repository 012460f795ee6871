/*
 * Builds and checks the request for a user's received messages, and parses the reply into a
 * GetCircleMsgListJson holding a list of UserMessage records. userName is the only field and must
 * be present.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.wechat.dto.GetCircleMsgListJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 获取收到的消息列表的参数
 */
public class GetCircleMsgListParams extends BaseParameters{

	private String userName;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userName", userName);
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
	public GetCircleMsgListJson fromJson(String json) {
		// This is null when parsing throws. A parsed reply can still hold a null msgs list, so
		// callers need both checks.
		GetCircleMsgListJson argsJson = null;
		try {
			argsJson = gson.fromJson(json, new TypeToken<GetCircleMsgListJson>(){}.getType());
		} catch (Exception e) {
			IDFLog.e("转换GetCircleMsgListJson对象时出错");
		}
		return argsJson;
	}
}
