/*
 * Carries the fields of a delete-history request and requires only userCode. All four fields go
 * out as a key-sorted map, null ones included. JSON text is parsed into a BaseJsonBean, and null
 * is returned after logging if parsing fails. Unlike the add-history and share requests, it does
 * no session check.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class DelHistoryParameters extends BaseParameters {
	private String userName;
	private String userCode;
	private String historyId;
	private String sourceSystemCode;

	public DelHistoryParameters() {
		super();
	}

	public DelHistoryParameters(String userName,
								String userCode, String historyId,String sourceSystemCode) {
		super();
		this.userName = userName;
		this.userCode = userCode;
		this.historyId = historyId;
		this.sourceSystemCode = sourceSystemCode;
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
	public String getHistoryId() {
		return historyId;
	}
	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}
	public String getSourceSystemCode() {
		return sourceSystemCode;
	}
	public void setSourceSystemCode(String sourceSystemCode) {
		this.sourceSystemCode = sourceSystemCode;
	}
	@Override
	public IDFError checkParams() {
		// historyId is not checked. A request with only userCode set passes and is sent with
		// historyId, userName and sourceSystemCode as null values.
		if (IDFTextUtil.isNull(userCode))
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys come out as historyId, sourceSystemCode, userCode, userName.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", this.userName);
		map.put("userCode", this.userCode);
		map.put("historyId", this.historyId);
		map.put("sourceSystemCode", this.sourceSystemCode);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean resultJson = null;
		try {
			// Gson gives null for a null jsonData; malformed JSON throws into the catch below.
			resultJson = gson.fromJson(jsonData,
					new TypeToken<BaseJsonBean>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return resultJson;
	}

}
