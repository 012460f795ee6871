/*
 * Wraps the single resource code of a channel-detail lookup. checkParams rejects an empty code,
 * getParamsMap sends it under "resourceCode", and fromJson parses JSON text into a
 * ChannelInfoJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.ChannelInfoJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * @描述：(根据频道Resourcecode查频道详细信息)
 */
public class GetChannelInfoParameters extends BaseParameters {
	private String resourceCode;

	public GetChannelInfoParameters() {
		super();
	}

	/**
	 * The code is stored without a check; an empty value is reported only by checkParams.
	 */
	public GetChannelInfoParameters(String resourceCode) {
		super();
		this.resourceCode = resourceCode;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(resourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode",
					"resourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("resourceCode", this.resourceCode);
		return map;
	}

	@Override
	public ChannelInfoJson fromJson(String jsonData) {
		ChannelInfoJson resultJson = null;
		try {
			// Gson returns null for null input and throws on malformed JSON. The catch turns the
			// throw into a logged error and a null result.
			resultJson = gson.fromJson(jsonData,
					new TypeToken<ChannelInfoJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ChannelInfoJson对象时出错");
		}
		return resultJson;
	}

}
