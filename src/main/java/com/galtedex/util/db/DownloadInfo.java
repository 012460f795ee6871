/*
 * Holds one download record: file and resource codes, owner, byte counts, timing and target path,
 * the file, load and video type enums, chapter numbers, a poster URL, FTP connection details and a
 * load state. All fields are private and are reached only through their getters and setters. The
 * no-argument constructor leaves every field at its default (null, 0 or 0f). The one derived value
 * is the progress percentage, which getProcess computes from bytesRead and contentLength and keeps
 * in the process field.
 */
package com.galtedex.util.db;

import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadState;
import com.galtedex.enums.LoadType;
import com.galtedex.enums.VideoType;

/**
 * @ClassName: DownloadInfo 
 * @Description: 下载数据信息
 */
public class DownloadInfo {

	private int downloadId;	//稍后下载的ID
	private String fileName;	//文件名
	private String userCode;	//用户ID
	private String resourceCode;	//资源ID
	private String packageResourceID;	//包资源ID
	
	/**
	 * Both byte counts are int, so sizes here range up to Integer.MAX_VALUE bytes (about 2 GB).
	 * Their ratio drives getProcess.
	 */
	private int bytesRead;	//已经下载的文件大小
	private int contentLength;	//文件大小
	/**
	 * Percentage value. It stays 0 until setProcess assigns it or getProcess computes it.
	 */
	private float process = 0;	//文件下载进度
	
	private String downloadTime;	//下载时间
	private String downloadPath;	//下载地址
	
	private FileType fileType;	//文件类型
	private LoadType loadType; 	//下载类型
	private VideoType videoType;	// 视频类型
	
	private int chapters; // (父课程下的)总章节数
	private int chapter; // 子课程的章节号
	private String posterUrl; //图片路径

	/**
	 * These five FTP fields together locate the file on an FTP server: host, login name and
	 * password, relative path, and file name there.
	 */
	private String ftpFilePath; //ftp服务器内部文件相对路径
	private String ftpHost; //ftp服务器地址
	private String ftpFileName ;//ftp上的文件名称
	private String ftpPwd;		//ftp服务器密码
	private String ftpUserCode; //ftp服务器用户名 	


	public DownloadInfo(){
		
	}


	public int getDownloadId() {
		return downloadId;
	}


	public void setDownloadId(int downloadId) {
		this.downloadId = downloadId;
	}


	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	public String getUserCode() {
		return userCode;
	}


	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}


	public String getResourceCode() {
		return resourceCode;
	}


	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}


	public String getPackageResourceID() {
		return packageResourceID;
	}


	public void setPackageResourceID(String packageResourceID) {
		this.packageResourceID = packageResourceID;
	}


	public int getChapters() {
		return chapters;
	}


	public void setChapters(int chapters) {
		this.chapters = chapters;
	}


	public int getChapter() {
		return chapter;
	}


	public void setChapter(int chapter) {
		this.chapter = chapter;
	}


	public String getDownloadPath() {
		return downloadPath;
	}


	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}


	public String getPosterUrl() {
		return posterUrl;
	}


	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}


	public int getBytesRead() {
		return bytesRead;
	}


	public void setBytesRead(int bytesRead) {
		this.bytesRead = bytesRead;
	}


	public int getContentLength() {
		return contentLength;
	}


	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}


	/**
	 * Recomputes only when both counts are non-zero. The cast makes the division float, so 512 of
	 * 2048 bytes gives 512f/2048*100 = 25.0. The result is written back into process and replaces
	 * any value given to setProcess. If either count is 0, the stored value is returned unchanged,
	 * which is 0 for a new object.
	 */
	public float getProcess() {
		if(bytesRead != 0 && contentLength != 0){
			process = (float) bytesRead/contentLength*100;
		}
		return process;
	}


	/**
	 * A value set here is returned by getProcess only while bytesRead or contentLength is 0.
	 */
	public void setProcess(float process) {
		this.process = process;
	}


	public String getDownloadTime() {
		return downloadTime;
	}


	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}


	public VideoType getVideoType() {
		return videoType;
	}


	public void setVideoType(VideoType videoType) {
		this.videoType = videoType;
	}


	public FileType getFileType() {
		return fileType;
	}


	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}


	public LoadType getLoadType() {
		return loadType;
	}


	public void setLoadType(LoadType loadType) {
		this.loadType = loadType;
	}


	public String getFtpFilePath() {
		return ftpFilePath;
	}


	public void setFtpFilePath(String ftpFilePath) {
		this.ftpFilePath = ftpFilePath;
	}


	public String getFtpFileName() {
		return ftpFileName;
	}


	public void setFtpFileName(String ftpFileName) {
		this.ftpFileName = ftpFileName;
	}


	public String getFtpPwd() {
		return ftpPwd;
	}


	public void setFtpPwd(String ftpPwd) {
		this.ftpPwd = ftpPwd;
	}


	public String getFtpHost() {
		return ftpHost;
	}


	public void setFtpHost(String ftpHost) {
		this.ftpHost = ftpHost;
	}

	/**
	 * This field is declared apart from the others but belongs to the same record. It is null
	 * until setLoadState is called.
	 */
	private LoadState loadState ;	//下载状态

	public LoadState getLoadState() {
		return loadState;
	}


	public void setLoadState(LoadState loadState) {
		this.loadState = loadState;
	}


	/**
	 * @return the ftpUserCode
	 */
	public String getFtpUserCode() {
		return ftpUserCode;
	}


	/**
	 * @param ftpUserCode the ftpUserCode to set
	 */
	public void setFtpUserCode(String ftpUserCode) {
		this.ftpUserCode = ftpUserCode;
	}
	
	
}
