/*
 * Response bean holding a program list, typed as ArrayList and readable only through its getter.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.ArrayList;

/**
 * 节目单结果
 */
public class ProgramInfosJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private ArrayList<ProgramInfo> program;

	public ArrayList<ProgramInfo> getProgram() {
		return program;
	}
}
