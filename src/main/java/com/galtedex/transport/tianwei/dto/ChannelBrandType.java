/*
 * Serializable brand type with an int id and a name, used as the list element of
 * ChannelBrandTypeJson.
 */
package com.galtedex.transport.tianwei.dto;

import java.io.Serializable;

/**
 * 品牌类型
 */
public class ChannelBrandType implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
