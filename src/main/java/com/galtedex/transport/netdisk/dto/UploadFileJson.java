/*
 * The upload-address reply: the shared success and error fields plus a list of FtpInfo, which is
 * null if never set.
 */
package com.galtedex.transport.netdisk.dto;

import java.util.List;

/**
 * 上传地址的应答: 每个待上传文件一个FtpInfo
 */
public class UploadFileJson extends CommonResultJson {

	private List<FtpInfo> ftplist;

	public UploadFileJson() {
	}

	public List<FtpInfo> getFtplist() {
		return ftplist;
	}

	public void setFtplist(List<FtpInfo> ftplist) {
		this.ftplist = ftplist;
	}
}
