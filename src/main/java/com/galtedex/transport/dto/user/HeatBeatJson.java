/*
 * Response bean for a heartbeat result: an int operation type and its text content, both settable.
 */
package com.galtedex.transport.dto.user;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 心跳结果: optType为1时提示用户下线, optContent为提示内容
 */
public class HeatBeatJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0 until set, so an instance that is never filled in does not ask for the offline
	 * prompt.
	 */
	private int optType;
	private String optContent;

	public int getOptType() {
		return optType;
	}

	public void setOptType(int optType) {
		this.optType = optType;
	}

	public String getOptContent() {
		return optContent;
	}

	public void setOptContent(String optContent) {
		this.optContent = optContent;
	}
}
