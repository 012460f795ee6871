/*
 * Holds the likes on one share. count is stored on its own, so nothing here keeps it equal to the
 * size of users or to the number of names in applauseUser.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.UserInfo;
import java.util.List;

/**
 * 一条分享的点赞: 点赞人名字(逗号分隔), 人数与点赞的用户
 */
public class Applause {
	private String applauseUser;
	private int count;
	private List<UserInfo> users;

	public String getApplauseUser() {
		return applauseUser;
	}

	public void setApplauseUser(String applauseUser) {
		this.applauseUser = applauseUser;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}
}
