/*
 * Response bean for a page of brands: curPage and pageCount give the paging position, and
 * channelbrand holds the list of brands.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 品牌列表结果
 */
public class ChannelbrandsJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private int curPage;
	private int pageCount;
	private List<Channelbrand> channelbrand;

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<Channelbrand> getChannelbrand() {
		return channelbrand;
	}
}
