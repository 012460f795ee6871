/*
 * Response bean holding the list of Pram entries in a field named datas.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 参数结果
 */
public class PramJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<Pram> datas;

	public List<Pram> getDatas() {
		return datas;
	}
}
