/*
 * Carries a required brand id plus optional user code and user name for fetching one channel
 * brand. checkParams checks only brandID, the map always carries all three keys, and the reply is
 * parsed into a ChannelbrandJson, with null on failure.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.ChannelbrandJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取品牌详情及其节目
 */
public class GetChannelbrandInfoParameters extends BaseParameters {
	/**
	 * The only required field; the key name keeps its uppercase ID spelling exactly as sent.
	 */
	private String brandID;
	private String userCode;
	private String userName;

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * brandID is required.
	 */
	@Override
	public IDFError checkParams() {
		// userCode and userName are not checked, so they can reach the map as null.
		if (IDFTextUtil.isNull(brandID))
			return new IDFError(IDFError.CHECK_ERROR, "brandID", "brandID不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("brandID", brandID);
		map.put("userCode", userCode);
		map.put("userName", userName);
		return map;
	}

	@Override
	public ChannelbrandJson fromJson(String jsonData) {
		ChannelbrandJson resultJson = null;
		try {
			// On a parse error the exception is logged and null is returned.
			resultJson = gson.fromJson(jsonData, new TypeToken<ChannelbrandJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ChannelbrandJson对象时出错");
		}
		return resultJson;
	}
}
