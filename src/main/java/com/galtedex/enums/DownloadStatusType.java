/*
 * Codes the download states 1 to 4; getEnum searches them in order and maps any other code, such
 * as 0, to DOWNLOADWAITTING rather than failing.
 */
package com.galtedex.enums;

/**
 * @Description 下载状态
 */
public enum DownloadStatusType {

	DOWNLOADED(1),//下载完成
	DOWNLOADING(2),//正在下载
	DOWNLOADWAITTING(3),//等待下载
	DOWNLOADPOUSE(4);//暂停下载

	private int value = 0;

	private DownloadStatusType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static DownloadStatusType getEnum(int value) {
		for (DownloadStatusType c : DownloadStatusType.values()) {
			if (c.getValue() == value) {
				return c;
			}
		}
		return DOWNLOADWAITTING;
	}
}
