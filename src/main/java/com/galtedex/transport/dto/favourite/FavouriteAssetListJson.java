/*
 * Response bean that lists favourite assets as AssetListInfo items, the same item type that
 * History and AssetListJson use.
 */
package com.galtedex.transport.dto.favourite;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListInfo;
import java.util.List;

/**
 * 收藏列表
 */
public class FavouriteAssetListJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<AssetListInfo> favorite;

	public List<AssetListInfo> getFavorite() {
		return favorite;
	}

	public void setFavorite(List<AssetListInfo> favorite) {
		this.favorite = favorite;
	}
}
