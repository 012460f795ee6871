/*
 * Bitrate is held as a string. The constructor sets the requested value, while current and result
 * are filled only when a reply is decoded.
 */
package com.galtedex.easycontrol.setting.entity;

/**
 * 镜像视频码率(kbps)：设置时给bitrate；设备回复current(当前值)和result。
 */
public class VideoBitratecapEntity {

	private String bitrate;
	private String current;
	private String result;

	public VideoBitratecapEntity(String bitrate) {
		this.bitrate = bitrate;
	}

	public String getCurrent() {
		return current;
	}
}
