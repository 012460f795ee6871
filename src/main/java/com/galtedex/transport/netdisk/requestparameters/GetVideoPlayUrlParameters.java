/*
 * Request parameters for fetching a play address, built from seven strings set one at a time.
 * checkParams requires only userCode and resourceCode. getParamsMap puts all seven keys in the map
 * every time, so unset extras travel as null values. fromJson reads the JSON text into a
 * GetVideoRTSPURLJson, whose object field holds the address.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.GetVideoRTSPURLJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 取网盘视频的播放地址, 以resourceCode指明视频. 应答为GetVideoRTSPURLJson.
 */
public class GetVideoPlayUrlParameters extends BaseParameters {

	private String userCode;
	private String resourceCode;
	private String assetId;
	private String source;
	private String channelId;
	private String startTime;
	private String endTime;

	public GetVideoPlayUrlParameters() {
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Stops at the first missing value: userCode, resourceCode.
	 * assetId, source, channelId, startTime, endTime may be left out.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		} else if (IDFTextUtil.isNull(resourceCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap keeps null values, so the map has seven entries even when only the two checked
		// fields are set. The key order is assetId, channelId, endTime, resourceCode, source,
		// startTime, userCode.
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userCode", userCode);
		tmpParamsMap.put("resourceCode", resourceCode);
		tmpParamsMap.put("assetId", assetId);
		tmpParamsMap.put("source", source);
		tmpParamsMap.put("channelId", channelId);
		tmpParamsMap.put("startTime", startTime);
		tmpParamsMap.put("endTime", endTime);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		GetVideoRTSPURLJson resultJson = null;
		// Parses into GetVideoRTSPURLJson rather than CommonResultJson, so the address field is
		// kept. On failure, the log names that class and null is returned.
		try {
			resultJson = gson.fromJson(jsonData,
					new TypeToken<GetVideoRTSPURLJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换GetVideoRTSPURLJson对象时出错");
		}
		return resultJson;
	}
}
