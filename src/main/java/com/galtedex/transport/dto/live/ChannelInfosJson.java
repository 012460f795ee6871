/*
 * Response bean for a page of channels: curPage and pageCount give the paging position, and
 * channelInfo, despite its singular name, holds the list of channels.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 频道列表结果
 */
public class ChannelInfosJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private int curPage;
	private int pageCount;
	private List<ChannelInfo> channelInfo;

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<ChannelInfo> getChannelInfo() {
		return channelInfo;
	}
}
