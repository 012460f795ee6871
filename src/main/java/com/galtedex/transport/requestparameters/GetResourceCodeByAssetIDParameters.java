/*
 * Holds an assetID to look up an asset's resourceCode: checkParams requires assetID, getParamsMap
 * sends it as the single entry, and the reply is parsed into AssetDetailJson.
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
 * 根据assetID查媒资的resourceCode
 */
public class GetResourceCodeByAssetIDParameters extends BaseParameters {
	private String assetID;

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	/**
	 * assetID is required.
	 */
	@Override
	public IDFError checkParams() {
		// A missing assetID yields a CHECK_ERROR carrying the field name assetID. Otherwise null
		// is returned.
		if (IDFTextUtil.isNull(assetID))
			return new IDFError(IDFError.CHECK_ERROR, "assetID", "assetID不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		// The map is filled without consulting checkParams, so an unset assetID appears as a null
		// value.
		map.put("assetID", assetID);
		return map;
	}

	@Override
	public AssetDetailJson fromJson(String jsonData) {
		AssetDetailJson resultJson = null;
		try {
			// Parsing failures are logged and produce null instead of an exception.
			resultJson = gson.fromJson(jsonData, new TypeToken<AssetDetailJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换AssetDetailJson对象时出错");
		}
		return resultJson;
	}
}
