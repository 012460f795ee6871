/*
 * Read-only pairing of a channel code with its current and next LiveProgramInfo; with no setters,
 * the fields stay null until deserialization or reflection fills them.
 */
package com.galtedex.transport.dto;

import com.galtedex.transport.dto.vod.LiveProgramInfo;

import java.io.Serializable;

/**
 * 一个频道的当前和下一节目
 */
public class ChannelPrograms implements Serializable {
	private static final long serialVersionUID = 1L;

	private String channelResourceCode;
	private LiveProgramInfo currentProgram;
	private LiveProgramInfo nextProgram;

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public LiveProgramInfo getCurrentProgram() {
		return currentProgram;
	}

	public LiveProgramInfo getNextProgram() {
		return nextProgram;
	}
}
