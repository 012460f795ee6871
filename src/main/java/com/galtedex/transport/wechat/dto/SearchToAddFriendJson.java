/*
 * Holds the users found by a friend search. Each UserDto adds an isFriend flag to the user's data.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.List;

/**
 * 搜索要添加的好友的结果
 */
public class SearchToAddFriendJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	private List<UserDto> userdtos;

	public List<UserDto> getUserdtos() {
		return userdtos;
	}

	public void setUserdtos(List<UserDto> userdtos) {
		this.userdtos = userdtos;
	}
}
