/*
 * Collects editable profile fields for a user update and requires only userName. Every field, set
 * or not, is sent in one sorted map, and the reply is parsed into UserInfoJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 修改用户资料
 */
public class ModUserParameters extends BaseParameters {
	private String userName;
	private String nickName;
	private String logo;
	private String sign;
	private String email;
	private String phone;
	/**
	 * sex is an Integer, so it stays null until setSex is called. setSex takes a primitive int,
	 * which is boxed on assignment, so null cannot be set back through it.
	 */
	private Integer sex;
	private String remark;

	public ModUserParameters() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public IDFError checkParams() {
		// Only userName is validated; nickName, logo, sign, email, phone, sex and remark may all
		// be absent.
		if (IDFTextUtil.isNull(userName))
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys come out as email, logo, nickName, phone, remark, sex, sign, userName. Unset
		// optional fields still appear, with null values, so the map has eight entries on every
		// call.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("nickName", nickName);
		map.put("logo", logo);
		map.put("sign", sign);
		map.put("email", email);
		map.put("phone", phone);
		map.put("sex", sex);
		map.put("remark", remark);
		return map;
	}

	@Override
	public UserInfoJson fromJson(String jsonData) {
		UserInfoJson result = null;
		try {
			// Any parsing exception is logged, and null is returned instead of a UserInfoJson.
			result = gson.fromJson(jsonData, new TypeToken<UserInfoJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换UserInfoJson对象时出错");
		}
		return result;
	}
}
