/*
 * Response bean holding a single AssetInfo, readable only through its getter.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 媒资详情结果
 */
public class AssetDetailJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private AssetInfo assetInfo;

	public AssetInfo getAssetInfo() {
		return assetInfo;
	}
}
