/*
 * Checks the server for a newer client version, then prompts for, downloads and installs the
 * upgrade package. A version query answered through a RequestListener goes to
 * analysisClientVersion, which picks one of three paths: a forced download, a confirm dialog, or
 * an update activity. Downloads go through DownloadManagerUtil, and the task id and force flag are
 * saved in preferences so the completion receiver can match the download and choose how to
 * install. installAPK either installs a full APK or rebuilds one from a patch file before
 * installing.
 */
package com.galtedex.dvbott.appupgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.appupgrade.patch.PatchUtils;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.PreferencesUtils;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.system.ClientVersionJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.QueryClientVersionParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.io.File;

public class UpdateUtils {
  
	private static final String TAG = UpdateUtils.class.getSimpleName();
	public static final String UPDATE_SAVENAME = "Imok_Client_Phone"; 
	public static final int UPDATE_TAG = 8;
	
	
	public static final String SERVERVERSION = "server_version";
	public static final String VERSIONDESC = "version_description";
	public static final String EXTERNAL_DIR =  "com.galtedex.ott.phone/upgrade" ;
	public boolean isUpdate = false;
    public String downLoadUrl;
    public String updatename;
    public String mmkupdatename;
    public String downLoadMMKUrl;
    private String versionName;
    private int isForceUpgrade;
	/**
	 * The first context passed to getInstance is the one the singleton keeps for every later call.
	 */
	private Context mContext;
    
	private static UpdateUtils sInstance;
	
    static final Object sInstanceSync = new Object();
    
	private UpdateUtils(Context context) {
		mContext = context;
		// This installed version name is read once here, and getUninatllApkInfo compares
		// downloaded archives against it.
		versionName = Utility.getVerName(mContext);
	}
	
	public static UpdateUtils getInstance(Context context) {
		synchronized (sInstanceSync) {
			// Creation happens under sInstanceSync, so concurrent first calls still share one
			// instance.
			if (sInstance == null) {
				sInstance = new UpdateUtils(context);
			}
		}
		return sInstance;
	}
	
