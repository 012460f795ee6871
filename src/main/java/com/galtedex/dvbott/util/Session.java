/*
 * Keeps one shared instance holding the signed-in user's code, name, password, logo URLs, a path
 * value, cloud-drive capacity figures and two separate login flags. Callers get it through
 * getInstance and read or overwrite fields through plain getters and setters; nothing here checks
 * or derives any value.
 */
package com.galtedex.dvbott.util;

import com.galtedex.transport.dto.UserInfo;

/**
 * Session单例
 */
public class Session {
	
	/**
	 * Created by getInstance on its first call and never cleared here, so every caller shares the
	 * same field values.
	 */
	private static Session mSession;
	/**
	 * Starts as a new UserInfo, so getUserInfo returns non-null unless setUserInfo is given null.
	 */
	private UserInfo userInfo = new UserInfo();
	//网盘相关
	private String remainCapacity;
	/**
	 * The capacity figures use mixed types: remaining and used are strings that stay null until
	 * set, while the total is a float that starts at 0.
	 */
	private float totalCapacity;
	private String useCapacity;
	
	
	private String userCode = "";//用户编码
	private String userName = "";//用户名
	private String passWord = "";//密码
	private String indexLogoUrl = "";//首页logo
	private String searchLogoUrl = "";//搜索图标
	private String macPath = "";
	/**
	 * The app login and the cloud-drive login are tracked separately; setting one does not change
	 * the other.
	 */
	private boolean isLogined = false;//登录状态
	private boolean isNetDiskLogined = false;//网盘登录状态
	private Session(){}
	
	public static Session getInstance(){
		if(mSession == null){
			mSession = new Session();
		}
		return mSession;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isLogined() {
		return isLogined;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

	public boolean isNetDiskLogined() {
		return isNetDiskLogined;
	}

	public void setNetDiskLogined(boolean isNetDiskLogined) {
		this.isNetDiskLogined = isNetDiskLogined;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getMacPath() {
		return macPath;
	}

	public void setMacPath(String macPath) {
		this.macPath = macPath;
	}

	public String getSearchLogoUrl() {
		return searchLogoUrl;
	}

	public String getIndexLogoUrl() {
		return indexLogoUrl;
	}

	public void setIndexLogoUrl(String indexLogoUrl) {
		this.indexLogoUrl = indexLogoUrl;
	}

	public void setSearchLogoUrl(String searchLogoUrl) {
		this.searchLogoUrl = searchLogoUrl;
	}
	
	/**
	 * Returns the shared object itself, so changes made to it are seen by every other user of the
	 * session.
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public float getTotalCapacity() {
		return totalCapacity;
	}

	public void setTotalCapacity(float totalCapacity) {
		this.totalCapacity = totalCapacity;
	}

	public String getUseCapacity() {
		return useCapacity;
	}

	public void setUseCapacity(String useCapacity) {
		this.useCapacity = useCapacity;
	}

	public String getRemainCapacity() {
		return remainCapacity;
	}

	public void setRemainCapacity(String remainCapacity) {
		this.remainCapacity = remainCapacity;
	}
}
