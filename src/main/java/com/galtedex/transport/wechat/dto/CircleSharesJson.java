/*
 * Holds one page of circle shares together with paging data, so a caller can tell whether more
 * pages remain by comparing curPage with pageCount.
 */
package com.galtedex.transport.wechat.dto;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.List;

/**
 * 一页朋友圈分享, 总页数与当前页(从1起)
 */
public class CircleSharesJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	private List<CircleShareDto> circleShares;
	private int pageCount;
	/**
	 * Pages count from 1, so the last page is reached when curPage equals pageCount, for example
	 * page 3 of 3.
	 */
	private int curPage;

	public List<CircleShareDto> getCircleShares() {
		return circleShares;
	}

	public void setCircleShares(List<CircleShareDto> circleShares) {
		this.circleShares = circleShares;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
}
