/*
 * Read-only serializable pair of an int type id and its type name.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * 媒资类型
 */
public class AssetType implements Serializable {
	private static final long serialVersionUID = 1L;

	private int assetTypeID;
	private String assetType;

	public int getAssetTypeID() {
		return assetTypeID;
	}

	public String getAssetType() {
		return assetType;
	}
}
