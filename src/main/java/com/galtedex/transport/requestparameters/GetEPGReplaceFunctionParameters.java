/*
 * Carries a required channel resource code and an optional event date for fetching a channel's
 * replacement schedule. The reply is parsed into a ProgramInfosJson, with null on failure.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取频道某日的替换节目单
 */
public class GetEPGReplaceFunctionParameters extends BaseParameters {
	private String channelResourceCode;
	/**
	 * A plain String with no format check here; if left unset it reaches the map as null.
	 */
	private String eventDate;

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	/**
	 * channelResourceCode is required.
	 */
	@Override
	public IDFError checkParams() {
		// Only the channel code is required, so a request with no eventDate still passes.
		if (IDFTextUtil.isNull(channelResourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "channelResourceCode", "channelResourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		// Sorted iteration puts channelResourceCode before eventDate.
		map.put("channelResourceCode", channelResourceCode);
		map.put("eventDate", eventDate);
		return map;
	}

	@Override
	public ProgramInfosJson fromJson(String jsonData) {
		ProgramInfosJson resultJson = null;
		try {
			// gson failures are logged and returned as null.
			resultJson = gson.fromJson(jsonData, new TypeToken<ProgramInfosJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ProgramInfosJson对象时出错");
		}
		return resultJson;
	}
}
