/*
 * Reports the outcome of one FTP upload by session id and parses the answer into UploadResultJson.
 * Unlike the other netdisk requests it carries no userCode; checkParams needs both values and
 * getParamsMap sends them in a two-key sorted map.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.UploadResultJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 上报一次FTP上传的结果: sessionID来自上传地址的应答, success为"0"表示上传成功. 应答为UploadResultJson.
 */
public class ReportUploadResultParameters extends BaseParameters {

	private String sessionID;
	/**
	 * Kept as a string and sent as given; checkParams never compares it with "0", so any present
	 * value passes.
	 */
	private String success;

	public ReportUploadResultParameters() {
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	/**
	 * Stops at the first missing value: sessionID, success.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(sessionID)) {
			return new IDFError(IDFError.CHECK_ERROR, "sessionID", "sessionID不能为空");
		} else if (IDFTextUtil.isNull(success)) {
			return new IDFError(IDFError.CHECK_ERROR, "success", "success不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("sessionID", sessionID);
		tmpParamsMap.put("success", success);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		// A parse exception is logged and null returned in place of an UploadResultJson.
		UploadResultJson resultJson = null;
		try {
			resultJson = gson.fromJson(jsonData,
					new TypeToken<UploadResultJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换UploadResultJson对象时出错");
		}
		return resultJson;
	}
}
