/*
 * Holds the home page version, user code and user name for the startup screen request, puts them
 * into a sorted parameter map, and parses the reply into HomePageJson. None of the three fields is
 * required, so checkParams passes even when all of them are unset.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.HomePageJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取开机画面
 */
public class GetHomePageContentParameters extends BaseParameters {
	private String homePageVersion;
	private String userCode;
	private String userName;

	public void setHomePageVersion(String homePageVersion) {
		this.homePageVersion = homePageVersion;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public IDFError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A TreeMap keeps keys sorted, so the map iterates as homePageVersion, userCode, userName.
		// Unset fields still get an entry, with a null value.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("homePageVersion", homePageVersion);
		map.put("userCode", userCode);
		map.put("userName", userName);
		return map;
	}

	@Override
	public HomePageJson fromJson(String jsonData) {
		HomePageJson resultJson = null;
		// Any exception from Gson, such as malformed JSON, is logged and swallowed, so the caller
		// receives null instead.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<HomePageJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换HomePageJson对象时出错");
		}
		return resultJson;
	}
}
