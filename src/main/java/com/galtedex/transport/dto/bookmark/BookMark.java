/*
 * Resume point for one resource: its code and a position in seconds, so 90 means one and a half
 * minutes in. An unset position reads 0.
 */
package com.galtedex.transport.dto.bookmark;

import java.io.Serializable;

/**
 * 书签: 资源编码与播放位置(秒)
 */
public class BookMark implements Serializable {
	private static final long serialVersionUID = 1L;

	private String currentResourceCode;
	private int bookMark;

	public String getCurrentResourceCode() {
		return currentResourceCode;
	}

	public void setCurrentResourceCode(String currentResourceCode) {
		this.currentResourceCode = currentResourceCode;
	}

	public int getBookMark() {
		return bookMark;
	}

	public void setBookMark(int bookMark) {
		this.bookMark = bookMark;
	}
}
