/*
 * Response bean holding a single ChannelInfo, readable only through its getter.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 频道详情结果
 */
public class ChannelInfoJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private ChannelInfo channelInfo;

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}
}
