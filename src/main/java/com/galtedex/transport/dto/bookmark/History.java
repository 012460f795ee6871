/*
 * Serializable record of one played item. It holds an id, a date kept as a string, a package
 * resource code and the AssetListInfo of the played asset, all read and written through plain
 * accessors.
 */
package com.galtedex.transport.dto.bookmark;

import com.galtedex.transport.dto.vod.AssetListInfo;
import java.io.Serializable;

/**
 * 播放记录
 */
public class History implements Serializable {
	private static final long serialVersionUID = 1L;

	private String historyId;
	/**
	 * Stored exactly as set; no date parsing or format check happens here.
	 */
	private String historyDate;
	private String assetPkgResourceCode;
	private AssetListInfo asset;

	public String getHistoryId() {
		return historyId;
	}

	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}

	public String getHistoryDate() {
		return historyDate;
	}

	public void setHistoryDate(String historyDate) {
		this.historyDate = historyDate;
	}

	public String getAssetPkgResourceCode() {
		return assetPkgResourceCode;
	}

	public void setAssetPkgResourceCode(String assetPkgResourceCode) {
		this.assetPkgResourceCode = assetPkgResourceCode;
	}

	public AssetListInfo getAsset() {
		return asset;
	}

	public void setAsset(AssetListInfo asset) {
		this.asset = asset;
	}
}
