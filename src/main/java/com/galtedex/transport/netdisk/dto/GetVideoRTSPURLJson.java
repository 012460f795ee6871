/*
 * The play-address reply: the shared success and error fields plus one string that holds the
 * address.
 */
package com.galtedex.transport.netdisk.dto;

/**
 * 网盘视频的播放地址: object为地址
 */
public class GetVideoRTSPURLJson extends CommonResultJson {

	private String object;

	public GetVideoRTSPURLJson() {
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}
}
