/*
 * Holds the two inputs of a friend search, checks them, turns them into the request's parameter
 * map and parses the reply into a SearchToAddFriendJson. checkParams returns null only when both
 * fields hold text, so it should pass before the map is sent.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.wechat.dto.SearchToAddFriendJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 搜索要添加的好友的参数: queryParam为用户名或昵称的一部分
 */
public class SearchToAddFriendParams extends BaseParameters{

	private String userName;
	private String queryParam;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setQueryParam(String queryParam) {
		this.queryParam = queryParam;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		// A TreeMap keeps its keys sorted, so queryParam comes before userName whatever order they
		// are put in.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userName", userName);
		params.put("queryParam", queryParam);
		return params;
	}

	@Override
	public IDFError checkParams() {
		// userName is checked first and only the first missing field is reported; a blank string
		// counts as missing, since isNull trims it.
		if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName字段不能为空");
		}else if (IDFTextUtil.isNull(queryParam)) {
			return new IDFError(IDFError.CHECK_ERROR, "queryParam", "queryParam字段不能为空");
		}
		return null;
	}

	@Override
	public SearchToAddFriendJson fromJson(String json) {
		SearchToAddFriendJson argsJson = null;
		try {
			// On malformed JSON the exception is logged without its stack trace and null is
			// returned, so callers must handle a null result.
			argsJson = gson.fromJson(json, new TypeToken<SearchToAddFriendJson>(){}.getType());
		} catch (Exception e) {
			IDFLog.e("转换SearchToAddFriendJson对象时出错");
		}
		return argsJson;
	}
}
