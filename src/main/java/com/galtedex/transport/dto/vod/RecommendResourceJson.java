/*
 * Response bean holding the list of IndexRem recommendations, readable only through its getter.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 推荐资源结果
 */
public class RecommendResourceJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<IndexRem> indexRemList;

	public List<IndexRem> getIndexRemList() {
		return indexRemList;
	}
}