	/**
	 * 检测客户端外网版本
	 * @param checkType 检测类型:0，后台检测，1，用户检测
	 * @param appName 检测包名
	 */
	public void checkForUpdate(int checkType, int appName){
		  String currVersion = Utility.getVerName(mContext);
		  
		  QueryClientVersionParameters client = new QueryClientVersionParameters();
		  client.setAppName(appName);
		  client.setCurrVersion(currVersion);
		  client.setVersion("V002");
		  client.setUserCode("");
		  IDFMsisAgent.getInstance().queryClientVersion(client,
				  new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean baseBean) {
						// The response is cast to ClientVersionJson without a type check.
						analysisClientVersion((ClientVersionJson)baseBean, checkType, appName);
					}
				});
	 }

	
	/**
	 * 解析客户端外网版本信息
	 * @param result 返回的外网数据
	 * @param checkType 检测类型:0，后台检测，1，用户检测
	 * @param appName 检测包名
	 */
	public void analysisClientVersion(ClientVersionJson result, int checkType, int appName){
		 String currVersion = Utility.getVerName(mContext);
		 
		 
			String serverVersion = result != null ? result.getClientVersion() : null;
			IDFLog.d(TAG, "currVersion:" + currVersion + "$$" + "serverVersion:" + serverVersion);
			// The global flag is raised whenever a download URL is present, even if the version
			// check below returns early.
			if(result != null && !IDFTextUtil.isNull(result.getDownloadUrl()))
				MyApplication.needUpdate = true;
			
			if (result == null || serverVersion == null|| serverVersion.length() == 0) {
				// Only a user check (type 1) gets feedback: ret 0 means already up to date, and
				// any other result means the query failed.
				if(1 == checkType){
					if (result != null && result.getRet() == 0)
						IDFToast.makeTextShort(mContext, "当前为最新版本！" );
					else
							IDFToast.makeTextShort(mContext,  "获取更新信息失败！");
				}
				return;
			}
			
			
				String needUpdate = mContext.getString(R.string.need_update);
				// Kept in a field because checkUpdateFile, possibly called later from the dialog,
				// downloads from it.
				downLoadUrl = result.getDownloadUrl();
				String updateInfos=result.getDescn();
				isForceUpgrade = result.getForceFlag();
				IDFLog.d("Test","server apk version:" + serverVersion );
				
				if (!TextUtils.isEmpty(serverVersion)) {
					StringBuffer sb = new StringBuffer();
					sb.append(needUpdate + "\n" );
					sb.append(mContext.getString(R.string.current_version_is));
					sb.append("V" + versionName);
					sb.append("\n" + mContext.getString(R.string.latest_version_name));
					sb.append(serverVersion);
				    if(updateInfos != null && updateInfos.length() != 0)
				    	sb.append("\n" +updateInfos);
					
					sb.append("\n" +mContext.getString(R.string.will_update));
					
					// While the saved download is still running, nothing is shown or started.
					if(!isUpgradeDownloading()){
						String appUpdateName = UPDATE_SAVENAME;
						// A forced upgrade skips every prompt and goes straight to the file check
						// or download.
						if(result.getForceFlag() == 1){
							checkUpdateFile(serverVersion,appUpdateName,appName);
						}else if(checkType == 0){
							// The built message is used only by this background-check dialog.
							createUpdateDialog(serverVersion,sb.toString(), appUpdateName, appName);
						}else{
							Intent updateIntent = new Intent();
							// The activity is found by an action string taken from resources, not
							// by class.
							updateIntent.setAction(mContext.getString(R.string.activity_userupdate));
							updateIntent.putExtra(SERVERVERSION, serverVersion);
							updateIntent.putExtra(VERSIONDESC, updateInfos);
		            		mContext.startActivity(updateIntent);
						}
					}
					
				}
		
		
	}
	
	/**
	 * 检测客户端外网版本
	 * @param checkType 检测类型:0，后台检测，1，用户检测
	 * @param appName 检测包名
	 */
	public void checkForUpdate(int checkType, int appName , final Handler handler){
		  String currVersion = Utility.getVerName(mContext);
		  
		  QueryClientVersionParameters client = new QueryClientVersionParameters();
		  client.setVersion("V002");
		  client.setAppName(appName);
		  client.setCurrVersion(currVersion);
		  client.setUserCode("");
		  client.setUserName("");
		  IDFMsisAgent.getInstance().queryClientVersion(client,
				  new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean baseBean) {
						ClientVersionJson result = (ClientVersionJson) baseBean;
						// A non-null version, even an empty one, signals the handler with
						// UPDATE_TAG (8); the caller handles the rest.
						if (result != null && result.getClientVersion()!= null)
							handler.sendEmptyMessage(UPDATE_TAG);
					}
				});
	 }

	
    /**
     * Expects downLoadUrl to be set already by analysisClientVersion; without a mounted external
     * storage it only shows a toast.
     */
    public void checkUpdateFile(String version, String updateName, int appName){
    	
    	if(!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			IDFToast.makeTextShort(mContext, "没有检测到SDCard,无法更新!");
			return;
		}
    	 // For example, "Imok_Client_Phone" plus "2.1.0" gives "Imok_Client_Phone2.1.0.apk"; this
    	 // is both the download name and the name looked up under the upgrade directory.
    	 String fileName =updateName + version + ".apk";
    	 updatename = fileName;
    	 // Existence is checked on the file behind the last download's URI, but the version is
    	 // read from fileName in the upgrade directory.
    	 File file = getDownloadUpgradeFile();
    	 if(file !=null && file.exists())
    	 {
    		 
    		 if(getUninatllApkInfo(mContext,fileName)){
    			 
    			 String updateTips = mContext.getString(R.string.update_tips) ;
    			 updateConfirm(updateTips,fileName);	
    		 }	 
    		 else
    		 {
    			  // A file that is present but not newer than the installed app is removed before
    			  // downloading again.
    			  file.delete();
    			  downLoadfile(updatename,downLoadUrl); 
    			  isUpdate = true;
    		 }
    		 
    	 }
    	 else
    	 {
    		  downLoadfile(updatename,downLoadUrl); 	 
    		  isUpdate = true;
    		 
    	 }
    	
	 
	 }
    
    /**
	 * 安装APK对话框
	 */
	private void updateConfirm(String messageText, final String fileName) {
		// The dialog can't be cancelled and offers only the install button.
		new AlertDialog.Builder(mContext)
				.setTitle(mContext.getString(R.string.update))
				.setCancelable(false)
				.setMessage(messageText)

				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
					    // The new-task flag lets the installer start from a non-Activity context.
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/com.galtedex.ott.phone/upgrade", fileName)),
					                                     "application/vnd.android.package-archive");
					    mContext.startActivity(intent);
						
					}
				}
				).show();
	}
	
  
	/****
	 * 弹出 升级提示dialog 
	 * @param version
	 * @param messageText
	 * @param updateName
	 * @param appName
	 */
	 private void createUpdateDialog(final String version,String messageText, final String updateName, final int appName) {
		 new AlertDialog.Builder(mContext)
		.setTitle(mContext.getString(R.string.update))
		.setMessage(messageText)

		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			
				// Cancelling does nothing, so the background prompt can appear again on the next
				// check.
				checkUpdateFile(version,updateName,appName);
			}
		}
		).setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,
					int which){
			}
			}).show();
	}
	 

	 
	 /**
	  * 判断下载文件是否是需要安装的apk
	  */
	public boolean getUninatllApkInfo(Context context, String updatename){   
	    // Returns true only when the archive parses and its versionName is strictly newer than the
	    // installed one; any exception leaves it false.
	    boolean result = false;   
	    try{
	        PackageManager pm = context.getPackageManager();
	        PackageInfo info = pm.getPackageArchiveInfo(Environment.getExternalStorageDirectory()+"/com.galtedex.ott.phone/upgrade/"+updatename,PackageManager.GET_ACTIVITIES);

	        if(info != null){
	        	IDFLog.d(TAG, "apk 未出现异常");
	            String versionName = info.versionName;
	            String version = this.versionName;   
	            
	            if(compareVersion(version, versionName) < 0){
	                result = true;
	            }
	        }
	     } catch(Exception e){
	    	 
	     }

	    IDFLog.e(TAG, " apk 出现异常");
	    return result;
	}  

	/**
	 * Splits both strings on dots, drops non-digits from each part, and treats missing or empty
	 * parts as 0. For example, "1.2.10" against "1.2.9" compares 10 with 9 and returns 1, and
	 * "1.2" against "1.2.0" returns 0.
	 */
	private static int compareVersion(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i].replaceAll("\\D", "") : "";
			String y = i < b.length ? b[i].replaceAll("\\D", "") : "";
			long diff = (x.isEmpty() ? 0 : Long.parseLong(x)) - (y.isEmpty() ? 0 : Long.parseLong(y));
			if (diff != 0) return diff < 0 ? -1 : 1;
		}
		return 0;
	}
	 
	 
	 
    /**
    * 进度显示
    * @param numInt1 分子
    * @param numInt2 分母
    * @return 百分比字符串
    */
	public String numToBFB(int numInt1,int numInt2){
      	float numFloat1 = numInt1;
      	float numFloat2 = numInt2;
		// For example, 45 of 200 gives 22.5, which is truncated to "22" and formatted as "(22%)".
		float result = numFloat1/numFloat2*100;
		String bfb = String.valueOf((int) result);
		
		if(bfb.length() > 3){
			bfb = bfb.substring(0, 2);
		}
		return "(" +bfb + "%)";
	}
	
	/****
	 * 判断是否处于升级当中
	 * @return
	 */
    private Boolean isUpgradeDownloading(){
    	long downloadId = PreferencesUtils.getLongPreferences(mContext,"downloadId");
    	// Only STATUS_RUNNING counts as in progress, so a pending or paused download does not
    	// block a new prompt.
    	int status = DownloadManagerUtil.getInstance(mContext).getStatusById(downloadId);
    	if (status == DownloadManager.STATUS_RUNNING){
    		return true;
    	}else{
    		return false;
    	}
    }
    
	/**
	 * 启动下载任务
	 * @param downloadFileName 保存文件的名称
	 * @param downloadURL 下载路径
	 */
	public void downLoadfile(String downloadFileName ,String downloadURL){
		// The force flag is stored before the download starts because the receiver reads it from
		// preferences when the download finishes.
		PreferencesUtils.putIntPreferences(mContext,"isForceUpgrade",isForceUpgrade);
		long downloadId = DownloadManagerUtil.getInstance(mContext).addDownloadTask(mContext,downloadURL,EXTERNAL_DIR,downloadFileName);
    	// The saved id is what isUpgradeDownloading and UpgradeDownloadReceiver use to recognise
    	// this download.
    	PreferencesUtils.putLongPreferences(mContext,"downloadId",downloadId);
	}
	
    public File getDownloadUpgradeFile(){
    	Uri uri = DownloadManagerUtil.getInstance(mContext).getUpgradeDownloadUri(mContext);
    	File file = null;
    	// The result is null when DownloadManagerUtil has no URI for the upgrade.
    	if(uri!=null){
    		file = new File(uri.getPath());
    	}
    	return file;
    }
    
    /****
     * 安装apk
     * @param mContext
     * @param mHandler
     */
	public void installAPK(Context mContext, Handler mHandler) {
		File file = getDownloadUpgradeFile();
		
		if (mContext == null || file == null || !file.exists()) {
			// Message 16 tells the handler there is no file to install.
			mHandler.obtainMessage(16).sendToTarget();
			return;
		}
		
		// A file whose name contains "patch" is treated as a diff, not as an APK.
		if (!file.getName().contains("patch")) {
			install(mContext, file, mHandler);
		} else {
			String newVersionName =  PreferencesUtils.getStringPreferences(mContext, "newVersionName");
			int newVersionCode = PreferencesUtils.getIntPreferences(mContext, "versionCode");
			
			String dir = file.getParent() + File.separator;
			// For example, version "2.1.0" with code 21 becomes "imok_2.1.0.21.apk" in the patch
			// file's directory.
			String oldAPKPath = dir + generateAPKName(Utility.getVerName(mContext), Utility.getVerCode(mContext));
			String newAPKPath = dir + generateAPKName(newVersionName, newVersionCode);
			// The installed app is copied out first because the patch is applied to that copy to
			// produce the new APK.
			PatchUtils.backupApplication(mContext.getPackageName(), oldAPKPath);
			int ret = PatchUtils.patch(oldAPKPath, newAPKPath, file.getPath());
			if (ret == 0) {
				install(mContext, new File(newAPKPath), mHandler);
			} else {
				// Message 18 reports a non-zero patch result, and nothing is installed.
				mHandler.obtainMessage(18).sendToTarget();
			}
		}
		
	}
	
	 public void install(Context context, File file, Handler mHandler){
	    	PreferencesUtils.getLongPreferences(context,"fileSize");
	    		Intent intent = new Intent(Intent.ACTION_VIEW);  
	    		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		context.startActivity(intent);
	    }
	 
	 public  void createForceUpgradeDialog(final Context mContext,final Activity activity){
	    	AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setTitle(R.string.notice_title);
			ScrollView scrollView = new ScrollView(mContext);
			scrollView.setVerticalScrollBarEnabled(true);
			TextView textView = new TextView(mContext);
			scrollView.addView(textView);
			textView.setTextSize(14);
			textView.setText(R.string.notice_isForceUpgrade);
			dialog.setView(scrollView);
            dialog.setPositiveButton(R.string.choice_confirm_install, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				// Installation runs on a new thread, and the given activity is then finished; the
				// receiver passes null here.
				new Thread(new IntallAPKRunnable(mContext)).start();
				if(activity != null){
					activity.finish();
				}
				}
			});
            // With no cancel, the only way out is the install button.
            dialog.setCancelable(false);
            dialog.show();
	    }
	 
	 public static String generateAPKName(String newVersionName, int newVersionCode){
			return "imok_" + generateVersionName(newVersionName, newVersionCode) + ".apk";
		}

		public static String generateVersionName(String versionName, int versionCode){
			return versionName + "." + versionCode;
		}
	
	public void showCheckUpgradeTips(Context mContext,int tipId,boolean isNeedShowTips){
    	// The toast appears only when isNeedShowTips is true.
    	if(isNeedShowTips){
    		Resources resources = mContext.getResources();
    		String checkUpgradeFail = resources.getString(tipId);
    		IDFToast.makeTextShort(mContext, checkUpgradeFail);
    	}
    }
}
