/*
 * Serializable bean for one share: a string share id, the shared object's numeric type and id, and
 * its posters, all read and written through accessors.
 */
package com.galtedex.transport.dto.share;

import com.galtedex.transport.dto.vod.Poster;
import java.io.Serializable;
import java.util.List;

/**
 * 用户分享
 */
public class Share implements Serializable {
	private static final long serialVersionUID = 1L;

	private String shareId;
	private int objType;
	/**
	 * objID is an int, unlike the string ids used elsewhere, so it can only hold values within int
	 * range.
	 */
	private int objID;
	private List<Poster> poster;

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public int getObjType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public int getObjID() {
		return objID;
	}

	public void setObjID(int objID) {
		this.objID = objID;
	}

	public List<Poster> getPoster() {
		return poster;
	}

	public void setPoster(List<Poster> poster) {
		this.poster = poster;
	}
}
