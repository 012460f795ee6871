/*
 * Holds a pay-per-use order for one product: user, product, resource and policy codes plus an
 * optional numeric purchase type. Only userCode and productCode are checked; the other three
 * fields are sent even when unset, as null values in the key-sorted map, and the reply is parsed
 * as a plain BaseJsonBean.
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
 * 按次订购
 */
public class AccordingToNumberParameters extends BaseParameters {
	private String userCode;
	private String productCode;
	private String resourceCode;
	private String policyCode;
	/**
	 * Boxed Integer so that an unset value stays null; the setter takes an int, so once set it
	 * cannot be put back to null.
	 */
	private Integer purchaseType;

	public AccordingToNumberParameters() {
		super();
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getPolicyCode() {
		return policyCode;
	}

	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}

	public Integer getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}

	@Override
	public IDFError checkParams() {
		// Checks stop at the first failure: with both codes missing only userCode is reported.
		if (IDFTextUtil.isNull(userCode))
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		if (IDFTextUtil.isNull(productCode))
			return new IDFError(IDFError.CHECK_ERROR, "productCode", "productCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys iterate as policyCode, productCode, purchaseType, resourceCode, userCode;
		// purchaseType travels as an Integer, not a string.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userCode", userCode);
		map.put("productCode", productCode);
		map.put("resourceCode", resourceCode);
		map.put("policyCode", policyCode);
		map.put("purchaseType", purchaseType);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean result = null;
		try {
			result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return result;
	}
}
