/*
 * Read-only serializable bean for an asset's full details. It holds ids, a name, type codes,
 * director and leading actor, play time, a long summary, posters and a ProductInfo.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;
import java.util.List;

/**
 * 媒资详情
 */
public class AssetInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String assetID;
	private String providerID;
	private String assetName;
	/**
	 * type, videoType and playTime are ints that stay 0 when not set.
	 */
	private int type;
	private int videoType;
	private String director;
	private String leadingActor;
	private int playTime;
	private String summaryLong;
	/**
	 * May hold several posters; choosing which one to show is left to the caller.
	 */
	private List<Poster> posterInfo;
	private ProductInfo product;

	public String getResourceCode() {
		return resourceCode;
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

	public int getType() {
		return type;
	}

	public int getVideoType() {
		return videoType;
	}

	public String getDirector() {
		return director;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public int getPlayTime() {
		return playTime;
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
