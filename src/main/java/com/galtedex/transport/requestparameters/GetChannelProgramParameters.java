/*
 * Holds the query for a channel's program listing: a channel resource code, user identity, paging
 * values and a begin and end time. Only channelResourceCode is required. Every other value passes
 * through unchecked, including the time strings, whose format is not examined here. getParamsMap
 * builds the key-sorted map, and fromJson parses JSON text into a ProgramInfosJson, returning null
 * after a logged error if parsing fails.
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
 * @描述：(根据日期查频道节目表)
 */
public class GetChannelProgramParameters extends BaseParameters {
	private String channelResourceCode;
	private String userName;
	private String userCode;
	private Integer pageSize;
	private Integer curPage;
	private String beginTime;
	private String endTime;
	private String vn;

	public GetChannelProgramParameters() {
		super();
	}

	/**
	 * Values are taken as given; a null pageSize or curPage is accepted and put into the map as
	 * null.
	 */
	public GetChannelProgramParameters(String channelResourceCode,
			String userName, String userCode, Integer pageSize,
			Integer curPage, String beginTime, String endTime, String vn) {
		super();
		this.channelResourceCode = channelResourceCode;
		this.userName = userName;
		this.userCode = userCode;
		this.pageSize = pageSize;
		this.curPage = curPage;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.vn = vn;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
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
	/**
	 * Turns an unset page size into 0 for callers. getParamsMap reads the field itself, so an
	 * unset pageSize is still sent as null, not 0.
	 */
	public int getPageSize() {
		return pageSize == null ? 0 : pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * Unlike getPageSize, this returns the raw value, so null comes back when curPage was never
	 * set.
	 */
	public Integer getCurPage() {
		return curPage;
	}
	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}
	
	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public String getVn() {
		return vn;
	}

	public void setVn(String vn) {
		this.vn = vn;
	}

	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(channelResourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "channelResourceCode",
					"channelResourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap orders the keys as beginTime, channelResourceCode, curPage, endTime, pageSize,
		// userCode, userName, whatever the put order.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("channelResourceCode", this.channelResourceCode);
		map.put("beginTime", this.beginTime);
		map.put("pageSize", this.pageSize);
		map.put("curPage", this.curPage);
		map.put("userName", this.userName);
		map.put("userCode", this.userCode);
		map.put("endTime", this.endTime);
		return map;
	}

	@Override
	public ProgramInfosJson fromJson(String jsonData) {
		ProgramInfosJson resultJson = null;
		try {
			resultJson = gson.fromJson(jsonData,
					new TypeToken<ProgramInfosJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ResourceJson对象时出错");
		}
		return resultJson;
	}

}
