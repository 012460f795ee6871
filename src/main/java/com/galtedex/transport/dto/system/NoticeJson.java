/*
 * Response bean holding the list of Notice items in a field named datas.
 */
package com.galtedex.transport.dto.system;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 公告结果
 */
public class NoticeJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<Notice> datas;

	public List<Notice> getDatas() {
		return datas;
	}
}
