/*
 * Serializable description of a channel: resource code, name, numeric channel and video type
 * codes, a spec string and its posters.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.vod.Poster;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道
 */
public class ChannelInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String channelName;
	/**
	 * channelType and channelSpec have getters but no setters, so code outside the class can only
	 * read them.
	 */
	private int channelType;
	private int videoType;
	private String channelSpec;
	/**
	 * Declared as ArrayList rather than List, so setPoster accepts only an ArrayList.
	 */
	private ArrayList<Poster> poster;

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getChannelType() {
		return channelType;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getChannelSpec() {
		return channelSpec;
	}

	public ArrayList<Poster> getPoster() {
		return poster;
	}

	public void setPoster(ArrayList<Poster> poster) {
		this.poster = poster;
	}
}
