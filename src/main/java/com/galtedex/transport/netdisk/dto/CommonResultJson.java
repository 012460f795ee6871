/*
 * The common reply shape for the net-disk calls, made of a numeric success code and an error text.
 */
package com.galtedex.transport.netdisk.dto;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 网盘操作(新建, 重命名, 移动, 删除, 回收站操作)的结果: success为0表示成功, 否则error为原因
 */
public class CommonResultJson extends BaseJsonBean {

	/**
	 * If this value is never set, it keeps the Java default of 0.
	 */
	private int success;
	private String error;

	public CommonResultJson() {
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
