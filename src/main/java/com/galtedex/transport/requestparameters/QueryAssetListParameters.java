/*
 * Keyword search request for media assets and programmes. The six setters store values as given,
 * and checkParams refuses the request only when keyWord fails IDFTextUtil.isNull. getParamsMap
 * copies all six fields into a key-sorted map, nulls included. fromJson turns the reply text into
 * a ResourceJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.ResourceJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 按关键字搜索媒资与节目
 */
public class QueryAssetListParameters extends BaseParameters {
	private String keyWord;
	/**
	 * Integer rather than int, so an unset value stays null instead of 0 and still goes into the
	 * map.
	 */
	private Integer queryType;
	private Integer orderType;
	private Integer pageSize;
	private String userCode;
	private String userName;

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setQueryType(Integer queryType) {
		this.queryType = queryType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * keyWord is required.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(keyWord))
			return new IDFError(IDFError.CHECK_ERROR, "keyWord", "keyWord不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap orders by key, so iteration runs keyWord, orderType, pageSize, queryType,
		// userCode, userName whatever the put order; unset fields enter as null values, which
		// TreeMap allows.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("keyWord", keyWord);
		map.put("queryType", queryType);
		map.put("orderType", orderType);
		map.put("pageSize", pageSize);
		map.put("userCode", userCode);
		map.put("userName", userName);
		return map;
	}

	@Override
	public ResourceJson fromJson(String jsonData) {
		ResourceJson resultJson = null;
		// Gson errors such as malformed JSON are caught and only logged, so a null return is the
		// caller's sign that parsing failed.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<ResourceJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ResourceJson对象时出错");
		}
		return resultJson;
	}
}
