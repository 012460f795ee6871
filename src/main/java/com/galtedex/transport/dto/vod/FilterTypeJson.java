/*
 * Response bean holding the list of AssetType entries, readable only through its getter.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 筛选类型结果
 */
public class FilterTypeJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<AssetType> assetTypes;

	public List<AssetType> getAssetTypes() {
		return assetTypes;
	}
}
