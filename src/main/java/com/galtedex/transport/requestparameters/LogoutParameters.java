/*
 * Builds a logout request for one userName. checkParams requires the name to be non-empty,
 * getParamsMap sends it as the only parameter, and fromJson reads the reply into the generic
 * BaseJsonBean.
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
 * 用户注销请求参数
 * 
 * @类名：LogoutParameters
 */

public class LogoutParameters extends BaseParameters {
	private String userName;

	public LogoutParameters() {
		super();
	}

	public LogoutParameters(String userName) {
		super();
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public IDFError checkParams() {
		// A null return means the parameters are valid; otherwise the error names userName as the
		// failing field.
		if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramMap = new TreeMap<String, Object>();
		paramMap.put("userName", userName);
		return paramMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean baseJsonBean = null;
		// Parse failures are logged and turn into a null result instead of an exception.
		try {
			baseJsonBean = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return baseJsonBean;
	}

}
