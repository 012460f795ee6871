/*
 * Response bean wrapping the list of Share entries in a field named datas.
 */
package com.galtedex.transport.dto.share;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.List;

/**
 * 用户分享列表
 */
public class ShareJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<Share> datas;

	public List<Share> getDatas() {
		return datas;
	}

	public void setDatas(List<Share> datas) {
		this.datas = datas;
	}
}
