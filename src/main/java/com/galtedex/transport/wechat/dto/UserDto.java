/*
 * One user found by a friend search, used as the list element of SearchToAddFriendJson. isFriend
 * is an int, so it defaults to 0, meaning not a friend, when the reply omits it.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.UserInfo;

/**
 * 搜索到的用户: 用户信息(在userInfo, 没有时在user)与是否已是好友(1是, 0否)
 */
public class UserDto {
	private UserInfo userInfo;
	private UserInfo user;
	private int isFriend;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUser() {
		return user;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}
}
