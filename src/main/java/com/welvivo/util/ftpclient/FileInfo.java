/*
 * Holds one FTP transfer's progress numbers, set once in the constructor; only the percentage can
 * be read back, through getProcess.
 */
package com.welvivo.util.ftpclient;

/**
 * 一次FTP传输的进度: 文件总大小, 已传输的字节数与进度(0到100)
 */
public class FileInfo {
	private long totalSize;
	private long transferredSize;
	private long process;

	public FileInfo(long totalSize, long transferredSize, long process) {
		this.totalSize = totalSize;
		this.transferredSize = transferredSize;
		this.process = process;
	}

	public long getProcess() {
		return process;
	}
}
