/*
 * Holds a resource code plus an optional user code and name for an asset-detail query, and
 * requires only resourceCode. It parses JSON text into an AssetDetailJson, giving null after a
 * logged error if parsing fails.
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
 * No constructor is declared, so the implicit no-argument one is the only way to build it, and
 * every field must be set through its setter.
 */
public class GetAssetDetailParameters extends BaseParameters {
	private String resourceCode;
	private String userCode;
	private String userName;
	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(resourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode",
					"resourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// userCode and userName are sent even when null. Keys come out as resourceCode, userCode,
		// userName.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("resourceCode", this.resourceCode);
		map.put("userCode", this.userCode);
		map.put("userName", this.userName);
		return map;
	}

	@Override
	public AssetDetailJson fromJson(String jsonData) {
		AssetDetailJson resultJson = null;
		try {
			resultJson = gson.fromJson(jsonData,
					new TypeToken<AssetDetailJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换AssetDetailJson对象时出错");
		}
		return resultJson;
	}

}
