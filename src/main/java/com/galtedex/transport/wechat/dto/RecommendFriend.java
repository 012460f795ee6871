/*
 * One recommendation pair inside GetRecommendFriendsJson, with both sides given as user name
 * strings and not as UserInfo records.
 */
package com.galtedex.transport.wechat.dto;

/**
 * 推荐的好友: userName为被推荐的用户, adressName为推荐给的用户
 */
public class RecommendFriend {
	private String userName;
	private String adressName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAdressName(String adressName) {
		this.adressName = adressName;
	}
}
