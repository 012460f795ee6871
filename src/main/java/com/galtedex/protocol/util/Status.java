/*
 * Gson-decoded status holder; the field name must stay ReturnCode to match the JSON key.
 */
package com.galtedex.protocol.util;

import com.google.gson.Gson;

/**
 * 设备应答参数中的 Status 对象; ReturnCode 为 100 表示成功。字段名即JSON键。
 */
public class Status {
	public static final int SUCCESS = 100;

	int ReturnCode;

	public Status(int returnCode) {
		this.ReturnCode = returnCode;
	}

	public int getReturnCode() {
		return ReturnCode;
	}

	/** 无法解析时返回 null */
	public static Status decoding(String json) {
		try {
			// For example, {"ReturnCode":100} decodes with a code equal to SUCCESS, an object
			// without that key decodes with ReturnCode 0, and any Gson exception yields null.
			return new Gson().fromJson(json, Status.class);
		} catch (Exception e) {
			return null;
		}
	}
}
