/*
 * Collects the fields of an authorization request and requires userCode, resourceCode and
 * playType. It sends them with productCode as a key-sorted map. JSON text is parsed into an
 * AuthInfoJson, and a parse failure is logged and gives null.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.auth.AuthInfoJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class AuthParameters extends BaseParameters {
	private String userCode;
	private String resourceCode;
	private String productCode;
	private Integer playType;

	public AuthParameters() {
		super();
	}

	public AuthParameters(String userCode, String resourceCode,
			String productCode, Integer playType) {
		super();
		this.userCode = userCode;
		this.resourceCode = resourceCode;
		this.productCode = productCode;
		this.playType = playType;
	}

	/**
	 * Leaves productCode null, but getParamsMap still puts the key, so the map carries productCode
	 * with a null value.
	 */
	public AuthParameters(String userCode, String resourceCode, Integer playType) {
		super();
		this.userCode = userCode;
		this.resourceCode = resourceCode;
		this.playType = playType;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public Integer getPlayType() {
		return playType;
	}

	public void setPlayType(Integer playType) {
		this.playType = playType;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	@Override
	public IDFError checkParams() {
		// The three checks run in this order and stop at the first failure, so an empty userCode
		// hides any problem with resourceCode or playType. productCode is optional.
		if (IDFTextUtil.isNull(userCode))
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		if (IDFTextUtil.isNull(resourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode",
					"resourceCode不能为空");
		if (IDFTextUtil.isNull(playType))
			return new IDFError(IDFError.CHECK_ERROR, "playType", "playType不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys come out as playType, productCode, resourceCode, userCode, whatever the put order.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userCode", this.userCode);
		map.put("resourceCode", this.resourceCode);
		map.put("playType", this.playType);
		map.put("productCode", this.productCode);
		return map;
	}

	/**
	 * The narrower return type is a covariant override, so code holding an AuthParameters gets an
	 * AuthInfoJson without a cast.
	 */
	@Override
	public AuthInfoJson fromJson(String jsonData) {
		AuthInfoJson resultJson = null;
		try {
			resultJson = gson.fromJson(jsonData,
					new TypeToken<AuthInfoJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换AuthInfoJson对象时出错");
		}
		return resultJson;
	}

}
