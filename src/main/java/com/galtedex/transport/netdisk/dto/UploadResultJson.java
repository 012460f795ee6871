/*
 * The upload-report reply: the shared success and error fields plus the resulting NoticeResult,
 * which stays null unless it is set.
 */
package com.galtedex.transport.netdisk.dto;

/**
 * 上报上传结果的应答: 成功时noticeResult为入库的文件
 */
public class UploadResultJson extends CommonResultJson {

	private NoticeResult noticeResult;

	public UploadResultJson() {
	}

	public NoticeResult getNoticeResult() {
		return noticeResult;
	}

	public void setNoticeResult(NoticeResult noticeResult) {
		this.noticeResult = noticeResult;
	}
}
