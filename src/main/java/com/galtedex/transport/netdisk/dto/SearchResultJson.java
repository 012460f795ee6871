/*
 * Adds no fields or behaviour to ContentJson; only the type name is different.
 */
package com.galtedex.transport.netdisk.dto;

/**
 * 网盘搜索结果的一页, 与文件夹内容同形
 */
public class SearchResultJson extends ContentJson {

	public SearchResultJson() {
	}
}
