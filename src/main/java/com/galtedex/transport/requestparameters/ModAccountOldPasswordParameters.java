/*
 * Changes a password given the old one: userName, oldPassword and newPassword are each required,
 * checked in that order, and sent together in a sorted map. The reply is parsed into the base
 * BaseJsonBean type.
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
 * 凭旧密码修改密码
 */
public class ModAccountOldPasswordParameters extends BaseParameters {
	private String userName;
	private String oldPassword;
	private String newPassword;

	public ModAccountOldPasswordParameters() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public IDFError checkParams() {
		// Validation returns at the first missing field. For example, with oldPassword and
		// newPassword both unset but userName present, only the oldPassword error comes back.
		if (IDFTextUtil.isNull(userName))
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		if (IDFTextUtil.isNull(oldPassword))
			return new IDFError(IDFError.CHECK_ERROR, "oldPassword", "oldPassword不能为空");
		if (IDFTextUtil.isNull(newPassword))
			return new IDFError(IDFError.CHECK_ERROR, "newPassword", "newPassword不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// The TreeMap orders the keys as newPassword, oldPassword, userName, independent of the
		// order of the put calls below.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("oldPassword", oldPassword);
		map.put("newPassword", newPassword);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean result = null;
		try {
			// Conversion failures are logged, and the method returns null.
			result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return result;
	}
}
