/*
 * Carries one required channel resource code for looking up a channel's programs and parses the
 * reply into a LiveProgramDetailListJson. The map always has exactly one key, channelResourceCode.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.LiveProgramDetailListJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取一个频道的当前和下一节目
 */
public class GetChannelCurrentProgramsParameters extends BaseParameters {
	private String channelResourceCode;

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	/**
	 * channelResourceCode is required.
	 */
	@Override
	public IDFError checkParams() {
		// With no other fields, a missing channel code is the only way validation can fail.
		if (IDFTextUtil.isNull(channelResourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "channelResourceCode", "channelResourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		// The value is sent exactly as it was set, with no trimming or reformatting.
		map.put("channelResourceCode", channelResourceCode);
		return map;
	}

	@Override
	public LiveProgramDetailListJson fromJson(String jsonData) {
		LiveProgramDetailListJson resultJson = null;
		try {
			// Errors from gson are caught, logged without detail, and turned into a null return.
			resultJson = gson.fromJson(jsonData, new TypeToken<LiveProgramDetailListJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换LiveProgramDetailListJson对象时出错");
		}
		return resultJson;
	}
}
