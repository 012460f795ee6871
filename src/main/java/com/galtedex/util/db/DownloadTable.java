/*
 * Names the SQLite table downloadInfo, which stores download records, and defines one constant per
 * column, a column list for queries and the CREATE TABLE statement. Each column name is written
 * once as a constant and reused when building TABLE_COLUMNS and CREATE_TABLE, so renaming a column
 * means changing only its constant. CREATE_TABLE uses IF NOT EXISTS, so running it again leaves an
 * existing table and its rows untouched. In that statement each column line ends with a comma
 * except the last, so adding a column means putting a comma on the line before it.
 */
package com.galtedex.util.db;

import android.provider.BaseColumns;

/**
 * 
 * @ClassName: DownloadTable 
 * @Description: DownloadHelper 表的基本信息
 */
public final class DownloadTable implements BaseColumns{

	/**数据库操作表名**/
	public static final String TABLE_NAME = "downloadInfo";
	/**数据库id字段名**/
	public static final String ID = "_id";	//id
	/**
	 * Declared float in the table, matching the float percentage held in DownloadInfo.
	 */
	public static final String PROCESS = "process";	//文件下载进度		
	public static final String FILENAME = "fileName";	//文件名
	public static final String DOWNLOADPATH = "downloadPath";	//下载地址
	public static final String USERCODE = "userCode";	//用户ID
	public static final String RESOURCECODE = "resourceCode";	//资源ID
	public static final String DOWNLOADTIME = "downloadTime";	//下载时间
	public static final String PACKAGERESOURCEID = "packageResourceID";	//包资源ID
	/**
	 * Declared varchar in CREATE_TABLE, so SQLite stores the int chapter values of DownloadInfo as
	 * text and compares them as text: '10' sorts before '9'.
	 */
	public static final String CHAPTERS = "chapters"; //父课程下的总集数
	public static final String CHAPTER = "chapter"; //子课程的集号
	public static final String LOCALPATH = "localPath";	//本地路径
	public static final String BYTESREAD = "bytesRead";	//已经下载的文件大小
	/**
	 * This column appears only in CREATE_TABLE. TABLE_COLUMNS leaves it out, so a query that
	 * projects TABLE_COLUMNS does not return it.
	 */
	public static final String DOWMLOADSTATUS = "downloadStatus";	//是否已经下载完成
	public static final String CONTENTLENGTH = "contentLength";	//文件大小
	public static final String VIDEOTYPE = "videoType";	// 视频类型
	public static final String FILETYPE = "fileType";	// 文件类型
	public static final String LOADTYPE = "loadType";	// 下载类型
	public static final String FTPFILEPATH = "ftpFilePath"; //ftp服务器内部文件相对路径 	
	public static final String FTPFILENAME = "ftpFileName";//ftp上的文件名称
	public static final String FTPPWD = "ftpPwd";		//ftp服务器密码
	public static final String FTPHOST = "ftpHost"; //ftp服务器地址
	public static final String FTPUSERCODE = "ftpUserCode"; //ftp服务器用户名 	

	
	/**
	 * Lists 21 of the 22 table columns, in an order that differs from CREATE_TABLE (loadType comes
	 * before the FTP columns here and after them in the table). Read cursor columns by name, not
	 * by position.
	 */
	public static final String[] TABLE_COLUMNS = new String[]{ID,FILENAME,
		USERCODE,RESOURCECODE,PACKAGERESOURCEID,CHAPTERS,CHAPTER,DOWNLOADPATH,
		LOCALPATH,BYTESREAD,CONTENTLENGTH,PROCESS,DOWNLOADTIME,VIDEOTYPE,
		FILETYPE,LOADTYPE,FTPFILEPATH,FTPFILENAME,FTPPWD,FTPHOST,FTPUSERCODE};
	
	/**建表语句**/
	public static final String CREATE_TABLE = 
			"CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"( "
			+ID+ " integer primary key autoincrement,"	//id
			+FILENAME+ " varchar,"	//文件名
			+USERCODE+ " varchar,"	//用户ID
			+RESOURCECODE+ " varchar,"	//资源ID
			+PACKAGERESOURCEID+ " varchar,"	//包资源ID
			+CHAPTERS+ " varchar,"	//父课程下的总集数
			+CHAPTER+ " varchar,"	//子课程的集号
			+DOWNLOADPATH+ " varchar,"	//下载地址
			+LOCALPATH+ " varchar,"	//本地地址
			+BYTESREAD+ " integer,"	//已经下载的文件大小
			+CONTENTLENGTH+ " integer,"	//文件大小
			+PROCESS+" float,"		//下载进度
			+DOWNLOADTIME+" varchar,"	//下载时间
			+VIDEOTYPE+" integer,"		// 视频类型
			+FILETYPE+" integer,"	// 文件类型
			+FTPFILEPATH + " varchar," //ftp服务器内部文件相对路径 	
			+FTPFILENAME + " varchar,"//ftp上的文件名称
			+FTPPWD + " varchar,"		//ftp服务器密码
			+FTPHOST + " varchar," //ftp服务器地址
			+FTPUSERCODE + " varchar," //ftp服务器用户名 	
			+LOADTYPE+" integer,"		// 下载类型
			+DOWMLOADSTATUS+" integer"	//是否完成
			+")";

}
