/*
 * Serializable bean for one asset entry in a list. It holds ids, a name and an EN name, type,
 * video type and play type codes, a chapter count, play time, the leading actor, short and long
 * summaries, posters and a ProductInfo. History, FavouriteAssetListJson and AssetListJson all use
 * it as their item type.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;
import java.util.List;

/**
 * 媒资列表中的一项
 */
public class AssetListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String assetID;
	private String providerID;
	private String assetName;
	private String assetENName;
	private int type;
	private int videoType;
	private int playType;
	/**
	 * chapters and playTime are ints that stay 0 when not set.
	 */
	private int chapters;
	private int playTime;
	private String leadingActor;
	private String summaryShort;
	private String summaryLong;
	private List<Poster> posterInfo;
	private ProductInfo product;

	public String getResourceCode() {
		return resourceCode;
	}

	/**
	 * Only resourceCode, assetName and assetENName have setters, so these three are the values a
	 * caller can rewrite on an instance it holds.
	 */
	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getAssetID() {
		return assetID;
	}

	public String getProviderID() {
		return providerID;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetENName() {
		return assetENName;
	}

	public void setAssetENName(String assetENName) {
		this.assetENName = assetENName;
	}

	public int getType() {
		return type;
	}

	public int getVideoType() {
		return videoType;
	}

	public int getPlayType() {
		return playType;
	}

	public int getChapters() {
		return chapters;
	}

	public int getPlayTime() {
		return playTime;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public String getSummaryShort() {
		return summaryShort;
	}

	public String getSummaryLong() {
		return summaryLong;
	}

	public List<Poster> getPosterInfo() {
		return posterInfo;
	}

	public ProductInfo getProduct() {
		return product;
	}
}
