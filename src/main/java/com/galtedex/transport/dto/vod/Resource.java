/*
 * Serializable bean for one search result that can be an asset or a program. It holds a code, a
 * name and type codes, plus channel, time and booking fields like those of ProgramInfo.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果中的媒资或节目
 */
public class Resource implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String resourceName;
	private int resourceType;
	private int type;
	private int videoType;
	private String channelResourceCode;
	private String beginTime;
	private String endTime;
	private int isBook;
	/**
	 * Named posters here, while ProgramInfo and the asset beans use poster or posterInfo.
	 */
	private List<Poster> posters;

	public String getResourceCode() {
		return resourceCode;
	}

	public String getResourceName() {
		return resourceName;
	}

	public int getResourceType() {
		return resourceType;
	}

	public int getType() {
		return type;
	}

	public int getVideoType() {
		return videoType;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getIsBook() {
		return isBook;
	}

	/**
	 * isBook is the only field with a setter, so, as in ProgramInfo, it is the one value a caller
	 * can change on an instance it holds.
	 */
	public void setIsBook(int isBook) {
		this.isBook = isBook;
	}

	public List<Poster> getPosters() {
		return posters;
	}
}
