/*
 * Frame rate is held as a string. The constructor sets the requested value, while current and
 * result are filled only when a reply is decoded.
 */
package com.galtedex.easycontrol.setting.entity;

/**
 * 镜像视频帧率：设置时给framerate；设备回复current(当前值)和result。
 */
public class VideoFrameratecapEntity {

	private String framerate;
	private String current;
	private String result;

	public VideoFrameratecapEntity(String framerate) {
		this.framerate = framerate;
	}

	public String getCurrent() {
		return current;
	}
}
