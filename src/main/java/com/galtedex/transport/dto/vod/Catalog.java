/*
 * Serializable bean for one catalog column: its id, name, alias, posters and a list of
 * ProductInfo.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目
 */
public class Catalog implements Serializable {
	private static final long serialVersionUID = 1L;

	private String columnID;
	private String columnName;
	private String alias;
	private List<Poster> posterInfo;
	/**
	 * Unlike the asset beans, a column holds a list of products rather than a single one.
	 */
	private List<ProductInfo> product;

	public String getColumnID() {
		return columnID;
	}

	/**
	 * columnID and alias are settable, while columnName, posters and products are read-only.
	 */
	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public List<Poster> getPosterInfo() {
		return posterInfo;
	}

	public List<ProductInfo> getProduct() {
		return product;
	}
}
