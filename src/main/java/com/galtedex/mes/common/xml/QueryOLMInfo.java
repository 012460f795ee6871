/*
 * Offline-message query body; size is a string, so it is written to JSON as quoted text.
 */
package com.galtedex.mes.common.xml;

/**
 * 离线消息查询请求的内容; size 为最多返回的条数
 */
public class QueryOLMInfo extends BaseInfo {
	private String size;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
