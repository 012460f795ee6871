/*
 * Builds the request for fetching filter types of a column. Callers set version and columnID,
 * checkParams rejects either one when empty, getParamsMap sends both under those key names, and
 * fromJson maps the reply onto FilterTypeJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.FilterTypeJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取帅选类型请求参数
 * 
 * @类名：GetFilterTypeParameters
 */

public class GetFilterTypeParameters extends BaseParameters {
	private String version;
	private String columnID;

	public GetFilterTypeParameters(String version, String columnID) {
		super();
		this.version = version;
		this.columnID = columnID;
	}

	public GetFilterTypeParameters() {
	}

	/**
	 * Overrides the base accessors so they read and write this class's own version field, which is
	 * the one checkParams and getParamsMap use.
	 */
	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramMap = new TreeMap<String, Object>();
		paramMap.put("version", version);
		paramMap.put("columnID", columnID);
		return paramMap;
	}

	@Override
	public IDFError checkParams() {
		// version is checked before columnID, so when both are empty only the version error is
		// reported.
		if (IDFTextUtil.isNull(version)) {
			return new IDFError(IDFError.CHECK_ERROR,"version","version不能为空");
		} else if (IDFTextUtil.isNull(columnID)) {
			return new IDFError(IDFError.CHECK_ERROR,"columnID","columnID不能为空");
		} else {
			return null;
		}
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		FilterTypeJson filterTypeJson=null;
		// Any parse failure is logged and yields null rather than an exception, so callers must
		// handle a null result.
		try{
			filterTypeJson=gson.fromJson(jsonData, new TypeToken<FilterTypeJson>() {
			}.getType());
		}catch(Exception e){
			IDFLog.e("转换FilterTypeJson对象时出错");
		}
		return filterTypeJson;
	}

}
