/*
 * User-share query. Both user fields are set, checkParams requires userName, getParamsMap copies
 * both into a sorted map, and fromJson maps the reply to ShareJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.share.ShareJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 查询用户分享
 */
public class QueryUserShareParameters extends BaseParameters {
	private String userName;
	private String userCode;

	public QueryUserShareParameters() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	@Override
	public IDFError checkParams() {
		// Unlike the booking and history queries, the required field here is userName; userCode
		// may be null.
		if (IDFTextUtil.isNull(userName))
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted keys give userCode before userName.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("userCode", userCode);
		return map;
	}

	@Override
	public ShareJson fromJson(String jsonData) {
		ShareJson result = null;
		try {
			// A parse failure is logged and returns null rather than throwing.
			result = gson.fromJson(jsonData, new TypeToken<ShareJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ShareJson对象时出错");
		}
		return result;
	}
}
