/*
 * Request parameters for emptying the recycle bin, carrying only userCode. checkParams reports it
 * when missing, getParamsMap puts it in a one-entry map, and fromJson reads the JSON text as a
 * CommonResultJson.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 清空用户的回收站. 应答为CommonResultJson.
 */
public class ClearAllRecycleParameters extends BaseParameters {

	private String userCode;

	public ClearAllRecycleParameters() {
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * Stops at the first missing value: userCode.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A one-key TreeMap whose value can still be null if checkParams was never consulted.
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userCode", userCode);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		CommonResultJson resultJson = null;
		try {
			// The anonymous TypeToken subclass only captures the type; for this non-generic class
			// it gives the same result as CommonResultJson.class. Any error yields null after a
			// log line.
			resultJson = gson.fromJson(jsonData,
					new TypeToken<CommonResultJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CommonResultJson对象时出错");
		}
		return resultJson;
	}
}
