/*
 * Builds the request for one circle share's details by id, and parses the reply into a
 * CircleShareDetailJson. There is nothing to validate, so checkParams always returns null.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.wechat.dto.CircleShareDetailJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 获取分享详情的参数
 */
public class GetCircleShareDetailParams extends BaseParameters{

	/**
	 * A long that defaults to 0 when it is never set. That 0 is then sent, because no check guards
	 * it.
	 */
	private long circleShareId;

	public void setCircleShareId(long circleShareId) {
		this.circleShareId = circleShareId;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		Map<String, Object> params = new TreeMap<String, Object>();
		// The id is boxed to a Long in this single-entry map.
		params.put("circleShareId", circleShareId);
		return params;
	}

	@Override
	public IDFError checkParams() {
		return null;
	}

	@Override
	public CircleShareDetailJson fromJson(String json) {
		CircleShareDetailJson argsJson = null;
		try {
			argsJson = gson.fromJson(json, new TypeToken<CircleShareDetailJson>(){}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CircleShareDetailJson对象时出错");
		}
		return argsJson;
	}
}
