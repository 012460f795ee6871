/*
 * Response bean for one page of search results. It gives the paging position, separate asset and
 * program counts, and the Resource items of the current page in datas. All of it is read-only.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 搜索结果
 */
public class ResourceJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private int curPage;
	private int pageCount;
	private int assetCount;
	private int programCount;
	private List<Resource> datas;

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getAssetCount() {
		return assetCount;
	}

	public int getProgramCount() {
		return programCount;
	}

	public List<Resource> getDatas() {
		return datas;
	}
}
