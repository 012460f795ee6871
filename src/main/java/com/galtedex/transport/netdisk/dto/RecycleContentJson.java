/*
 * The recycle-bin listing reply: the shared success and error fields, the page position, and the
 * entries in recycleContentList, which has a different name from ContentJson's list.
 */
package com.galtedex.transport.netdisk.dto;

import java.util.List;

/**
 * 回收站内容的一页
 */
public class RecycleContentJson extends CommonResultJson {

	private PageInfo pageInfo;
	private List<RecycleContent> recycleContentList;

	public RecycleContentJson() {
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<RecycleContent> getRecycleContentList() {
		return recycleContentList;
	}

	public void setRecycleContentList(List<RecycleContent> recycleContentList) {
		this.recycleContentList = recycleContentList;
	}
}
