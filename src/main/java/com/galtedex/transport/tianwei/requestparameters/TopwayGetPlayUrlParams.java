/*
 * Collects the parameters for a play-URL request, validates them, flattens them into a sorted map
 * and parses the reply into a PlayURLJson. Both constructors stamp deviceName from the device's
 * manufacturer, model and device strings, so callers need not set it. checkParams reports the
 * first missing required field as an IDFError, or null when playType, userCode and, unless
 * playType is 1, resourceCode are all present. fromJson returns null rather than throwing when the
 * reply cannot be parsed.
 */
package com.galtedex.transport.tianwei.requestparameters;

import android.os.Build;

import com.galtedex.transport.dto.vod.PlayURLJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class TopwayGetPlayUrlParams extends BaseParameters {

	private String userName;
	private String userCode;
	private String resourceCode;
	private String subID;
	private String productCode;
	/**
	 * Boxed, so an unset value stays null and is caught by checkParams.
	 */
	private Integer playType;
	private Long delay;
	private Long shifttime;
	private Long shiftend;
	private Long timecode;
	private Integer fmt;
	private String catalogId;
	private String deviceName;
	private Integer isSeekStatus;

	public TopwayGetPlayUrlParams() {
		super();
		// Joins the three Build strings with underscores; for example manufacturer "A", model "B"
		// and device "C" give "A_B_C".
		deviceName = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.DEVICE;
	}

	/**
	 * Arguments map by position, and isSeekStatus comes before fmt with subID last, which differs
	 * from the field order, so callers must match this order.
	 */
	public TopwayGetPlayUrlParams(String userName, String userCode, String resourceCode, String productCode,
			Integer playType, Long delay, Long shifttime, Long shiftend, Long timecode, Integer isSeekStatus,
			Integer fmt, String catalogId, String subID) {
		super();
		this.userName = userName;
		this.userCode = userCode;
		this.resourceCode = resourceCode;
		this.productCode = productCode;
		this.playType = playType;
		this.delay = delay;
		this.shifttime = shifttime;
		this.shiftend = shiftend;
		this.timecode = timecode;
		this.isSeekStatus = isSeekStatus;
		this.fmt = fmt;
		this.catalogId = catalogId;
		this.subID = subID;
		deviceName = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.DEVICE;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A TreeMap keeps keys in alphabetical order, so the map iterates the same way each time
		// whatever the insertion order.
		Map<String, Object> paramMap = new TreeMap<String, Object>();

		// Every field is put even when null, so unset values appear as null entries rather than
		// being left out.
		paramMap.put("userName", userName);
		paramMap.put("userCode", userCode);
		paramMap.put("resourceCode", resourceCode);
		paramMap.put("subID", subID);
		paramMap.put("productCode", productCode);
		paramMap.put("playType", playType);
		paramMap.put("delay", delay);
		paramMap.put("shifttime", shifttime);
		paramMap.put("shiftend", shiftend);
		paramMap.put("timecode", timecode);
		paramMap.put("fmt", fmt);
		paramMap.put("catalogId", catalogId);
		paramMap.put("deviceName", deviceName);
		paramMap.put("isSeekStatus", isSeekStatus);
		return paramMap;
	}

	@Override
	public IDFError checkParams() {
		// Checked first because the resourceCode rule below unboxes playType, which would throw on
		// null.
		if (IDFTextUtil.isNull(playType)) {
			return new IDFError(IDFError.CHECK_ERROR, "playType", "playType不能为空");
		}
		// With playType 1 a missing resourceCode passes; with playType 2 and no resourceCode the
		// check fails with key "resourceCode".
		if (playType != 1 && (IDFTextUtil.isNull(resourceCode))) {
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		}

		// Checks run in order and only the first failure is reported, so with playType other than
		// 1 and both codes missing, resourceCode is the one reported.
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		}

		return null;
	}

	@Override
	public PlayURLJson fromJson(String imfo) {
		PlayURLJson resourceJson = null;
		try {
			resourceJson = gson.fromJson(imfo, new TypeToken<PlayURLJson>() {
			}.getType());

		} catch (Exception e) {
			// Parse errors are logged and swallowed, leaving resourceJson null for the caller.
			IDFLog.e("转换ResourceJson对象时出错");
		}
		return resourceJson;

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

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public Integer getPlayType() {
		return playType;
	}

	public void setPlayType(Integer playType) {
		this.playType = playType;
	}

	public Long getDelay() {
		return delay;
	}

	public void setDelay(Long delay) {
		this.delay = delay;
	}

	public Long getShifttime() {
		return shifttime;
	}

	public void setShifttime(Long shifttime) {
		this.shifttime = shifttime;
	}

	public Long getShiftend() {
		return shiftend;
	}

	public void setShiftend(Long shiftend) {
		this.shiftend = shiftend;
	}

	public Long getTimecode() {
		return timecode;
	}

	public void setTimecode(Long timecode) {
		this.timecode = timecode;
	}

	public Integer getIsSeekStatus() {
		return isSeekStatus;
	}

	public void setIsSeekStatus(Integer isSeekStatus) {
		this.isSeekStatus = isSeekStatus;
	}

	public Integer getFmt() {
		return fmt;
	}

	public void setFmt(Integer fmt) {
		this.fmt = fmt;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public String getSubID() {
		return subID;
	}

	public void setSubID(String subID) {
		this.subID = subID;
	}

	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * Replaces the value computed in the constructors.
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

}
