/*
 * One recycle-bin entry, kept entirely as strings, including the ID and type fields that Content
 * stores as ints. Only ottMinPic has no setter.
 */
package com.galtedex.transport.netdisk.dto;

/**
 * 回收站中的一项: 文件(type "1", 以contentID指明)或文件夹(type "2", 以categoryID指明).
 * expiryDate为在回收站中保留到的时间.
 */
public class RecycleContent {
	private String contentID;// 文件ID
	/**
	 * This is a String, unlike Content's int categoryID, so comparing the two needs a conversion.
	 */
	private String categoryID;// 文件夹ID
	/**
	 * Because type is a String, code checking it must compare text such as "1", not the number 1.
	 */
	private String type;// 1文件, 2文件夹
	private String contentName;// 名称
	private String contentType;// 文件类型, FileType的值
	private String contentSize;// 大小(K)
	private String createTime;// 创建时间
	private String ottMinPic;// 缩略图地址
	/**
	 * Held as text exactly as received; nothing in this class parses it.
	 */
	private String expiryDate;// 保留到的时间

	public RecycleContent() {
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentSize() {
		return contentSize;
	}

	public void setContentSize(String contentSize) {
		this.contentSize = contentSize;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOttMinPic() {
		return ottMinPic;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
}
