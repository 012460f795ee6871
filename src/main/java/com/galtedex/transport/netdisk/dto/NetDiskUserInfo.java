/*
 * Holds one net-disk user's account, capacity, device and session details as a plain data object.
 * It is the single user in a login response and a list entry in a card lookup response. The fields
 * are package-private and also have getters and setters, so same-package code, setters or JSON
 * deserialisation can fill them.
 */
package com.galtedex.transport.netdisk.dto;

public class NetDiskUserInfo {
	
	String username;// 登陆的用户账号
	String userCode;// 用户code
	String logo;// 用户图标地址
	/**
	 * The only numeric field. Total capacity is a float while used and remaining capacity are
	 * strings, so comparing them needs a parse first.
	 */
	float totalCapacity;// 用户网盘总容量
	String useCapacity;//已使用容量
	String remainCapacity;// 剩余容量
	String loginTime;// 登陆时间
	
	String bossUserId;// boss_userId
	String nickname;// 用户昵称
	String email;// 邮箱
	String phone;// 手机号码
	String bindDeviceNum;// 绑定已设备数量
	String remark;// 备注
	
	
	String token;// 生成的用户token
	String terminalName;// 终端名称
	String createTime;// 创建时间
	
	
	/**
	 * Takes all sixteen values by position, and most are strings, so swapping two of them, such as
	 * useCapacity and remainCapacity, still compiles. Keep callers in step with this exact order.
	 */
	public NetDiskUserInfo(String username, String userCode, String logo,
			float totalCapacity, String useCapacity, String remainCapacity,
			String loginTime, String bossUserId, String nickname,
			String email, String phone, String bindDeviceNum, String remark,
			String token, String terminalName, String createTime) {
		super();
		this.username = username;
		this.userCode = userCode;
		this.logo = logo;
		this.totalCapacity = totalCapacity;
		this.useCapacity = useCapacity;
		this.remainCapacity = remainCapacity;
		this.loginTime = loginTime;
		this.bossUserId = bossUserId;
		this.nickname = nickname;
		this.email = email;
		this.phone = phone;
		this.bindDeviceNum = bindDeviceNum;
		this.remark = remark;
		this.token = token;
		this.terminalName = terminalName;
		this.createTime = createTime;
	}
	
	/**
	 * Leaves every field at its default, null or 0.0f for totalCapacity, to be filled later
	 * through setters or by Gson.
	 */
	public NetDiskUserInfo(){
		
	}

	public String getUsername() {
		return username;
	}


	public void setUsername(String username) {
		this.username = username;
	}


	public String getUserCode() {
		return userCode;
	}


	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}


	public String getLogo() {
		return logo;
	}


	public void setLogo(String logo) {
		this.logo = logo;
	}


	public float getTotalCapacity() {
		return totalCapacity;
	}


	public void setTotalCapacity(float totalCapacity) {
		this.totalCapacity = totalCapacity;
	}


	public String getRemainCapacity() {
		return remainCapacity;
	}


	public void setRemainCapacity(String remainCapacity) {
		this.remainCapacity = remainCapacity;
	}


	public String getLoginTime() {
		return loginTime;
	}


	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}


	public String getBossUserId() {
		return bossUserId;
	}


	public void setBossUserId(String bossUserId) {
		this.bossUserId = bossUserId;
	}


	public String getNickname() {
		return nickname;
	}


	public void setNickname(String nickname) {
		this.nickname = nickname;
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


	public String getBindDeviceNum() {
		return bindDeviceNum;
	}


	public void setBindDeviceNum(String bindDeviceNum) {
		this.bindDeviceNum = bindDeviceNum;
	}


	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}


	public String getToken() {
		return token;
	}


	public void setToken(String token) {
		this.token = token;
	}


	public String getTerminalName() {
		return terminalName;
	}


	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}


	public String getCreateTime() {
		return createTime;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * The used-capacity accessors sit apart from the other capacity accessors but work the same
	 * way, returning and storing the string unchanged.
	 */
	public String getUseCapacity() {
		return useCapacity;
	}

	public void setUseCapacity(String useCapacity) {
		this.useCapacity = useCapacity;
	}
	
}
