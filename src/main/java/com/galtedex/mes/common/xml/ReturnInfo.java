/*
 * Common reply body; toObject fills result together with any subclass fields.
 */
package com.galtedex.mes.common.xml;

/**
 * 服务器应答的内容; result 为 "1" 表示成功
 */
public class ReturnInfo extends BaseInfo {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
