/*
 * Holds the received messages parsed by GetCircleMsgListParams.fromJson, each one a UserMessage.
 * msgs is null, not empty, when the reply has no list.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.List;

/**
 * 收到的消息列表
 */
public class GetCircleMsgListJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	private List<UserMessage> msgs;

	public List<UserMessage> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<UserMessage> msgs) {
		this.msgs = msgs;
	}
}
