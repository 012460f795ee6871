/*
 * Request for notices newer than a given one. One setter stores noticeID and checkParams accepts
 * anything. getParamsMap puts the id in a map, and fromJson parses the reply into NoticeJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.system.NoticeJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取某公告之后的新公告
 */
public class QueryNewNoticeParameters extends BaseParameters {
	private String noticeID;

	public void setNoticeID(String noticeID) {
		this.noticeID = noticeID;
	}

	@Override
	public IDFError checkParams() {
		// noticeID is not checked, so a null id goes into the map as a null value.
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("noticeID", noticeID);
		return map;
	}

	@Override
	public NoticeJson fromJson(String jsonData) {
		NoticeJson resultJson = null;
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<NoticeJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换NoticeJson对象时出错");
		}
		return resultJson;
	}
}
