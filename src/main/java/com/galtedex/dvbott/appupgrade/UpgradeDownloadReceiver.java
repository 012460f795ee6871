/*
 * Reacts to DownloadManager broadcasts for the upgrade download recorded in preferences. It
 * matches the broadcast to the saved download id, then acts on the download status. On a
 * successful completion it shows the force-upgrade dialog or starts installation, depending on the
 * saved force flag. A failed download shows a toast, and a notification click on a finished
 * download starts installation.
 */
package com.galtedex.dvbott.appupgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtedex.dvbott.util.PreferencesUtils;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

/**
 * 监听升级包是否下载完成
 */
public class UpgradeDownloadReceiver extends BroadcastReceiver{
	private static final String TAG = UpgradeDownloadReceiver.class.getName();
	
    @Override
	public void onReceive(Context context, Intent intent) {
    	long downloadId = PreferencesUtils.getLongPreferences(context,"downloadId");
    	int isForceUpgrade = PreferencesUtils.getIntPreferences(context,"isForceUpgrade");
    	
    	// This stays -1 when the extra is missing, so it matches no saved id unless the click
    	// handling below sets it.
    	long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    	if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
    		long[] clickedIds = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
    		if (clickedIds != null) {
    			// Click broadcasts can carry several ids, and only the saved upgrade id is taken
    			// from them.
    			for (long clickedId : clickedIds) {
    				if (clickedId == downloadId) {
    					completeDownloadId = clickedId;
    					break;
    				}
    			}
    		}
    	}
    	String action = intent.getAction();
    	IDFLog.d(TAG,"receiver broadcast: " + action);
    	
        // Broadcasts for other downloads are ignored.
        if (completeDownloadId == downloadId){
        	int downloadStatus = DownloadManagerUtil.getInstance(context).getStatusById(downloadId);
        	if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
        		if(downloadStatus == DownloadManager.STATUS_SUCCESSFUL){
    	        		// A forced upgrade asks the user first through a dialog; otherwise
    	        		// installation starts right away.
    	        		if(1 == isForceUpgrade)
    	        		{
    	        			UpdateUtils.getInstance(context).createForceUpgradeDialog(context,null);
    	        		}else{
    	        			new Thread(new IntallAPKRunnable(context)).start();
    	        		}
        		}else if(downloadStatus == DownloadManager.STATUS_FAILED){
        			noticeUpdateFaild(context);
        		}
        	}else if(action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
        		// Clicking the notification installs only when the download has already succeeded.
        		if(downloadStatus == DownloadManager.STATUS_SUCCESSFUL){
    	        		new Thread(new IntallAPKRunnable(context)).start();
        		}
        	}
        }
	}
    
    /**
     * 提示升级失败
     * @param mContext
     */
    public void noticeUpdateFaild(Context mContext){
		IDFToast.makeTextShort(mContext, R.string.upgrade_error);
	}
}
