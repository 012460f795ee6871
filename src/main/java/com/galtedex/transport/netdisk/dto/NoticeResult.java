/*
 * An immutable holder for one content ID; the empty constructor leaves it null.
 */
package com.galtedex.transport.netdisk.dto;

/**
 * 上传完成的通知: 新文件在网盘中的ID
 */
public class NoticeResult {

	private String contentID;

	public NoticeResult() {
	}

	public NoticeResult(String contentID) {
		this.contentID = contentID;
	}

	public String getContentID() {
		return contentID;
	}
}
