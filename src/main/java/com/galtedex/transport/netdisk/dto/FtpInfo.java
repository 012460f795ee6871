/*
 * A read-only description of where one file is to be uploaded over FTP. Because there are no
 * setters, the empty constructor leaves every field null with no later way to fill it here.
 */
package com.galtedex.transport.netdisk.dto;

/**
 * 一个待上传文件的FTP去处: 服务器(主机[:端口]), 目录与文件名, 账号与密码(Base64), 上报结果用的sessionID
 */
public class FtpInfo {

	private String fileId;
	private String fileName;
	private String ftpDir;
	private String ftpHost;
	private String ftpUser;
	private String ftpPwd;
	private String sessionID;

	public FtpInfo() {
	}

	/**
	 * Stores the arguments exactly as given, with no decoding of the user or password and no
	 * checks.
	 */
	public FtpInfo(String fileId, String fileName, String ftpDir, String ftpHost,
			String ftpUser, String ftpPwd, String sessionID) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.ftpDir = ftpDir;
		this.ftpHost = ftpHost;
		this.ftpUser = ftpUser;
		this.ftpPwd = ftpPwd;
		this.sessionID = sessionID;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFtpDir() {
		return ftpDir;
	}

	public String getFtpHost() {
		return ftpHost;
	}

	public String getFtpUser() {
		return ftpUser;
	}

	public String getFtpPwd() {
		return ftpPwd;
	}

	public String getSessionID() {
		return sessionID;
	}
}
