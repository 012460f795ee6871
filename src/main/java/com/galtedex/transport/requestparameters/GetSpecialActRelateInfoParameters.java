/*
 * Identifies one asset inside a topic by specialActID and resourceCode, requires both, sends both
 * in a sorted map, and parses the reply into AssetDetailJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.AssetDetailJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取专题中一个媒资的详情
 */
public class GetSpecialActRelateInfoParameters extends BaseParameters {
	private String specialActID;
	private String resourceCode;

	public void setSpecialActID(String specialActID) {
		this.specialActID = specialActID;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	/**
	 * specialActID, resourceCode are required, checked in this order.
	 */
	@Override
	public IDFError checkParams() {
		// The checks stop at the first failure: with both fields missing, only the specialActID
		// error is returned, and resourceCode is reported only once specialActID is present.
		if (IDFTextUtil.isNull(specialActID))
			return new IDFError(IDFError.CHECK_ERROR, "specialActID", "specialActID不能为空");
		if (IDFTextUtil.isNull(resourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// The TreeMap orders the keys as resourceCode then specialActID, whatever the order in
		// which they were inserted.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("specialActID", specialActID);
		map.put("resourceCode", resourceCode);
		return map;
	}

	@Override
	public AssetDetailJson fromJson(String jsonData) {
		AssetDetailJson resultJson = null;
		try {
			// Conversion errors are logged, and null is returned instead of throwing.
			resultJson = gson.fromJson(jsonData, new TypeToken<AssetDetailJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换AssetDetailJson对象时出错");
		}
		return resultJson;
	}
}
