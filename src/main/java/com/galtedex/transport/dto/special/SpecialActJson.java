/*
 * Response bean holding the list of SpecialAct items, readable only through its getter.
 */
package com.galtedex.transport.dto.special;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 专题结果
 */
public class SpecialActJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<SpecialAct> specialActList;

	public List<SpecialAct> getSpecialActList() {
		return specialActList;
	}
}
