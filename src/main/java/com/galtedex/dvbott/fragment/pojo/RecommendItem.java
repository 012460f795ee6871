/*
 * A read-only item filled by one of two constructors, which set different subsets of fields.
 * Fields that the chosen constructor does not set stay null. The getters return the stored values
 * as given, with no parsing or checks.
 */
package com.galtedex.dvbott.fragment.pojo;

import com.galtedex.enums.AssetType;
import com.galtedex.enums.VideoType;

/**
 * 推荐页一个栏目里的一项：点播、节目、专题或频道品牌
 */
public class RecommendItem {

	private String posterUrl;
	private String resourceName;
	private String resourceCode;
	private AssetType type;
	private VideoType videoType;
	private String assetID;
	private String brandID;
	private String beginTime;
	private String endTime;
	private String remark;

	/** 点播、节目、专题 */
	public RecommendItem(String posterUrl, String resourceName, String resourceCode, AssetType type,
			VideoType videoType, String assetID, String remark) {
		// For items built here, brandID, beginTime and endTime stay null.
		this.posterUrl = posterUrl;
		this.resourceName = resourceName;
		this.resourceCode = resourceCode;
		this.type = type;
		this.videoType = videoType;
		this.assetID = assetID;
		this.remark = remark;
	}

	/** 频道品牌(回看) */
	public RecommendItem(String posterUrl, String resourceName, String resourceCode, AssetType type,
			VideoType videoType, String brandID, String beginTime, String endTime, String remark) {
		// For items built here, assetID stays null; beginTime and endTime are kept as unparsed
		// strings.
		this.posterUrl = posterUrl;
		this.resourceName = resourceName;
		this.resourceCode = resourceCode;
		this.type = type;
		this.videoType = videoType;
		this.brandID = brandID;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.remark = remark;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public AssetType getType() {
		return type;
	}

	public VideoType getVideoType() {
		return videoType;
	}

	public String getAssetID() {
		return assetID;
	}

	public String getBrandID() {
		return brandID;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getRemark() {
		return remark;
	}
}
