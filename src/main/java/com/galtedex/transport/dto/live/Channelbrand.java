/*
 * Serializable, read-only bean for a channel brand. It holds the brand's identity, the channel
 * code and name, a begin time, end time and play day kept as strings, descriptive text, posters
 * and the ProgramInfo items under it. Every field has a getter and none has a setter.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.vod.Poster;

import java.io.Serializable;
import java.util.List;

/**
 * 频道品牌(栏目)
 */
public class Channelbrand implements Serializable {
	private static final long serialVersionUID = 1L;

	private String brandID;
	private String brandName;
	private String channelResourceCode;
	private String channelName;
	/**
	 * beginTime, endTime and palyDay are raw strings; any parsing or comparison is left to the
	 * caller.
	 */
	private String beginTime;
	private String endTime;
	private String palyDay;
	private int videoType;
	private String host;
	private String desc;
	private String additionalInfo;
	private String remark;
	private List<Poster> poster;
	/**
	 * Nested ProgramInfo items, so one brand object carries its programs along with it.
	 */
	private List<ProgramInfo> programInfo;

	public String getBrandID() {
		return brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPalyDay() {
		return palyDay;
	}

	public int getVideoType() {
		return videoType;
	}

	public String getHost() {
		return host;
	}

	public String getDesc() {
		return desc;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public String getRemark() {
		return remark;
	}

	public List<Poster> getPoster() {
		return poster;
	}

	public List<ProgramInfo> getProgramInfo() {
		return programInfo;
	}
}
