/*
 * The folder listing reply. It inherits the success code and error text and adds the page position
 * and the entries on that page.
 */
package com.galtedex.transport.netdisk.dto;

import java.util.List;

/**
 * 文件夹内容的一页: list为其中的文件夹与文件
 */
public class ContentJson extends CommonResultJson {

	private PageInfo pageInfo;
	private List<Content> list;

	public ContentJson() {
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<Content> getList() {
		return list;
	}

	public void setList(List<Content> list) {
		this.list = list;
	}
}
