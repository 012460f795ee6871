/*
 * Serializable bean for one home recommendation: its resource code, an int resourceType, a display
 * name and posters.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐资源
 */
public class IndexRem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private int resourceType;
	private String name;
	private List<Poster> poster;

	public String getResourceCode() {
		return resourceCode;
	}

	public int getResourceType() {
		return resourceType;
	}

	public String getName() {
		return name;
	}

	/**
	 * name is the only settable field, so a caller can replace the display name on an instance it
	 * holds.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public List<Poster> getPoster() {
		return poster;
	}
}
