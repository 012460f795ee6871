/*
 * Holds one page of friends as UserInfo records, the same type that Applause, UserDto and
 * UserMessage use. circleFriends is null when the reply omits it.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import java.util.List;

/**
 * 一页好友; retCount为好友总数
 */
public class ListCircleFriendsJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	private List<UserInfo> circleFriends;

	public List<UserInfo> getCircleFriends() {
		return circleFriends;
	}

	public void setCircleFriends(List<UserInfo> circleFriends) {
		this.circleFriends = circleFriends;
	}
}
