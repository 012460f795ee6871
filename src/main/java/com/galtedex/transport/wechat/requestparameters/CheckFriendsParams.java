/*
 * Builds and checks the request asking whether friendUserName is a friend of userName, and parses
 * the reply into a CheckFriendsJson whose isFriend holds the answer. Both names are required and
 * are checked in that order.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.wechat.dto.CheckFriendsJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 查询是否为好友的参数
 */
public class CheckFriendsParams extends BaseParameters{

	private String userName;
	private String friendUserName;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFriendUserName(String friendUserName) {
		this.friendUserName = friendUserName;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		// The sorted keys put friendUserName before userName in the map.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userName", userName);
		params.put("friendUserName", friendUserName);
		return params;
	}

	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName字段不能为空");
		}else if (IDFTextUtil.isNull(friendUserName)) {
			return new IDFError(IDFError.CHECK_ERROR, "friendUserName", "friendUserName字段不能为空");
		}
		return null;
	}

	@Override
	public CheckFriendsJson fromJson(String json) {
		CheckFriendsJson argsJson = null;
		try {
			// A null result means the reply could not be parsed. That differs from a parsed reply
			// whose isFriend is false.
			argsJson = gson.fromJson(json, new TypeToken<CheckFriendsJson>(){}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CheckFriendsJson对象时出错");
		}
		return argsJson;
	}
}
