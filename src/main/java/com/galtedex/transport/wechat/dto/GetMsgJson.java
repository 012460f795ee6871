/*
 * msgs holds one UserMessage object parsed by GetMsgParams.fromJson, not a list as in
 * GetCircleMsgListJson.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 一条消息
 */
public class GetMsgJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	private UserMessage msgs;

	public UserMessage getMsgs() {
		return msgs;
	}

	public void setMsgs(UserMessage msgs) {
		this.msgs = msgs;
	}
}
