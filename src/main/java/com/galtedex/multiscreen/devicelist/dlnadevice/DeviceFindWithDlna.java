/*
 * Starts DLNA discovery through the ContentManager singleton on a background thread. When that
 * manager reports an event of type 3 or 4, it passes the device list held by DlnaManager's media
 * controller on to DeviceManager. The mDestroyed flag starts true and marks the stopped state: the
 * scan runs only while it is true, and cleanAway runs only while it is false. Both are
 * synchronized on this instance, so a start and a teardown never interleave.
 */
package com.galtedex.multiscreen.devicelist.dlnadevice;

import android.content.Context;

import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.dlna.ContentManager;
import com.galtedex.multiscreen.dlna.DlnaManager;

import org.cybergarage.upnp.DeviceList;

public class DeviceFindWithDlna {

	private static final String TAG = DeviceFindWithDlna.class.getName();	
	/**
	 * True means stopped; it is set false only after the control point has been started.
	 */
	private boolean mDestroyed = true;
	private ContentManagerListener mContentManagerListener;
	private ContentManager mContentManager;
	private Context mContext;

	public DeviceFindWithDlna(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * start search dlna device
	 */
	public void startDLNA() {
		// Returns at once; each call spawns a thread, but the mDestroyed guard turns repeat calls
		// into no-ops.
		new Thread(new Runnable() {
			@Override
			public void run() {
				startScanDLNADevice();
			}
		}).start();
	}

	/**
	 * scan dlna device
	 */
	private synchronized void startScanDLNADevice() {
		if (mDestroyed) {
			if (mContentManager == null) {
				mContentManager = ContentManager.getInstance();
			}
			if (mContentManagerListener == null) {
				mContentManagerListener = new ContentManagerListener();
			}
			// Context and listener are attached before storage watching and the control point
			// start, so the first events already reach ContentManagerListener.
			mContentManager.setContext(mContext);
			mContentManager.setListener(mContentManagerListener);
			mContentManager.startWatchingExternalStorage();
			mContentManager.startControlPoint();
			mDestroyed = false;
		}
	}
	/**
	 * stop scan
	 */
	public synchronized void cleanAway(){
		String functionName = "cleanAway";
		if(!mDestroyed){
			// Set first, so a second cleanAway while destroy runs does nothing.
			mDestroyed = true;
			DeviceLog.showLog(TAG, functionName, "dlna destory qian size:"+DlnaManager.getInstance().getMediaController().getDeviceList().size());
			final ContentManager contentManager = ContentManager.getInstance();
			contentManager.destory();
			DeviceLog.showLog(TAG, functionName, "dlna destory hou size:"+DlnaManager.getInstance().getMediaController().getDeviceList().size());
		}
	}
	/**
	 * Class Name:ContentManagerListener<br>
	 * Description:there are dlna device change!<br>
	 */
	private class ContentManagerListener implements ContentManager.Listener
	{
		@Override
		public void onContentChangeEvent(int type, String url) {
			// Any other event type is ignored.
			if(type == 4 || type == 3){
				final DeviceList dl = DlnaManager.getInstance().getMediaController().getDeviceList();
				DeviceManager.newInstance().setDlnaList(dl);
			}
		}
	}
}
