/*
 * Read-only serializable pair of an event name and a begin time, both kept as strings.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * 频道的当前或下一节目
 */
public class LiveProgramInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String eventName;
	private String beginTime;

	public String getEventName() {
		return eventName;
	}

	public String getBeginTime() {
		return beginTime;
	}
}
