/*
 * Holds the fields of an add-history request, checks them, turns them into a key-sorted parameter
 * map and parses JSON text into a BaseJsonBean. checkParams turns away logged-in users whose user
 * type is "1" or "2" before it looks at any field. It then requires userName, userCode and
 * resourceCode, in that order. fromJson uses the gson instance inherited from BaseParameters and
 * returns null instead of throwing when parsing fails.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * @描述：(增加历史)
 */
public class AddHistoryParameters extends BaseParameters {
	private String userName;
	private String userCode;
	private String resourceCode;
	private String assetID;// 零售产品ID
	private String providerId;// 资产合作方的ID
	private Integer serviceType;
	private String sourceSystemCode;
	private String historyName;
	/**
	 * The eight-argument constructor does not take this field, so it stays null unless
	 * setAssetPkgResourceCode is called.
	 */
	private String assetPkgResourceCode;

	public AddHistoryParameters() {
		super();
	}

	/**
	 * Nothing is validated here; checkParams applies the rules.
	 */
	public AddHistoryParameters(String userName, String userCode,
			String resourceCode, String assetID, String providerId,
			Integer serviceType, String sourceSystemCode, String historyName) {
		super();
		this.userName = userName;
		this.userCode = userCode;
		this.resourceCode = resourceCode;
		this.assetID = assetID;
		this.providerId = providerId;
		this.serviceType = serviceType;
		this.sourceSystemCode = sourceSystemCode;
		this.historyName = historyName;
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

	public Integer getServiceType2() {
		return serviceType;
	}

	public void setServiceType(Integer serviceType) {
		this.serviceType = serviceType;
	}

	public String getSourceSystemCode() {
		return sourceSystemCode;
	}

	public void setSourceSystemCode(String sourceSystemCode) {
		this.sourceSystemCode = sourceSystemCode;
	}

	public String getHistoryName() {
		return historyName;
	}

	public void setHistoryName(String historyName) {
		this.historyName = historyName;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public String getAssetPkgResourceCode() {
		return assetPkgResourceCode;
	}

	public void setAssetPkgResourceCode(String assetPkgResourceCode) {
		this.assetPkgResourceCode = assetPkgResourceCode;
	}
	@Override
	public IDFError checkParams() {
		// The && stops at isLogined(), so getUserInfo() is reached only for a logged-in user.
		// Putting the literal first in "1".equals(...) makes a null user type fail the match
		// instead of throwing.
		Session session = Session.getInstance();
		// 用户类型为1或2的已登录用户不能使用此功能
		if (session.isLogined()
				&& ("1".equals(session.getUserInfo().getUserType()) || "2"
				.equals(session.getUserInfo().getUserType()))) {
			return new IDFError(IDFError.IS_VIRTUAL_USER, "如需使用此功能请先登录",
					"如需使用此功能请先登录");
		} else {
			// Checks stop at the first failure, so with userName and userCode both empty only the
			// userName error comes back. serviceType, assetID, providerId, historyName and
			// sourceSystemCode are never checked.
			if (IDFTextUtil.isNull(userName))
				return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
			if (IDFTextUtil.isNull(userCode))
				return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
			if (IDFTextUtil.isNull(resourceCode))
				return new IDFError(IDFError.CHECK_ERROR, "resourceCode",
						"resourceCode不能为空");
			// Null means every check passed.
			return null;
		}
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap sorts its keys, so the put order below has no effect. The keys come out as
		// assetID, assetPkgResourceCode, historyName, providerId, resourceCode, serviceType,
		// sourceSystemCode, userCode, userName. Fields that were never set are still sent as null values.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", this.userName);
		map.put("userCode", this.userCode);
		map.put("resourceCode", this.resourceCode);
		map.put("serviceType", this.serviceType);
		map.put("sourceSystemCode", this.sourceSystemCode);
		map.put("historyName", this.historyName);
		map.put("assetID", this.assetID);
		map.put("providerId", this.providerId);
		map.put("assetPkgResourceCode", this.assetPkgResourceCode);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean resultJson = null;
		try {
			// The TypeToken subclass captures the target type for Gson. A null jsonData yields
			// null, and malformed JSON throws into the catch below.
			resultJson = gson.fromJson(jsonData,
					new TypeToken<BaseJsonBean>() {}.getType());
		} catch (Exception e) {
			// Only a fixed message is logged, without the exception or the input, and resultJson
			// stays null.
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return resultJson;
	}

}
