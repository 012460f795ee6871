/*
 * Reply wrapper listing the Channelbrand entries of one brand type.
 */
package com.galtedex.transport.tianwei.dto;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.Channelbrand;

import java.util.ArrayList;

/**
 * 某类型的品牌结果
 */
public class ChannelBrandListByTypeJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Without a setter, only reflective parsing fills it; otherwise the getter returns null.
	 */
	private ArrayList<Channelbrand> channelbrand;

	public ArrayList<Channelbrand> getChannelbrand() {
		return channelbrand;
	}
}
