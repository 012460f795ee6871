/*
 * Carries the parameters of a play-URL request: nineteen nullable fields, set through the
 * constructor or setters. checkParams validates them, getParamsMap copies them into a key-sorted
 * map under their field names, and fromJson parses the server reply into PlayURLJson. Validation
 * also reads the IDFServiceAgentConfig singleton, so whether a playType is allowed depends on that
 * shared configuration's extranet set and network flag at the moment of the call.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.PlayURLJson;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 获取URL请求参数
 * 
 * @类名：GetPlayURLParameters
 */
public class GetPlayURLParameters extends BaseParameters {
	private String userName;
	private String userCode;
	private String resourceCode;
	private String providerID;
	private String assetID;
	private String subID;
	private String productCode;
	/**
	 * Numeric fields are boxed so they can stay null when unset; getParamsMap then puts null
	 * values for them.
	 */
	private Integer playType;
	private Long delay;
	private Long shifttime;
	private Long shiftend;
	private Long timecode;
	private Integer fmt;
	private String areaCode;
	private String serviceId;
	private String catalogId;
	private String deviceName;
	private Integer isSeekStatus;
	private String bitRate;

	public GetPlayURLParameters() {
		super();
	}

	/**
	 * Every argument is stored as given with no validation; checking happens later in checkParams.
	 */
	public GetPlayURLParameters(String userName, String userCode,
			String resourceCode, String providerID, String assetID,
			String subID, String productCode, Integer playType, Long delay, Long shifttime,
			Long shiftend, Long timecode, Integer fmt, String areaCode,
			String serviceId, String catalogId, String deviceName,Integer isSeekStatus,String bitRate) {
		super();
		this.userName = userName;
		this.userCode = userCode;
		this.resourceCode = resourceCode;
		this.providerID = providerID;
		this.assetID = assetID;
		this.subID = subID;
		this.productCode = productCode;
		this.playType = playType;
		this.delay = delay;
		this.shifttime = shifttime;
		this.shiftend = shiftend;
		this.timecode = timecode;
		this.fmt = fmt;
		this.areaCode = areaCode;
		this.serviceId = serviceId;
		this.catalogId = catalogId;
		this.deviceName = deviceName;
		this.isSeekStatus = isSeekStatus;
		this.bitRate = bitRate;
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

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getSubID() {
		return subID;
	}

	public void setSubID(String subID) {
		this.subID = subID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * Unboxes playType, so it throws NullPointerException if playType was never set; getDelay and
	 * getFmt behave the same way.
	 */
	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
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

	public int getFmt() {
		return fmt;
	}

	public void setFmt(int fmt) {
		this.fmt = fmt;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * These overloads take the boxed types, so they are the only setters that can reset the field
	 * to null; a call with a primitive argument picks the primitive overload instead.
	 */
	public void setPlayType(Integer playType) {
		this.playType = playType;
	}

	public void setDelay(Long delay) {
		this.delay = delay;
	}

	public void setFmt(Integer fmt) {
		this.fmt = fmt;
	}
	
	

	public Integer getIsSeekStatus() {
		return isSeekStatus;
	}

	public void setIsSeekStatus(Integer isSeekStatus) {
		this.isSeekStatus = isSeekStatus;
	}

	public String getBitRate() {
		return bitRate;
	}

	public void setBitRate(String bitRate) {
		this.bitRate = bitRate;
	}

	@Override
	public IDFError checkParams() {
		IDFError error=null;
		// Fetched up front, before any check; it holds the playType values, as strings, that the
		// current network permits.
		Set<String> extranetSet=IDFServiceAgentConfig.getInstance().getExtranetAuthSet();
		if(IDFTextUtil.isNull(playType)){
			error=new IDFError(IDFError.CHECK_ERROR,"playType","playType不能为空");
		}else if(playType!=1&&IDFTextUtil.isNull(resourceCode)){
			error=new IDFError(IDFError.CHECK_ERROR,"resourceCode","resourceCode不能为空");
		}else if(IDFTextUtil.isNull(userCode)){
			error=new IDFError(IDFError.CHECK_ERROR,"userCode","userCode不能为空");
		}else if(!extranetSet.contains(playType+"")){
			String isLAN=(IDFServiceAgentConfig.getInstance().getLAN()?"在内网":"在外网");
			error=new IDFError(IDFError.NO_EXTRANETAUTH,"playType",isLAN+"无权限操作此功能");
		}
		// Checks run in order and stop at the first failure; null means all of them passed.
		return error;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap keeps keys sorted, so the parameters come out alphabetically, with areaCode
		// first, whatever order they are put in.
		Map<String, Object> paramMap = new TreeMap<String, Object>();
		paramMap.put("userName", userName);
		paramMap.put("userCode", userCode);
		paramMap.put("resourceCode", resourceCode);
		paramMap.put("providerID", providerID);
		paramMap.put("assetID", assetID);
		paramMap.put("subID", subID);
		paramMap.put("productCode", productCode);
		paramMap.put("playType", playType);
		paramMap.put("delay", delay);
		paramMap.put("shifttime", shifttime);
		paramMap.put("shiftend", shiftend);
		paramMap.put("timecode", timecode);
		paramMap.put("fmt", fmt);
		paramMap.put("areaCode", areaCode);
		paramMap.put("serviceId", serviceId);
		paramMap.put("catalogId", catalogId);
		paramMap.put("deviceName", deviceName);
		paramMap.put("isSeekStatus", isSeekStatus);
		paramMap.put("bitRate", bitRate);
		return paramMap;
	}

	@Override
	public PlayURLJson fromJson(String jsonData) {
		PlayURLJson playURLJson=null;
		// Parse errors are logged without the exception, and the method then returns null.
		try{
			playURLJson=gson.fromJson(jsonData, new TypeToken<PlayURLJson>() {
			}.getType());
		}catch(Exception e){
			IDFLog.e("转换PlayURLJson对象时出错");
		}
		return playURLJson;
	}

}
