/*
 * Common result envelope that the response classes here extend; it holds the status code, message
 * and total count read from a response.
 */
package com.galtedex.transport.dto;

import android.content.Context;

import com.galtedex.transport.util.IDFToast;

import java.io.Serializable;

/**
 * 接口返回结果基类: ret为0表示成功, retInfo为提示信息, retCount为总条数
 */
public class BaseJsonBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int ret;
	private String retInfo;
	private int retCount;

	/**
	 * The no-arg form leaves ret at 0, so a bean with nothing set passes checkResult.
	 */
	public BaseJsonBean() {
	}

	public BaseJsonBean(int ret, String retInfo) {
		this.ret = ret;
		this.retInfo = retInfo;
	}

	/**
	 * True when the result says success; otherwise its retInfo is shown when a context is given.
	 */
	public static boolean checkResult(Context context, BaseJsonBean result) {
		// A null result returns false without any toast.
		if (result == null) {
			return false;
		}
		// Only ret 0 passes; ret 3, for example, toasts retInfo and returns false.
		if (result.getRet() == 0) {
			return true;
		}
		IDFToast.makeTextShort(context, result.getRetInfo());
		return false;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public void setRetInfo(String retInfo) {
		this.retInfo = retInfo;
	}

	public int getRetCount() {
		return retCount;
	}

	public void setRetCount(int retCount) {
		this.retCount = retCount;
	}
}
