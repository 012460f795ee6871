/*
 * Response bean holding the list of KeyWord entries in a field named datas.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 关键字结果
 */
public class KeyWordJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<KeyWord> datas;

	public List<KeyWord> getDatas() {
		return datas;
	}
}
