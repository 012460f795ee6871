/*
 * Holds the values for a paged listing of one folder's subfolders and files, checks them, turns
 * them into a key-sorted request map and parses the reply into ContentJson. checkParams reports
 * the first missing value, getParamsMap copies the fields without checking them, and fromJson uses
 * the static gson shared through BaseParameters.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.ContentJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 分页取文件夹categoryId中的文件夹与文件. 应答为ContentJson.
 */
public class QueryContentParameters extends BaseParameters {

	private String userCode;
	private String categoryId;
	/**
	 * Paging values stay strings and are sent as given; nothing here checks that they are numeric
	 * or positive.
	 */
	private String toPage;
	private String pageSize;

	public QueryContentParameters() {
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setToPage(String toPage) {
		this.toPage = toPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Stops at the first missing value: userCode, categoryId, toPage, pageSize.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		} else if (IDFTextUtil.isNull(categoryId)) {
			return new IDFError(IDFError.CHECK_ERROR, "categoryId", "categoryId不能为空");
		} else if (IDFTextUtil.isNull(toPage)) {
			return new IDFError(IDFError.CHECK_ERROR, "toPage", "toPage不能为空");
		} else if (IDFTextUtil.isNull(pageSize)) {
			return new IDFError(IDFError.CHECK_ERROR, "pageSize", "pageSize不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A TreeMap sorts its keys, so this map iterates categoryId, pageSize, toPage, userCode
		// whatever the put order; null values are kept.
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userCode", userCode);
		tmpParamsMap.put("categoryId", categoryId);
		tmpParamsMap.put("toPage", toPage);
		tmpParamsMap.put("pageSize", pageSize);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		ContentJson resultJson = null;
		// A parse exception is logged and swallowed, leaving null as the result, so null is the
		// only sign of an unreadable reply.
		try {
			resultJson = gson.fromJson(jsonData,
					new TypeToken<ContentJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ContentJson对象时出错");
		}
		return resultJson;
	}
}
