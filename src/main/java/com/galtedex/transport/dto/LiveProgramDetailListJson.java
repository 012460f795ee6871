/*
 * Base result plus a list of ChannelPrograms entries; the list is null, not empty, when the
 * response omits it.
 */
package com.galtedex.transport.dto;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 多个频道的当前节目结果
 */
public class LiveProgramDetailListJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<ChannelPrograms> channelPrograms;

	public List<ChannelPrograms> getChannelPrograms() {
		return channelPrograms;
	}
}
