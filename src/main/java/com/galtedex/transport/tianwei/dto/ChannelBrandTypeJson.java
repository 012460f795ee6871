/*
 * Reply wrapper holding the list of ChannelBrandType entries.
 */
package com.galtedex.transport.tianwei.dto;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.ArrayList;

/**
 * 品牌类型结果
 */
public class ChannelBrandTypeJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the reply lacks this list, since nothing else assigns it.
	 */
	private ArrayList<ChannelBrandType> channelBrandTypes;

	public ArrayList<ChannelBrandType> getChannelBrandTypes() {
		return channelBrandTypes;
	}
}
