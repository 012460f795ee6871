/*
 * Carries a user name and user code for fetching a favorites list. Only userCode is required, both
 * values go into a sorted map, and the reply is parsed into a FavouriteAssetListJson, with null if
 * parsing fails.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.favourite.FavouriteAssetListJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 查询收藏列表
 */
public class GetFavoriteParameters extends BaseParameters {
	private String userName;
	private String userCode;

	public GetFavoriteParameters() {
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

	@Override
	public IDFError checkParams() {
		// userName is not checked, so a request with only userCode set passes validation.
		if (IDFTextUtil.isNull(userCode))
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		// userName is put even when unset, so the map always has two keys, iterated as userCode
		// then userName.
		map.put("userName", userName);
		map.put("userCode", userCode);
		return map;
	}

	@Override
	public FavouriteAssetListJson fromJson(String jsonData) {
		FavouriteAssetListJson result = null;
		try {
			// Any exception while parsing is logged, and the null result is returned.
			result = gson.fromJson(jsonData, new TypeToken<FavouriteAssetListJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换FavouriteAssetListJson对象时出错");
		}
		return result;
	}
}
