/*
 * A mutable request item describing one file to upload, where every field starts as null or 0 and
 * is filled by setters. fileSize and categoryID are strings and type is an int, so callers must
 * turn sizes and IDs into text before setting them.
 */
package com.galtedex.transport.netdisk.dto;

/**
 * 申请上传地址时的一个文件: 客户端的文件ID, 文件名, 大小, 目标文件夹与文件类型
 */
public class UploadFile {

	private String fileId;
	private String fileName;
	private String fileSize;
	private String categoryID;
	private int type;

	public UploadFile() {
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
