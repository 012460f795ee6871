/*
 * Builds and checks the request for friends recommended to a user, and parses the reply into a
 * GetRecommendFriendsJson. userName is the only field and must be present.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.wechat.dto.GetRecommendFriendsJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 获取推荐好友的参数
 */
public class GetRecommendFriendsParams extends BaseParameters{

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
		// This is the only check. A null result means the request is ready and the map will hold
		// just userName.
		if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName字段不能为空");
		}
		return null;
	}

	@Override
	public GetRecommendFriendsJson fromJson(String json) {
		GetRecommendFriendsJson argsJson = null;
		// Yields null if the reply cannot be parsed. A parsed reply may still have a null
		// recommendFriends list.
		try {
			argsJson = gson.fromJson(json, new TypeToken<GetRecommendFriendsJson>(){}.getType());
		} catch (Exception e) {
			IDFLog.e("转换GetRecommendFriendsJson对象时出错");
		}
		return argsJson;
	}
}
