/*
 * Playback-history query. User name, user code and a distinct flag are set, and checkParams
 * requires userCode. getParamsMap copies all three into a sorted map, and fromJson maps the reply
 * to HistorysJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.bookmark.HistorysJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 查询播放记录, distinctFlag为1时同一资源只返回最近一条
 */
public class QueryHistoryParameters extends BaseParameters {
	private String userName;
	private String userCode;
	/**
	 * Stored as a String and passed through unchanged; this class does not restrict its value.
	 */
	private String distinctFlag;

	public QueryHistoryParameters() {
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

	public String getDistinctFlag() {
		return distinctFlag;
	}

	public void setDistinctFlag(String distinctFlag) {
		this.distinctFlag = distinctFlag;
	}

	@Override
	public IDFError checkParams() {
		// userName and distinctFlag may be null; only userCode can block the request.
		if (IDFTextUtil.isNull(userCode))
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted keys run distinctFlag, userCode, userName.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("userCode", userCode);
		map.put("distinctFlag", distinctFlag);
		return map;
	}

	@Override
	public HistorysJson fromJson(String jsonData) {
		HistorysJson result = null;
		try {
			// On any exception the error is logged and null returned.
			result = gson.fromJson(jsonData, new TypeToken<HistorysJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换HistorysJson对象时出错");
		}
		return result;
	}
}
