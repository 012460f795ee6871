package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * 资产列表项 (最小版本: 用户中心用到的成员)
 */
public class AssetListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String assetName;

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
}
