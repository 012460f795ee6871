/*
 * Collects a user's feedback with optional identity and contact details. Only the feedback text is
 * required; all seven fields go into the key-sorted map, unset ones as null, and the reply is
 * parsed as a plain BaseJsonBean.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户反馈请求参数
 */
public class AddUserFeedBackParameters extends BaseParameters {
	/**
	 * userCode and userName are optional, so feedback can be sent without any user.
	 */
	private String userCode;
	private String userName;
	/**
	 * Boxed Integer that stays null when unset; its values are not checked here.
	 */
	private Integer feedbackType;
	private String feedback;
	private String phone;
	private String email;
	private String qq;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFeedbackType(Integer feedbackType) {
		this.feedbackType = feedbackType;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	/**
	 * feedback is required.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(feedback))
			return new IDFError(IDFError.CHECK_ERROR, "feedback", "feedback不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Iteration order is email, feedback, feedbackType, phone, qq, userCode, userName; phone,
		// email and qq are sent as typed, with no format check.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("feedbackType", feedbackType);
		map.put("feedback", feedback);
		map.put("phone", phone);
		map.put("email", email);
		map.put("qq", qq);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean resultJson = null;
		try {
			// Parse failures are logged and give a null result.
			resultJson = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return resultJson;
	}
}
