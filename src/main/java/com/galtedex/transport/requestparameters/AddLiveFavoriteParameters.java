/*
 * Adds a live channel to a user's favourites. checkParams first reads the global Session and may
 * refuse by user type before checking fields; getParamsMap sends userCode, resourceCode and
 * favoriteName in a key-sorted map, and the reply is parsed as a plain BaseJsonBean.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 添加直播收藏
 */
public class AddLiveFavoriteParameters extends BaseParameters {
	private String userCode;
	private String resourceCode;
	/**
	 * Optional; not checked, so a missing name is sent as a null value.
	 */
	private String favoriteName;

	public AddLiveFavoriteParameters() {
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

	public String getFavoriteName() {
		return favoriteName;
	}

	public void setFavoriteName(String favoriteName) {
		this.favoriteName = favoriteName;
	}

	@Override
	public IDFError checkParams() {
		Session session = Session.getInstance();
		// Only a logged-in session is inspected; the && stops before getUserInfo when not logged
		// in, and "1".equals(...) tolerates a null user type. A matching type returns
		// IS_VIRTUAL_USER before any field is checked.
		if (session.isLogined()
				&& ("1".equals(session.getUserInfo().getUserType()) || "2".equals(session.getUserInfo().getUserType()))) {
			return new IDFError(IDFError.IS_VIRTUAL_USER, "如需使用此功能请先登录", "如需使用此功能请先登录");
		}
		if (IDFTextUtil.isNull(userCode))
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		if (IDFTextUtil.isNull(resourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted key order is favoriteName, resourceCode, userCode.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userCode", userCode);
		map.put("resourceCode", resourceCode);
		map.put("favoriteName", favoriteName);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean result = null;
		try {
			result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return result;
	}
}
