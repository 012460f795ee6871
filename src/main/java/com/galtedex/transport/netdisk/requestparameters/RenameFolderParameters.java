/*
 * Describes renaming folder categoryId to newFolderName for a user. Setters fill three strings,
 * checkParams reports the first missing one in the order userCode, categoryId, newFolderName,
 * getParamsMap builds a key-sorted map without further checks, and fromJson parses the reply into
 * CommonResultJson with the shared gson.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 把文件夹categoryId改名为newFolderName. 应答为CommonResultJson.
 */
public class RenameFolderParameters extends BaseParameters {

	private String userCode;
	private String categoryId;
	/**
	 * Name is sent exactly as set; beyond the presence test in checkParams no length or character
	 * rules are applied here.
	 */
	private String newFolderName;

	public RenameFolderParameters() {
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setNewFolderName(String newFolderName) {
		this.newFolderName = newFolderName;
	}

	/**
	 * Stops at the first missing value: userCode, categoryId, newFolderName.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		} else if (IDFTextUtil.isNull(categoryId)) {
			return new IDFError(IDFError.CHECK_ERROR, "categoryId", "categoryId不能为空");
		} else if (IDFTextUtil.isNull(newFolderName)) {
			return new IDFError(IDFError.CHECK_ERROR, "newFolderName", "newFolderName不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted order is categoryId, newFolderName, userCode; unset fields are still put with
		// null values.
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userCode", userCode);
		tmpParamsMap.put("categoryId", categoryId);
		tmpParamsMap.put("newFolderName", newFolderName);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		CommonResultJson resultJson = null;
		try {
			// Exceptions from Gson are logged and dropped, and the method returns null rather than
			// throwing.
			resultJson = gson.fromJson(jsonData,
					new TypeToken<CommonResultJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CommonResultJson对象时出错");
		}
		return resultJson;
	}
}
