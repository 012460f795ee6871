/*
 * A Serializable page position with no setters. It is built whole by the two-argument constructor,
 * while the empty constructor leaves both counts at 0.
 */
package com.galtedex.transport.netdisk.dto;

import java.io.Serializable;

/**
 * 分页信息: 当前页(从1起)与总页数
 */
public class PageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int currentPage;
	private int totalPages;

	public PageInfo() {
	}

	public PageInfo(int currentPage, int totalPages) {
		this.currentPage = currentPage;
		this.totalPages = totalPages;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}
}
