/*
 * Describes renaming one file inside a folder for a user: the file is found by categoryId plus
 * contentId and its new name travels as newContentName. Setters fill the four strings, checkParams
 * reports the first missing one, getParamsMap builds a key-sorted map and fromJson parses the
 * reply into CommonResultJson.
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
 * 把categoryId文件夹中的文件contentId改名为newContentName. 应答为CommonResultJson.
 */
public class RenameContentParameters extends BaseParameters {

	private String userCode;
	private String categoryId;
	private String contentId;
	/**
	 * New file name as given; checkParams tests only that it is present, so its characters, length
	 * and clashes with other names are not checked here.
	 */
	private String newContentName;

	public RenameContentParameters() {
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setNewContentName(String newContentName) {
		this.newContentName = newContentName;
	}

	/**
	 * Stops at the first missing value: userCode, categoryId, contentId, newContentName.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		} else if (IDFTextUtil.isNull(categoryId)) {
			return new IDFError(IDFError.CHECK_ERROR, "categoryId", "categoryId不能为空");
		} else if (IDFTextUtil.isNull(contentId)) {
			return new IDFError(IDFError.CHECK_ERROR, "contentId", "contentId不能为空");
		} else if (IDFTextUtil.isNull(newContentName)) {
			return new IDFError(IDFError.CHECK_ERROR, "newContentName", "newContentName不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys iterate as categoryId, contentId, newContentName, userCode; values are put as set,
		// with no trimming or escaping at this point.
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userCode", userCode);
		tmpParamsMap.put("categoryId", categoryId);
		tmpParamsMap.put("contentId", contentId);
		tmpParamsMap.put("newContentName", newContentName);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		CommonResultJson resultJson = null;
		// Any parse exception is logged and swallowed, so null means the reply was not readable as
		// CommonResultJson.
		try {
			resultJson = gson.fromJson(jsonData,
					new TypeToken<CommonResultJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CommonResultJson对象时出错");
		}
		return resultJson;
	}
}
