/*
 * Holds the parsed reply to sending a message. AddMsgParams.fromJson produces it, and addMsgTime
 * stays null when the reply lacks that field.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 发送消息的结果: 消息的发送时间
 */
public class AddMsgJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	private String addMsgTime;

	public String getAddMsgTime() {
		return addMsgTime;
	}

	public void setAddMsgTime(String addMsgTime) {
		this.addMsgTime = addMsgTime;
	}
}
