package com.galtedex.transport.dto.live;

import java.io.Serializable;

/**
 * 直播收藏 (最小版本: 用户中心用到的成员)
 */
public class LiveFavoriteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String favoriteName;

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
}
