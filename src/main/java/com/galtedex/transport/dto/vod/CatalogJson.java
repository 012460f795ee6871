/*
 * Response bean holding the list of Catalog columns, readable only through its getter.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 栏目结果
 */
public class CatalogJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<Catalog> catalog;

	public List<Catalog> getCatalog() {
		return catalog;
	}
}
