/*
 * Collects media-availability changes from three sources and passes them to registered listeners
 * as integer event codes. The sources are external storage mount broadcasts, entries created or
 * removed under the secondary disk directory, and UPnP devices appearing or leaving on the
 * network. All three routes end in notifyEvent, which calls every listener while holding the
 * list's lock. One shared instance is used, and setContext must be called before the storage
 * watching can start or stop. startControlPoint hooks into the media controller owned by
 * DlnaManager, and destory tears down the watchers, the listeners and that controller together.
 */
package com.galtedex.multiscreen.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.FileObserver;

import com.galtedex.util.log.IDFLog;

import java.io.File;
import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.ST;
import org.cybergarage.upnp.std.av.controller.MediaController;

public class ContentManager {

	/**
	 * Event codes passed as contentType. The param is a path for storage events, the device UDN
	 * for device removals, and an empty string for device additions and storage mounts.
	 */
	public interface Listener{
		int MEDIA_SERVER_REMOVE = 1;
		int MEDIA_SERVER_ADD = 2;
		int MEDIA_RENDERER_REMOVE = 3;
		int MEDIA_RENDERER_ADD = 4;
		
		void onContentChangeEvent(int contentType,String param);
	}
	
	private static final String TAG = ContentManager.class.getName();

	private static ContentManager instance;
	private ArrayList<Listener> listenerList; 
	
	private static final String MINOR_STORAGE_PATH = "/mnt/disk";

	private BroadcastReceiver mainStorageReceiver;
	private MinorDiskDirObserver minorDiskDirObserver;
	private Context context = null;
	/**
	 * Static flag shared by every instance. It guards start and stop, so the receiver and observer
	 * are set up at most once per start/stop pair.
	 */
	private static boolean WATCHING_STATE = false;

	
	private final static String DMSTYPE = "MediaServer";
    private final static String DMRTYPE = "MediaRenderer";

	
	
	private ContentManager(){
		IDFLog.d(TAG," contentmanager constract called");

		 
		listenerList = new ArrayList<Listener>();
	}
	
	public static synchronized ContentManager getInstance(){
		if(instance == null){
			instance = new ContentManager();
		}
		return instance;
	}
	
	
	public void setListener(Listener l){
		synchronized(listenerList){
			listenerList.add(l);
		}
	}
	
	public void removeListener(Listener l){
		synchronized(listenerList){
			listenerList.remove(l);
		}
	}
	
	
	public void notifyEvent(int contentType, String param){
		// Listeners run on the caller's thread while the lock is held, so setListener or
		// removeListener called from another thread waits until every listener has returned.
		synchronized(listenerList){
			for(int i = 0;i < listenerList.size();i++)
				listenerList.get(i).onContentChangeEvent(contentType, param);
				
		}
	}
	
	public void destory(){
		stopWatchingExternalStorage();
		synchronized(listenerList){
			listenerList.clear();
		}
		DlnaManager.getInstance().stopMediaController();
	}
	
	private final class MinorDiskDirObserver extends FileObserver {
		private static final int ADD_EVENTS = FileObserver.MOVED_TO | FileObserver.CREATE;
		private static final int REMOVE_EVENTS = FileObserver.MOVED_FROM | FileObserver.DELETE;
		
		public MinorDiskDirObserver(String path, int mask) {
			super(path, mask);
		}
		/**
		 * The path argument is the entry name relative to MINOR_STORAGE_PATH. Removal bits are
		 * tested first, so an event carrying both kinds reports a removal. For example, creating
		 * the entry usb1 sends MEDIA_SERVER_ADD with /mnt/disk/usb1.
		 */
		public void onEvent(int event, String path) {
			IDFLog.d(TAG,"path-->"+path);
			if ((event & REMOVE_EVENTS) != 0) {
				notifyEvent(Listener.MEDIA_SERVER_REMOVE, MINOR_STORAGE_PATH+File.separator+path);
			}else if ((event & ADD_EVENTS) != 0) {
				notifyEvent(Listener.MEDIA_SERVER_ADD, MINOR_STORAGE_PATH+File.separator+path);
			}
		}
	}

	private void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();
		// A mount reports an addition with an empty param. Any state other than mounted or
		// read-only mounted reports a removal, with the external storage directory path as param.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			notifyEvent(Listener.MEDIA_SERVER_ADD, "");
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// read-only mount: nothing is reported
		} else {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			notifyEvent(Listener.MEDIA_SERVER_REMOVE, path);
		}
	}

	public void setContext(Context context){
		this.context = context;
	}
	public void startWatchingExternalStorage() {
		if(context == null){
			IDFLog.e(TAG, "context is null,must set context first!");
		}else{
			if(!WATCHING_STATE){
				WATCHING_STATE = true;
				if (mainStorageReceiver == null) {
					mainStorageReceiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							IDFLog.i(TAG, "Storage: " + intent);
							updateExternalStorageState();
						}
					};
				}
				IntentFilter iFilter = new IntentFilter();
				iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
				iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
				iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
				// Media mount broadcasts carry a file: URI as their data, so without this scheme
				// the filter would not match them.
				iFilter.addDataScheme("file");
				context.registerReceiver(mainStorageReceiver, iFilter);
				minorDiskDirObserver = new MinorDiskDirObserver(MINOR_STORAGE_PATH, MinorDiskDirObserver.ADD_EVENTS | MinorDiskDirObserver.REMOVE_EVENTS);
				minorDiskDirObserver.startWatching();
			}
		}

	}

	public void stopWatchingExternalStorage() {
		if(context == null){
			IDFLog.e(TAG, "context is null,must set context first!");
		}else{
			if(WATCHING_STATE){
				WATCHING_STATE = false;
				context.unregisterReceiver(mainStorageReceiver);
				minorDiskDirObserver.stopWatching();
				// Cleared so that the next start builds a fresh receiver.
				mainStorageReceiver = null;
			}
		}
	}
	
	
    private class UpnpListener implements DeviceChangeListener{

		@Override
		public void deviceAdded(Device dev) {
	          IDFLog.i(TAG, "AddDeviceType-->"+dev.getDeviceType());
	          // Matching is by substring of the device type URN, so any version of MediaServer or
	          // MediaRenderer matches. A device whose type contains neither is ignored.
	          if(dev.getDeviceType().contains(DMSTYPE)){
	        	  notifyEvent(Listener.MEDIA_SERVER_ADD, "");
	          }else if (dev.getDeviceType().contains(DMRTYPE)) {
				notifyEvent(Listener.MEDIA_RENDERER_ADD, "");
			}
		}

		@Override
		public void deviceRemoved(Device dev) {
	          IDFLog.d(TAG, "RemoveDeviceType-->"+dev.getDeviceType());
	          if(dev.getDeviceType().contains(DMSTYPE)){
	        	  notifyEvent(Listener.MEDIA_SERVER_REMOVE, dev.getUDN());
	          }else if (dev.getDeviceType().contains(DMRTYPE)) {
				notifyEvent(Listener.MEDIA_RENDERER_REMOVE, dev.getUDN());
	          }
		}
    }

	public void startControlPoint(){
		MediaController mediaController = DlnaManager.getInstance().getMediaController();
		UpnpListener upnplistener = new UpnpListener();

		// Each call adds a new UpnpListener to the controller before starting it searching for
		// root devices.
		mediaController.addDeviceChangeListener(upnplistener);
		mediaController.start(ST.ROOT_DEVICE,0);      
	}
	
	
	
	
	public boolean GetWatchingState(){
		return WATCHING_STATE;
	}

}
