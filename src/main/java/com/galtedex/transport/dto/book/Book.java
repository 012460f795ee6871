/*
 * Serializable program booking that sorts by its beginTime text. compareTo passes both beginTimes
 * through String.valueOf, so a null becomes the text null instead of throwing, and then orders
 * them as strings.
 */
package com.galtedex.transport.dto.book;

import java.io.Serializable;

/**
 * 节目预订；按开始时间排序（预订列表把日期标题项与预订一起排）
 */
public class Book implements Serializable, Comparable<Book> {
	private static final long serialVersionUID = 1L;

	private String programId;
	private String userCode;
	private String channelResourceCode;
	private String channelName;
	private String eventName;
	private String eventDate;
	private String beginTime;
	private String endTime;
	/**
	 * videoType is a bare int with no constants defined here.
	 */
	private int videoType;

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	@Override
	public int compareTo(Book other) {
		// Text order matches time order only when every beginTime shares one zero-padded format:
		// 09:30 sorts before 10:00, but 9:30 sorts after it. Two bookings with the same beginTime
		// compare as 0 even when their other fields differ.
		return String.valueOf(beginTime).compareTo(String.valueOf(other.beginTime));
	}
}
