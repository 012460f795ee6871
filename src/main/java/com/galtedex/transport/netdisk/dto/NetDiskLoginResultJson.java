/*
 * Response body for a net-disk login. It carries the status code and text given to the
 * BaseJsonBean constructor plus one NetDiskUserInfo, and NetDiskUserLoginParameters.fromJson fills
 * it through Gson.
 */
package com.galtedex.transport.netdisk.dto;

import com.galtedex.transport.dto.BaseJsonBean;

public class NetDiskLoginResultJson extends BaseJsonBean {
	
	private NetDiskUserInfo userInfo;

	public NetDiskLoginResultJson(NetDiskUserInfo userInfo) {
		super();
		this.userInfo = userInfo;
	}
	
	public NetDiskLoginResultJson(){
		
	}

	public NetDiskUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(NetDiskUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Builds a status-only response, so userInfo stays null.
	 */
	public NetDiskLoginResultJson(int ret, String retInfo) {
		super(ret, retInfo);
	}
	
	

}
