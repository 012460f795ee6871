/*
 * Request parameters for the net-disk login call, built around a single userCode. checkParams
 * rejects a missing code, getParamsMap sends it under the userCode key, and fromJson turns the
 * reply into a NetDiskLoginResultJson.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.NetDiskLoginResultJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class NetDiskUserLoginParameters extends BaseParameters {
	
	private String userCode;
	
	public NetDiskUserLoginParameters(){}

	public NetDiskUserLoginParameters(String userCode) {
		super();
		this.userCode = userCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A one-entry TreeMap. A null userCode would still be stored as a null value, because
		// TreeMap accepts null values.
		Map<String,Object> tmpParamsMap = new TreeMap<String,Object>();
		tmpParamsMap.put("userCode", this.userCode);
		return tmpParamsMap;
	}

	@Override
	public IDFError checkParams() {
		// Returns a CHECK_ERROR that names the userCode field. A null return means the parameters
		// passed.
		if(IDFTextUtil.isNull(userCode)){
			return new IDFError(IDFError.CHECK_ERROR,"userCode","userCode不能为空");
		}
		return null;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		NetDiskLoginResultJson mResourceJson = null;
		// Any parse failure is logged and swallowed, so the method returns null instead of
		// throwing, and callers must handle a null result.
		try {
			mResourceJson = gson.fromJson(jsonData,
					new TypeToken<NetDiskLoginResultJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ResourceJson对象时出错");
		}
		return mResourceJson;
	}

}
