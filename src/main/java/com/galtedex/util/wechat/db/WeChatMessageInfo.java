/*
 * Plain data holder for one chat message row, accessed only through getters and setters, with no
 * logic of its own. MessagesSub groups these rows by the other party, decides their direction from
 * fromUserCode, and treats msgType 1 with msgStaues 0 as an unread friend request.
 */
package com.galtedex.util.wechat.db;

/**
 * 聊天消息表wechatmessageInfo的一行(见WeChatMessageTable)
 */
public class WeChatMessageInfo {
	/**
	 * Row key; MessagesSub passes it to dbHelper.update to mark a request as read, and hands it to
	 * detail pages as msgID.
	 */
	private int msgId;
	private int msgType;
	private String msgTitle;
	private String msgInfo;
	/**
	 * CreatTimeComparator orders rows by comparing this text directly, so the stored form has to
	 * be fixed-width for that order to follow time.
	 */
	private String creatTime;
	/**
	 * MessagesSub counts 0 as unread and writes 1 once a friend request is opened.
	 */
	private int msgStaues;
	private long linkId;
	private int linkType;
	/**
	 * Compared with the current user's code to tell a sent row from a received one.
	 */
	private String fromUserCode;
	/**
	 * Serves as the group key for received rows; for sent rows the key is toUserName instead.
	 */
	private String fromUserName;
	private String userCode;
	private int sendType;
	/**
	 * MessagesSub shows the logo and nickName of the latest row from a friend as that friend's
	 * avatar and name.
	 */
	private String logo;
	private String nickName;
	private String toUserCode;
	private String toUserName;
	private String toLogo;
	private String toNickName;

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

	public String getFromUserCode() {
		return fromUserCode;
	}

	public void setFromUserCode(String fromUserCode) {
		this.fromUserCode = fromUserCode;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getToUserCode() {
		return toUserCode;
	}

	public void setToUserCode(String toUserCode) {
		this.toUserCode = toUserCode;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getToLogo() {
		return toLogo;
	}

	public void setToLogo(String toLogo) {
		this.toLogo = toLogo;
	}

	public String getToNickName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}
}
