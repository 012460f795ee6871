/*
 * Holds an optional channel code, play day, paging values and user identity for listing channel
 * brands. None of the fields is required: checkParams always returns null and getParamsMap copies
 * all six, nulls included. The reply is parsed into a ChannelbrandsJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.ChannelbrandsJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取频道品牌列表, 可按频道与播出日(周几)筛选
 */
public class GetChannelbrandParameters extends BaseParameters {
	private String channelResourceCode;
	/**
	 * A free-form String passed through as is; this class does not check its range or format.
	 */
	private String playDay;
	private Integer curPage;
	private Integer pageSize;
	private String userCode;
	private String userName;

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public void setPlayDay(String playDay) {
		this.playDay = playDay;
	}

	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public IDFError checkParams() {
		// Always null, so validation never stops this request, even when nothing has been set at
		// all.
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Every field is written even when unset, so the map always has six keys, iterated as
		// channelResourceCode, curPage, pageSize, playDay, userCode, userName.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("channelResourceCode", channelResourceCode);
		map.put("playDay", playDay);
		map.put("curPage", curPage);
		map.put("pageSize", pageSize);
		map.put("userCode", userCode);
		map.put("userName", userName);
		return map;
	}

	@Override
	public ChannelbrandsJson fromJson(String jsonData) {
		ChannelbrandsJson resultJson = null;
		try {
			// A parse failure is logged and gives back null instead of throwing.
			resultJson = gson.fromJson(jsonData, new TypeToken<ChannelbrandsJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ChannelbrandsJson对象时出错");
		}
		return resultJson;
	}
}
