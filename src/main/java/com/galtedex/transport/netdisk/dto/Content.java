/*
 * Represents one entry of a net-disk listing, passed between components either as a Serializable
 * or through an Android Parcel. Most fields have both a getter and a setter. ottMinPic, assetId,
 * source, channelId, startTime and endTime have only getters, so inside this class the parcel
 * creator is the one place that assigns them. writeToParcel and CREATOR must stay in step: both
 * walk the same sixteen fields in the same order, two of them ints and the rest strings.
 */
package com.galtedex.transport.netdisk.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 网盘中的一项: 文件夹(type 2, categoryID为其自身ID)或文件(type 1, categoryID为所在文件夹).
 * contentSize以K计; ftpUrl为ftp://用户:密码@主机/路径, 下载时从中取出各部分.
 * Parcelable for the image viewer, which reads the list that the browser passes it.
 */
public class Content implements Serializable, Parcelable {
	/**
	 * A fixed version id, so serialized objects keep loading after compatible edits; changing it
	 * makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String contentID;// 文件ID
	/**
	 * Stored as an int here, while RecycleContent keeps the same ID as a String.
	 */
	private int categoryID;// 文件夹ID
	private int type;// 1文件, 2文件夹
	private String contentName;// 名称
	private String contentType;// 文件类型, FileType的值
	private String contentSize;// 大小(K)
	private String createTime;// 创建时间
	private String contentPath;// 文件地址
	private String ftpUrl;// 下载地址
	private String ottMinPic;// 缩略图地址
	private String resourceCode;// 资源编码
	private String assetId;// 媒资ID
	private String source;// 来源
	private String channelId;// 频道ID
	private String startTime;// 开始时间
	private String endTime;// 结束时间

	public Content() {
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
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

	public String getContentPath() {
		return contentPath;
	}

	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}

	public String getFtpUrl() {
		return ftpUrl;
	}

	public void setFtpUrl(String ftpUrl) {
		this.ftpUrl = ftpUrl;
	}

	public String getOttMinPic() {
		return ottMinPic;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getAssetId() {
		return assetId;
	}

	public String getSource() {
		return source;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing written to the parcel holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the wire format, because createFromParcel reads back by position.
		// Inserting a field here without the same insertion there shifts every later value; for
		// example, ftpUrl's string would land in ottMinPic.
		dest.writeString(contentID);
		dest.writeInt(categoryID);
		dest.writeInt(type);
		dest.writeString(contentName);
		dest.writeString(contentType);
		dest.writeString(contentSize);
		dest.writeString(createTime);
		dest.writeString(contentPath);
		dest.writeString(ftpUrl);
		dest.writeString(ottMinPic);
		dest.writeString(resourceCode);
		dest.writeString(assetId);
		dest.writeString(source);
		dest.writeString(channelId);
		dest.writeString(startTime);
		dest.writeString(endTime);
	}

	/**
	 * Android looks up this static field by the exact name CREATOR when unparcelling a Content, so
	 * it must stay public, static and named this way.
	 */
	public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
		@Override
		public Content createFromParcel(Parcel source) {
			// Fills the fields directly, which also reaches the ones that have no setter.
			Content content = new Content();
			content.contentID = source.readString();
			content.categoryID = source.readInt();
			content.type = source.readInt();
			content.contentName = source.readString();
			content.contentType = source.readString();
			content.contentSize = source.readString();
			content.createTime = source.readString();
			content.contentPath = source.readString();
			content.ftpUrl = source.readString();
			content.ottMinPic = source.readString();
			content.resourceCode = source.readString();
			content.assetId = source.readString();
			content.source = source.readString();
			content.channelId = source.readString();
			content.startTime = source.readString();
			content.endTime = source.readString();
			return content;
		}

		@Override
		public Content[] newArray(int size) {
			// Parcel uses this to allocate a typed Content[] when reading an array back; its
			// entries start as null.
			return new Content[size];
		}
	};
}
