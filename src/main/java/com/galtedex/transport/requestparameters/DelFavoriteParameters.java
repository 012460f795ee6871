/*
 * Deletes a user's favourites. Only userCode is checked; resourceCode goes into the key-sorted map
 * as set, null included, and the reply is parsed as a plain BaseJsonBean.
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
 * 删除收藏
 */
public class DelFavoriteParameters extends BaseParameters {
	private String userName;
	private String userCode;
	/**
	 * Unlike DelBookMarkParameters, checkParams accepts this field missing.
	 */
	private String resourceCode;

	public DelFavoriteParameters() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	@Override
	public IDFError checkParams() {
		// userCode is the only required value.
		if (IDFTextUtil.isNull(userCode))
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		// an empty resourceCode (select all) deletes all of the user's favourites
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("userCode", userCode);
		// A null resourceCode is still put, so the key is present with a null value rather than
		// absent.
		map.put("resourceCode", resourceCode);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean result = null;
		try {
			// A parse exception is logged and null comes back.
			result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return result;
	}
}
