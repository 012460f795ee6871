/*
 * Cancels a programme booking for a user. The booking is named by programId rather than a
 * resourceCode; userCode and programId are required, userName is sent as given, and the reply is
 * parsed as a plain BaseJsonBean.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 删除节目预订
 */
public class DelBookParameters extends BaseParameters {
	private String userName;
	private String userCode;
	private String programId;

	public DelBookParameters() {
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

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userCode))
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		// Checked after userCode, so with both missing the error names userCode.
		if (IDFTextUtil.isNull(programId))
			return new IDFError(IDFError.CHECK_ERROR, "programId", "programId不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted order is programId, userCode, userName.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("userCode", userCode);
		map.put("programId", programId);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean result = null;
		try {
			// Failures to parse are logged, and null is returned instead of throwing.
			result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return result;
	}
}
