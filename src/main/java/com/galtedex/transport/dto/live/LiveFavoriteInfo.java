/*
 * Serializable bean for one live favourite: the favourite's resource code, its display name and
 * the ChannelInfo it refers to, all settable.
 */
package com.galtedex.transport.dto.live;

import java.io.Serializable;

/**
 * 直播收藏
 */
public class LiveFavoriteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * resourceCode is stored beside channel, and this class does not keep it in step with the
	 * channel's own resource code.
	 */
	private String resourceCode;
	private String favoriteName;
	private ChannelInfo channel;

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getFavoriteName() {
		return favoriteName;
	}

	public void setFavoriteName(String favoriteName) {
		this.favoriteName = favoriteName;
	}

	public ChannelInfo getChannel() {
		return channel;
	}

	public void setChannel(ChannelInfo channel) {
		this.channel = channel;
	}
}
