/*
 * Builds the parameters of a channel-list request: version, video and fee types, channel types,
 * city, paging, platform and a virtual user. checkParams requires virtualUser only when
 * channelTypes is "-1", and requires channelVersion for any passing result, checking in that
 * order. All nine fields go into a key-sorted map, nulls included. JSON text is parsed into a
 * ChannelInfosJson, with null returned after a logged error if parsing fails.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.ChannelInfosJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class GetChannelsParameters extends BaseParameters {
private Integer channelVersion;
private String videoType;
private String feeType;
private String channelTypes;
private String cityCode;
private Integer curPage;
private Integer pageSize;
private Integer platform;
private String virtualUser;
public GetChannelsParameters(){
	super();
}
/**
 * Nothing is validated here; checkParams applies the rules.
 */
public GetChannelsParameters(Integer channelVersion, String videoType,
		String feeType, String channelTypes, String cityCode, Integer curPage,
		Integer pageSize, Integer platform, String virtualUser) {
	super();
	this.channelVersion = channelVersion;
	this.videoType = videoType;
	this.feeType = feeType;
	this.channelTypes = channelTypes;
	this.cityCode = cityCode;
	this.curPage = curPage;
	this.pageSize = pageSize;
	this.platform = platform;
	this.virtualUser = virtualUser;
}
public int getChannelVersion() {
	return channelVersion;
}
/**
 * Two setChannelVersion overloads exist. An int argument picks this one by exact match and is
 * boxed into the field. An Integer argument, null included, resolves to the overload further down.
 */
public void setChannelVersion(int channelVersion) {
	this.channelVersion = channelVersion;
}
public String getVideoType() {
	return videoType;
}
public void setVideoType(String videoType) {
	this.videoType = videoType;
}
public String getFeeType() {
	return feeType;
}
public void setFeeType(String feeType) {
	this.feeType = feeType;
}
public String getChannelTypes() {
	return channelTypes;
}
public void setChannelTypes(String channelTypes) {
	this.channelTypes = channelTypes;
}
public String getCityCode() {
	return cityCode;
}
public void setCityCode(String cityCode) {
	this.cityCode = cityCode;
}
public Integer getCurPage() {
	return curPage;
}
public void setCurPage(Integer curPage) {
	this.curPage = curPage;
}
public Integer getPageSize() {
	return pageSize;
}
public void setPageSize(Integer pageSize) {
	this.pageSize = pageSize;
}
public Integer getPlatform() {
	return platform;
}
public void setPlatform(Integer platform) {
	this.platform = platform;
}
public String getVirtualUser() {
	return virtualUser;
}

public void setVirtualUser(String virtualUser) {
	this.virtualUser = virtualUser;
}
public void setChannelVersion(Integer channelVersion) {
	this.channelVersion = channelVersion;
}
/**
 * The virtualUser rule uses a literal-first equals, so a null channelTypes never demands a
 * virtualUser. For example, channelTypes "-1" with virtualUser unset fails here even when
 * channelVersion is also unset, because this check runs first.
 */
@Override
public IDFError checkParams() {
	// 频道类型为"-1"时必须提供virtualUser
	if ("-1".equals(channelTypes) && IDFTextUtil.isNull(virtualUser))
		return new IDFError(IDFError.CHECK_ERROR, "virtualUser",
				"virtualUser不能为空");
	if (IDFTextUtil.isNull(channelVersion))
		return new IDFError(IDFError.CHECK_ERROR, "channelVersion",
				"channelVersion不能为空");
	return null;
}

@Override
public Map<String, Object> getParamsMap() {
	// Keys come out as channelTypes, channelVersion, cityCode, curPage, feeType, pageSize,
	// platform, videoType, virtualUser.
	Map<String, Object> map = new TreeMap<String, Object>();
	map.put("channelVersion", this.channelVersion);
	map.put("videoType", this.videoType);
	map.put("feeType", this.feeType);
	map.put("channelTypes", this.channelTypes);
	map.put("cityCode", this.cityCode);
	map.put("curPage", this.curPage);
	map.put("pageSize", this.pageSize);
	map.put("platform", this.platform);
	map.put("virtualUser", this.virtualUser);
	return map;
}

@Override
public ChannelInfosJson fromJson(String jsonData) {
	ChannelInfosJson resultJson = null;
	try {
		resultJson = gson.fromJson(jsonData,
				new TypeToken<ChannelInfosJson>() {
		}.getType());
	} catch (Exception e) {
		// The parse failure is logged and resultJson stays null, so callers must handle a null
		// result.
		IDFLog.e("转换ResourceJson对象时出错");
	}
	return resultJson;
}
}
