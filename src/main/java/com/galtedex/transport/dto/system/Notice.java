/*
 * Read-only serializable bean for one notice: its id, title, content and a publish time kept as a
 * string.
 */
package com.galtedex.transport.dto.system;

import java.io.Serializable;

/**
 * 公告
 */
public class Notice implements Serializable {
	private static final long serialVersionUID = 1L;

	private String noticeID;
	private String title;
	private String content;
	private String publishTime;

	public String getNoticeID() {
		return noticeID;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPublishTime() {
		return publishTime;
	}
}
