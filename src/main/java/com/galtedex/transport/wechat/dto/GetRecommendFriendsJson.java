/*
 * Holds the recommendation list parsed by GetRecommendFriendsParams.fromJson. Each RecommendFriend
 * pairs the recommended user with the user it is recommended to, and the list is null when the
 * reply omits it.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.List;

/**
 * 推荐好友列表
 */
public class GetRecommendFriendsJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	private List<RecommendFriend> recommendFriends;

	public List<RecommendFriend> getRecommendFriends() {
		return recommendFriends;
	}

	public void setRecommendFriends(List<RecommendFriend> recommendFriends) {
		this.recommendFriends = recommendFriends;
	}
}
