/*
 * Response bean wrapping a list of History records; the list stays null until something assigns
 * it.
 */
package com.galtedex.transport.dto.bookmark;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.List;

/**
 * 播放记录列表
 */
public class HistorysJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<History> historyList;

	public List<History> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(List<History> historyList) {
		this.historyList = historyList;
	}
}
