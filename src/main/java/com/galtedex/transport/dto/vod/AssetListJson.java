/*
 * Response bean for a page of results whose kind depends on resourceType. It can carry assets,
 * programs, special acts or brands, each in its own list, along with curPage and pageCount.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.special.SpecialAct;

import java.util.List;

/**
 * 媒资列表结果, 推荐栏目时按resourceType给出媒资, 节目, 专题或品牌
 */
public class AssetListJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private int curPage;
	private int pageCount;
	/**
	 * This class does not tie resourceType to the lists. It neither checks which list is filled
	 * nor clears the others, so a caller must pick the list itself and guard against the rest
	 * being null.
	 */
	private int resourceType;
	private List<AssetListInfo> assetList;
	private List<ProgramInfo> programList;
	private List<SpecialAct> specialActList;
	private List<Channelbrand> channelbrandList;

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getResourceType() {
		return resourceType;
	}

	public List<AssetListInfo> getAssetList() {
		return assetList;
	}

	public List<ProgramInfo> getProgramList() {
		return programList;
	}

	public List<SpecialAct> getSpecialActList() {
		return specialActList;
	}

	public List<Channelbrand> getChannelbrandList() {
		return channelbrandList;
	}
}
