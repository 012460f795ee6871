/*
 * Holds the friendship check parsed by CheckFriendsParams.fromJson. isFriend is false when the
 * reply omits it.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 是否为好友的查询结果
 */
public class CheckFriendsJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	private boolean isFriend;

	public boolean isFriend() {
		return isFriend;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}
}
