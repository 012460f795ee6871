/*
 * Response body for a lookup by smart card. It carries the BaseJsonBean status plus a list of
 * matching NetDiskUserInfo entries, filled through Gson in QueryUserByCardParameters.fromJson.
 */
package com.galtedex.transport.netdisk.dto;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

public class NetDiskQueryUserByCardResultJson extends BaseJsonBean{
	
	private List<NetDiskUserInfo> users;

	public List<NetDiskUserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<NetDiskUserInfo> users) {
		this.users = users;
	}

	public NetDiskQueryUserByCardResultJson(List<NetDiskUserInfo> users) {
		super();
		this.users = users;
	}
	
	public NetDiskQueryUserByCardResultJson(){
		
	}

	/**
	 * Builds a status-only response, so users stays null rather than being an empty list.
	 */
	public NetDiskQueryUserByCardResultJson(int ret, String retInfo) {
		super(ret, retInfo);
	}
	

}
