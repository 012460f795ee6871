/*
 * Holds the programId for a program detail request, requires it in checkParams, and sends it as
 * the only map entry. The reply is parsed into ProgramInfosJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取节目详情
 */
public class GetPorgramInfoParameters extends BaseParameters {
	private String programId;

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	/**
	 * programId is required.
	 */
	@Override
	public IDFError checkParams() {
		// When IDFTextUtil.isNull flags programId, the returned IDFError carries CHECK_ERROR
		// together with the field name. A null return means the check passed.
		if (IDFTextUtil.isNull(programId))
			return new IDFError(IDFError.CHECK_ERROR, "programId", "programId不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("programId", programId);
		return map;
	}

	@Override
	public ProgramInfosJson fromJson(String jsonData) {
		ProgramInfosJson resultJson = null;
		// Parsing problems are logged, not thrown, so a null result covers any reply Gson cannot
		// map onto ProgramInfosJson.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<ProgramInfosJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ProgramInfosJson对象时出错");
		}
		return resultJson;
	}
}
