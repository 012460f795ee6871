/*
 * Response bean wrapping the list of LiveFavoriteInfo entries; the list stays null until a setter
 * assigns it.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 直播收藏结果
 */
public class LiveFavoriteInfoJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<LiveFavoriteInfo> liveFavoriteInfoList;

	public List<LiveFavoriteInfo> getLiveFavoriteInfoList() {
		return liveFavoriteInfoList;
	}

	public void setLiveFavoriteInfoList(List<LiveFavoriteInfo> liveFavoriteInfoList) {
		this.liveFavoriteInfoList = liveFavoriteInfoList;
	}
}
