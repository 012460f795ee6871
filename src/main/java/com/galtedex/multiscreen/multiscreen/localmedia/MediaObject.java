/*
 * Base holder for a local media item's display name and file path; both start null and are filled
 * only through the setters.
 */
package com.galtedex.multiscreen.multiscreen.localmedia;

/**
 * 本地多媒体内容对象：名称和文件路径，图片、音乐等由此派生。
 */
public class MediaObject {

	private String mediaName = null;
	private String mediaUrl = null;

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
}
