/*
 * Request parameters that send a user together with a program ID and a channel resource code.
 * checkParams first reads the shared Session and refuses logged-in user types "1" and "2". It then
 * requires userName, programId and channelResourceCode in that order. getParamsMap sends these
 * plus userCode, and fromJson reads the reply as a bare BaseJsonBean status.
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

public class AddBookParameters extends BaseParameters {
	private String userName;
	private String userCode;
	private String programId;
	private String channelResourceCode;

	public AddBookParameters() {
	}

	public AddBookParameters(String userName, String userCode,
			String programId, String channelResourceCode) {
		super();
		this.userName = userName;
		this.userCode = userCode;
		this.programId = programId;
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

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	@Override
	public IDFError checkParams() {
		Session session = Session.getInstance();
		// The session check comes before the field checks and depends on the global Session state,
		// not only on this object. getUserInfo is reached only after isLogined returns true,
		// because the && short-circuits. Any other session falls through to the field checks.
		if (session.isLogined()
				&& ("1".equals(session.getUserInfo().getUserType()) || ("2")
						.equals(session.getUserInfo().getUserType()))) {
			return new IDFError(IDFError.IS_VIRTUAL_USER,"如需使用此功能请先登录","如需使用此功能请先登录");
		} else if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		} else if (IDFTextUtil.isNull(programId)) {
			return new IDFError(IDFError.CHECK_ERROR, "programId", "programId不能为空");
		} else if (IDFTextUtil.isNull(channelResourceCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "channelResourceCode",
					"channelResourceCode不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Alphabetical key order from the TreeMap: channelResourceCode, programId, userCode,
		// userName. A null field is sent as a null value.
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userName", userName);
		tmpParamsMap.put("userCode", userCode);
		tmpParamsMap.put("programId", programId);
		tmpParamsMap.put("channelResourceCode", channelResourceCode);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean mResourceJson = null;
		try {
			// The reply is read only as a status. Any parse exception is logged and turned into a
			// null return.
			mResourceJson = gson.fromJson(jsonData,
					new TypeToken<BaseJsonBean>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return mResourceJson;

	}

}
