/*
 * Holds the specialActID whose linked assets are requested; it is required, sent as the only map
 * entry, and the reply is parsed into AssetListJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取专题关联的媒资
 */
public class GetSpecialActRelateParameters extends BaseParameters {
	private String specialActID;

	public void setSpecialActID(String specialActID) {
		this.specialActID = specialActID;
	}

	/**
	 * specialActID is required.
	 */
	@Override
	public IDFError checkParams() {
		// A missing specialActID yields a CHECK_ERROR naming that field. A null return means the
		// parameters passed.
		if (IDFTextUtil.isNull(specialActID))
			return new IDFError(IDFError.CHECK_ERROR, "specialActID", "specialActID不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		// Nothing is validated here, so an unset specialActID is stored as a null value.
		map.put("specialActID", specialActID);
		return map;
	}

	@Override
	public AssetListJson fromJson(String jsonData) {
		AssetListJson resultJson = null;
		try {
			// Any parsing exception is logged, and the caller receives null.
			resultJson = gson.fromJson(jsonData, new TypeToken<AssetListJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换AssetListJson对象时出错");
		}
		return resultJson;
	}
}
