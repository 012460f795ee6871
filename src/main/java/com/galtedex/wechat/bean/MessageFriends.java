/*
 * Pairs one conversation partner's identifier with that partner's list of WeChatMessageInfo rows,
 * and can also hold the SlideView row showing it. The list is stored by reference, so later
 * changes the caller makes to it are seen here.
 */
package com.galtedex.wechat.bean;

import com.galtedex.util.wechat.db.WeChatMessageInfo;
import com.galtedex.wechat.view.SlideView;

import java.util.List;

public class MessageFriends {
	String msgFriend;
	List<WeChatMessageInfo> msgData;

	public MessageFriends(String msgFriend, List<WeChatMessageInfo> msgInfoList) {
		this.msgFriend = msgFriend;
		msgData = msgInfoList;
	}

	public String getMsgFriend() {
		return msgFriend;
	}

	public void setMsgFriend(String msgFriend) {
		this.msgFriend = msgFriend;
	}

	public List<WeChatMessageInfo> getMsgData() {
		return msgData;
	}

	public void setMsgData(List<WeChatMessageInfo> msgData) {
		this.msgData = msgData;
	}

	public SlideView slideView;

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
