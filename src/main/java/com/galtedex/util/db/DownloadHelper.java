/*
 * Keeps download and upload records in the SQLite table downloadInfo through a handle passed in by
 * the caller; the constructor creates the table if it is missing. Lookups build a filtered SELECT
 * from whichever arguments are present, save inserts only after a lookup finds no match, the
 * update methods rewrite progress, status or FTP fields and stamp the current time, and delete
 * removes matching rows. Each method catches and logs its own errors, so failures surface as a
 * null list, a false result or no change.
 */
package com.galtedex.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadState;
import com.galtedex.enums.LoadType;
import com.galtedex.enums.VideoType;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadHelper {
	/**
	 * The handle is supplied by the caller and never closed here.
	 */
	SQLiteDatabase sqLiteDatabase;

	/**
	 * Values for the isDownloaded argument of the lookup: 0 applies no progress filter, 1 keeps
	 * rows with process at or above 100, 2 keeps rows below 100; any other number also applies no
	 * filter.
	 */
	public static final int DOWNLOAD_ALL=0;
    public static final int DOWNLOADED=1;
    public static final int DOWNLOADING=2;
    
	public DownloadHelper(SQLiteDatabase sqLiteDatabase) {
		super();
		this.sqLiteDatabase = sqLiteDatabase;
		// Enum fields (videoType, fileType, loadType, downloadStatus) are stored as their integer
		// values, and the localPath column holds the record's poster URL, as the read and write
		// code below map it.
		String sql="CREATE TABLE IF NOT EXISTS downloadInfo("
				+" _id integer primary key autoincrement,"
				+"fileName varchar,userCode varchar,"
				+"resourceCode varchar,packageResourceID varchar,chapters varchar,"
				+"chapter varchar,downloadPath varchar,localPath varchar,"
				+"bytesRead integer,contentLength integer,"
				+"process float,downloadTime varchar,"
				+"videoType integer,fileType integer,"
				+"ftpFilePath varchar,ftpFileName varchar,ftpPwd varchar,ftpHost varchar,ftpUserCode varchar,loadType integer,"
				+"downloadStatus integer)";
		sqLiteDatabase.execSQL(sql);
	}
	
	/**
	 * Returns the matching records newest first; an empty list when userCode counts as null, and
	 * null when the query throws, so callers must tell the two apart.
	 */
	public List<DownloadInfo> getDownloadInfoByResourceCode(String resourceCode, String packageResourceID,int isDownloaded,LoadType loadtype,String uploadPath,String userCode){
		List<DownloadInfo> downloadInfos=new ArrayList<DownloadInfo>();
		if(!IDFTextUtil.isNull(userCode)){
		Cursor cursor=null;
		try {
			// WHERE 1=1 lets every optional filter start with AND; a filter whose argument counts
			// as null is left out, so it matches any value in that column.
			StringBuffer sql=new StringBuffer("SELECT * FROM downloadInfo WHERE 1=1 ");
			List<String> args=new ArrayList<String>();
			if(!IDFTextUtil.isNull(resourceCode)){
				sql.append(" AND resourceCode=? ");
				args.add(resourceCode);
			}
			if(!IDFTextUtil.isNull(packageResourceID)){
				sql.append(" AND packageResourceID=? ");
				args.add(packageResourceID);
			}
			if(!IDFTextUtil.isNull(userCode)){
				sql.append(" AND userCode=? ");
				args.add(userCode);
			}
			// downloadPath is compared only for UPLOAD records and only when an upload path is
			// given.
			if(!IDFTextUtil.isNull(uploadPath)&&loadtype==LoadType.UPLOAD){
				sql.append(" AND downloadPath=? ");
				args.add(uploadPath);
			}
			// The load type is written into the SQL as a quoted literal; SQLite applies the
			// column's integer affinity, so it still compares as a number. A null loadtype throws
			// here and the method returns null.
			sql.append(" AND loadType='"+loadtype.getValue()+"' ");
			// For example, a row with process 100 counts as downloaded and one with 99.5 as
			// downloading.
			if(isDownloaded==DOWNLOADED){
				sql.append(" AND process>=100");
			}else if(isDownloaded==DOWNLOADING){
				sql.append(" AND process<100");
			}
			sql.append(" ORDER BY _id DESC");
			IDFLog.i("getDownloadInfoByResourceCode:"+sql.toString());
			cursor = sqLiteDatabase.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
			// Column positions are resolved once before the loop rather than per row.
			int idIndex=cursor.getColumnIndex("_id");
			int fileNameIndex=cursor.getColumnIndex("fileName");
			int userCodeIndex=cursor.getColumnIndex("userCode");
			int resourceCodeIndex=cursor.getColumnIndex("resourceCode");
			int packageResourceIDIndex=cursor.getColumnIndex("packageResourceID");
			int chaptersIndex=cursor.getColumnIndex("chapters");
			int chapterIndex=cursor.getColumnIndex("chapter");
			int downloadPathIndex=cursor.getColumnIndex("downloadPath");
			int localPathIndex=cursor.getColumnIndex("localPath");
			int bytesReadIndex=cursor.getColumnIndex("bytesRead");
			int contentLengthIndex=cursor.getColumnIndex("contentLength");
			int processIndex=cursor.getColumnIndex("process");
			int downloadTimeIndex=cursor.getColumnIndex("downloadTime");
			int videoTypeIndex=cursor.getColumnIndex("videoType");
			int fileTypeIndex=cursor.getColumnIndex("fileType");
			int loadtypeIndex=cursor.getColumnIndex("loadType");
			int ftpFilePath=cursor.getColumnIndex("ftpFilePath");
			int ftpFileName=cursor.getColumnIndex("ftpFileName");
			int ftpHost=cursor.getColumnIndex("ftpHost");
			int ftpPwd=cursor.getColumnIndex("ftpPwd");
			int ftpUserCode=cursor.getColumnIndex("ftpUserCode");
			int downLoadStatus=cursor.getColumnIndex("downloadStatus");
			
			if(!IDFTextUtil.isNull(cursor)&&cursor.getCount()>0){
				while(cursor.moveToNext()){
					DownloadInfo downloadInfo=new DownloadInfo();
					downloadInfo.setDownloadId(cursor.getInt(idIndex));
					downloadInfo.setFileName(cursor.getString(fileNameIndex));
					downloadInfo.setUserCode(cursor.getString(userCodeIndex));
					downloadInfo.setResourceCode(cursor.getString(resourceCodeIndex));
					downloadInfo.setPackageResourceID(cursor.getString(packageResourceIDIndex));
					downloadInfo.setChapters(cursor.getInt(chaptersIndex));
					downloadInfo.setChapter(cursor.getInt(chapterIndex));
					downloadInfo.setDownloadPath(cursor.getString(downloadPathIndex));
					// localPath is read into posterUrl, matching how save writes it.
					downloadInfo.setPosterUrl(cursor.getString(localPathIndex));
					downloadInfo.setBytesRead(cursor.getInt(bytesReadIndex));
					downloadInfo.setContentLength(cursor.getInt(contentLengthIndex));
					downloadInfo.setProcess(cursor.getFloat(processIndex));
					downloadInfo.setDownloadTime(cursor.getString(downloadTimeIndex));
					downloadInfo.setVideoType(VideoType.getEnum(cursor.getInt(videoTypeIndex)));
					downloadInfo.setFileType(FileType.getEnum(cursor.getInt(fileTypeIndex)));
					downloadInfo.setLoadType(LoadType.getEnum(cursor.getInt(loadtypeIndex)));
					downloadInfo.setFtpFilePath(cursor.getString(ftpFilePath));
					downloadInfo.setFtpFileName(cursor.getString(ftpFileName));
					downloadInfo.setFtpHost(cursor.getString(ftpHost));
					downloadInfo.setFtpPwd(cursor.getString(ftpPwd));
					downloadInfo.setFtpUserCode(cursor.getString(ftpUserCode));
					downloadInfo.setLoadState(LoadState.getEnum(cursor.getInt(downLoadStatus)));
					downloadInfos.add(downloadInfo);
				}
			}
			// Closed here on success; the catch block closes it on failure.
			cursor.close();
		} catch (Exception ex) {
			IDFLog.e(ex.getMessage());
			if(cursor!=null){
				cursor.close();
			}
			downloadInfos=null;
		}
	 }
		return downloadInfos;	
	}
	
	/**
	 * Same lookup without an upload path, so downloadPath is never filtered.
	 */
	public List<DownloadInfo> getDownloadInfoByResourceCode(String resourceCode, String packageResourceID,int isDownloaded,LoadType loadtype,String userCode){
		return getDownloadInfoByResourceCode(resourceCode, packageResourceID, isDownloaded, loadtype, null, userCode);
	}
	
	/**
	 * 更新缓存
	 */
	public void update(String resourceCode,String packageResourceID,float process,LoadType loadtype,String userCode){
		try{
			// The float is concatenated into the SQL text, e.g. 45.5 becomes process=45.5.
			StringBuffer sql=new StringBuffer("UPDATE downloadInfo SET process="+process);
			List<Object> args=new ArrayList<Object>();
			sql.append(" , downloadTime='"+getDownloadTime()+"' ");
			// loadType is set to the same value the WHERE clause matches, so it stays unchanged on
			// those rows.
			sql.append(" , loadType='"+loadtype.getValue()+"' ");
			sql.append(" , userCode=? ");
			args.add(userCode);
			sql.append(" WHERE loadType=? AND resourceCode=? ");
			args.add(loadtype.getValue());
			args.add(resourceCode);
			if(!IDFTextUtil.isNull(packageResourceID)){
				sql.append(" AND packageResourceID=? ");
				args.add(packageResourceID);
			}
			IDFLog.i("updateCacheByUrl:"+sql.toString());
			sqLiteDatabase.execSQL(sql.toString(), args.toArray());
		}catch(SQLException ex){
			IDFLog.e("updateCacheByUrl:" + ex.getMessage());
		}
	}
	
	/**
	 * Sets the status integer and the current time on rows matched the same way as update;
	 * userCode is neither matched nor written.
	 */
	public void updateDownloadStatus(String resourceCode,String packageResourceID,LoadState loadState,LoadType loadtype){
		try{
			StringBuffer sql=new StringBuffer("UPDATE downloadInfo SET downloadStatus="+loadState.getValue());
			List<Object> args=new ArrayList<Object>();
			sql.append(" , downloadTime='"+getDownloadTime()+"' ");
			sql.append(" , loadType='"+loadtype.getValue()+"' ");
			sql.append(" WHERE loadType=? AND resourceCode=? ");
			args.add(loadtype.getValue());
			args.add(resourceCode);
			if(!IDFTextUtil.isNull(packageResourceID)){
				sql.append(" AND packageResourceID=? ");
				args.add(packageResourceID);
			}
			IDFLog.i("updateDownloadStatus:"+sql.toString());
			sqLiteDatabase.execSQL(sql.toString(), args.toArray());
		}catch(SQLException ex){
			IDFLog.e("updateDownloadStatus:" + ex.getMessage());
		}
	}
	
	/**
	 * Matches on resourceCode alone, so rows of every load type and user for that resource change.
	 * ftpUserCode is always written, even when null, while each other field is written only when
	 * its argument is present; sessionID is stored in packageResourceID.
	 */
	public void updateftpinfo(String resourceCode,String ftpuser,String ftppwd,String ftphost,String ftpfilepath,String ftpfilename,String sessionID){
		try{
			StringBuffer sql=new StringBuffer("UPDATE downloadInfo SET ftpUserCode=?");
			List<Object> args=new ArrayList<Object>();
			args.add(ftpuser);
			if(!IDFTextUtil.isNull(ftppwd)){
				sql.append(" , ftpPwd=? ");
				args.add(ftppwd);
			}
			if(!IDFTextUtil.isNull(ftphost)){
				sql.append(" , ftpHost=? ");
				args.add(ftphost);
			}
			if(!IDFTextUtil.isNull(ftpfilepath)){
				sql.append(" , ftpFilePath=? ");
				args.add(ftpfilepath);
			}
			if(!IDFTextUtil.isNull(ftpfilename)){
				sql.append(" , ftpFileName=? ");
				args.add(ftpfilename);
			}
			if(!IDFTextUtil.isNull(sessionID)){
				sql.append(" , packageResourceID=? ");
				args.add(sessionID);
			}
			sql.append(" WHERE resourceCode=? ");
			args.add(resourceCode);
			IDFLog.i("updateftpinfo:"+sql.toString());
			sqLiteDatabase.execSQL(sql.toString(), args.toArray());
		}catch(SQLException ex){
			IDFLog.e("updateftpinfo:" + ex.getMessage());
		}
	}
	
	/**
	 * 保存缓存
	 */
	public void save(DownloadInfo downloadInfo){
		try {
			List<DownloadInfo> downloadInfos=getDownloadInfoByResourceCode(downloadInfo.getResourceCode(),downloadInfo.getPackageResourceID(),0,downloadInfo.getLoadType(),downloadInfo.getDownloadPath(),downloadInfo.getUserCode());
			if(IDFTextUtil.isNull(downloadInfos)){
				/**
				 * 设置下载时间
				 */
				if(IDFTextUtil.isNull(downloadInfo.getDownloadTime())){
					downloadInfo.setDownloadTime(getDownloadTime());
				}
				ContentValues cv = new ContentValues();    
				cv.put("fileName",downloadInfo.getFileName());
				cv.put("userCode",downloadInfo.getUserCode());
				cv.put("resourceCode",downloadInfo.getResourceCode());
				cv.put("packageResourceID",downloadInfo.getPackageResourceID());
				cv.put("chapters",downloadInfo.getChapters());
				cv.put("chapter",downloadInfo.getChapter());
				cv.put("downloadPath",downloadInfo.getDownloadPath());
				cv.put("localPath",downloadInfo.getPosterUrl());
				cv.put("bytesRead",downloadInfo.getBytesRead());
				cv.put("contentLength",downloadInfo.getContentLength());
				cv.put("process",downloadInfo.getProcess());
				cv.put("downloadTime",downloadInfo.getDownloadTime());
				// A null enum field throws here; the catch logs it and nothing is inserted.
				cv.put("videoType",downloadInfo.getVideoType().getValue());
				cv.put("fileType",downloadInfo.getFileType().getValue());
				cv.put("loadType",downloadInfo.getLoadType().getValue());
				cv.put("ftpFileName",downloadInfo.getFtpFileName());
				cv.put("ftpFilePath",downloadInfo.getFtpFilePath());
				cv.put("ftpHost", downloadInfo.getFtpHost());
				cv.put("ftpPwd", downloadInfo.getFtpPwd());
				cv.put("ftpUserCode", downloadInfo.getFtpUserCode());
				cv.put("downloadStatus", downloadInfo.getLoadState().getValue());
				sqLiteDatabase.insert("downloadInfo", null,cv);
			}
		} catch (Exception ex) {
			IDFLog.e(ex.getMessage());
		}
	}
	
	/**
	 * 删除下载记录
	 */
	public boolean delete(String resourceCode,String packageResourceID,LoadType loadtype,String userCode){
		boolean res=false;
		try {
			if(!IDFTextUtil.isNull(resourceCode)||!IDFTextUtil.isNull(packageResourceID)){
				StringBuffer sql=new StringBuffer("DELETE FROM downloadInfo WHERE 1=1 ");
				List<Object> args=new ArrayList<Object>();
				if(!IDFTextUtil.isNull(resourceCode)){
					sql.append(" AND resourceCode=? ");
					args.add(resourceCode);
				}
				if(!IDFTextUtil.isNull(userCode)){
					sql.append(" AND userCode=? ");
					args.add(userCode);
				}
				if(!IDFTextUtil.isNull(packageResourceID)){
					sql.append(" AND packageResourceID=? ");
					args.add(packageResourceID);
				}
				sql.append(" AND loadType='"+loadtype.getValue()+"' ");
				IDFLog.i("delete:"+sql.toString());
				sqLiteDatabase.execSQL(sql.toString(), args.toArray());
				res=true;
			}
		} catch (SQLException ex) {
			IDFLog.e("cleanCacheByDate:" + ex.getMessage());
		}
		return res;
	}
	
	/**
	 * Formats the current moment as yyyy-MM-dd HH:mm:ss in the default time zone, with a new
	 * formatter each call.
	 */
	private String getDownloadTime(){
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf=new SimpleDateFormat(pattern);
		return sdf.format(new Date());
	}
}
