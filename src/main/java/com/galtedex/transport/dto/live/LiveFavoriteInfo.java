package com.galtedex.transport.dto.live;

import java.io.Serializable;

/**
 * 直播收藏
 */
public class LiveFavoriteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private ChannelInfo channel;

	public String getResourceCode() {
		return resourceCode;
	}

	public ChannelInfo getChannel() {
		return channel;
	}
}
