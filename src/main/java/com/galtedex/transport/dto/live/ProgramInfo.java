/*
 * Serializable bean for one scheduled program on a channel. It holds ids, a name and description,
 * the date and times as strings, a video type code, a booking flag and posters.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.vod.Poster;

import java.io.Serializable;
import java.util.List;

/**
 * 频道节目
 */
public class ProgramInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String programId;
	private String channelID;
	private String channelResourceCode;
	private String assetID;
	private String eventName;
	private String eventDesc;
	/**
	 * eventDate, beginTime and endTime are kept as strings exactly as set; nothing here checks
	 * that begin comes before end.
	 */
	private String eventDate;
	private String beginTime;
	private String endTime;
	private int videoType;
	/**
	 * isBook is an int flag, not a boolean. It is the only field with a setter, so it is the one
	 * value a caller can change on an instance held in memory.
	 */
	private int isBook;
	private List<Poster> poster;

	public String getProgramId() {
		return programId;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public String getAssetID() {
		return assetID;
	}

	public String getEventName() {
		return eventName;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getVideoType() {
		return videoType;
	}

	public int getIsBook() {
		return isBook;
	}

	public void setIsBook(int isBook) {
		this.isBook = isBook;
	}

	public List<Poster> getPoster() {
		return poster;
	}
}
