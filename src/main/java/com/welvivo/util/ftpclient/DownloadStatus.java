package com.welvivo.util.ftpclient;

/**
 * Outcome of IDFFtpClient.download; the Break values mean the transfer resumed from the local
 * file's length.
 */
public enum DownloadStatus {
	Remote_File_Noexist, // 远程文件不存在
	File_Exits, // 文件已经存在
	Local_Bigger_Remote, // 本地文件大于远程文件
	Download_From_Break_Success, // 断点下载文件成功
	Download_From_Break_Failed, // 断点下载文件失败
	Download_New_Success, // 全新下载文件成功
	Download_New_Failed, // 全新下载文件失败
	Download_File_Pause, //下载文件暂停
	FTP_Connected_Failed; // FTP连接失败
}
