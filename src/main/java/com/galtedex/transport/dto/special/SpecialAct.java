/*
 * Read-only serializable bean for one special act: its id, its name, a URL string for phones and
 * its posters. Each field has a getter only.
 */
package com.galtedex.transport.dto.special;

import com.galtedex.transport.dto.vod.Poster;

import java.io.Serializable;
import java.util.List;

/**
 * 专题
 */
public class SpecialAct implements Serializable {
	private static final long serialVersionUID = 1L;

	private String specialActID;
	private String specialActName;
	/**
	 * Kept as a string; no URL parsing or validation happens here.
	 */
	private String phoneActURL;
	private List<Poster> poster;

	public String getSpecialActID() {
		return specialActID;
	}

	public String getSpecialActName() {
		return specialActName;
	}

	public String getPhoneActURL() {
		return phoneActURL;
	}

	public List<Poster> getPoster() {
		return poster;
	}
}
