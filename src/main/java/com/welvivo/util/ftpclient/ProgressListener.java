package com.welvivo.util.ftpclient;

/**
 * 描述：FTP上传/下载的进度监听类
*/
public interface ProgressListener {
	/**
	 * 传输的进度方法
	 * 
	 * @param size
	 *            总量、已传输量及进度
	 */
	public void onSize(FileInfo size);
}
