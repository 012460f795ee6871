/*
 * One message record, used singly by GetMsgJson and as the list element of GetCircleMsgListJson.
 * The sender's details come nested as a UserInfo, not as a bare name.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.UserInfo;

/**
 * 一条消息. msgType: 0聊天, 1好友请求; msgStaues: 0未读, 1已读; user为发送者
 */
public class UserMessage {
	/**
	 * msgId is an int, matching the int msgId taken by GetMsgParams, DelMsgParams and
	 * ConfirmFriendsParams, so a value read here can be passed straight to them.
	 */
	private int msgId;
	private int msgType;
	private String msgTitle;
	private String msgInfo;
	private String creatTime;
	private int msgStaues;
	/**
	 * linkId is a long and linkType an int. Both default to 0 when the reply omits them.
	 */
	private long linkId;
	private int linkType;
	private UserInfo user;

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public int getMsgStaues() {
		return msgStaues;
	}

	public void setMsgStaues(int msgStaues) {
		this.msgStaues = msgStaues;
	}

	public long getLinkId() {
		return linkId;
	}

	public void setLinkId(long linkId) {
		this.linkId = linkId;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
