/*
 * Query of live-channel favourites. Setters store userCode and an optional resourceCode, and
 * checkParams requires userCode. getParamsMap copies both into a sorted map, and fromJson maps the
 * reply to LiveFavoriteInfoJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.LiveFavoriteInfoJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 查询直播收藏, resourceCode为空时返回全部
 */
public class QueryLiveFavoriteParameters extends BaseParameters {
	private String userCode;
	/**
	 * Not checked, so it may be null; it is still put in the map, with a null value when unset.
	 */
	private String resourceCode;

	public QueryLiveFavoriteParameters() {
		super();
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
		if (IDFTextUtil.isNull(userCode))
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap places resourceCode before userCode.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userCode", userCode);
		map.put("resourceCode", resourceCode);
		return map;
	}

	@Override
	public LiveFavoriteInfoJson fromJson(String jsonData) {
		LiveFavoriteInfoJson result = null;
		try {
			// Malformed or unexpected JSON ends in a logged error and a null result, never a
			// thrown exception.
			result = gson.fromJson(jsonData, new TypeToken<LiveFavoriteInfoJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换LiveFavoriteInfoJson对象时出错");
		}
		return result;
	}
}
