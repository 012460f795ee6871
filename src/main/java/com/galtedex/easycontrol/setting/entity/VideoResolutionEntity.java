/*
 * Resolution request and reply, all as strings. The constructor sets the requested value, which
 * getResolution returns. current and result are filled only when a reply is decoded, and their
 * getters give null before that.
 */
package com.galtedex.easycontrol.setting.entity;

/**
 * 镜像视频分辨率("720p"、"480p")：设置时给resolution；设备回复current(当前值)和result。
 */
public class VideoResolutionEntity {

	private String resolution;
	private String current;
	private String result;

	public VideoResolutionEntity(String resolution) {
		this.resolution = resolution;
	}

	public String getResolution() {
		return resolution;
	}

	public String getCurrent() {
		return current;
	}

	public String getResult() {
		return result;
	}
}
