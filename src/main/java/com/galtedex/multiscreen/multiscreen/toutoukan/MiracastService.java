/*
 * Picks one Wi-Fi display AIDL interface by checking system properties, broadcom before marvell,
 * and binds the service that answers to that interface name. Binding starts in the constructor,
 * and both service getters stay null until onServiceConnected and return to null on disconnect.
 * setmHandler should be called right after construction, because a connection that arrives first
 * posts no status check. unbindAIDLService releases the binding and does nothing when binding
 * never happened or has already been released.
 */
package com.galtedex.multiscreen.multiscreen.toutoukan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import com.bvc.wfd.IWfdService;
import com.elberen.wfd.IWfdManagerService;
import com.galtedex.multiscreen.multiscreen.util.PropertyUtil;
import com.galtedex.util.log.IDFLog;

/**
 * 绑定手机的Wi-Fi display服务(AIDL)：有broadcom属性的手机绑IWfdManagerService，有marvell
 * 属性的绑IWfdService：按服务的接口名(action)找到提供它的服务再绑定。连上后向handler发MIRACAST_CHECK_STATUS，
 * 由ToutoukanActivity检查投屏状态。
 */
public class MiracastService {

	private static final String TAG = "MiracastService";

	private final Context mContext;
	private Handler mHandler;
	private IWfdManagerService mWfdManagerService;
	private IWfdService mWfdService;
	private ServiceConnection mConnection;

	public MiracastService(Context context) {
		mContext = context;
		String action = null;
		// A phone with both properties is treated as broadcom.
		if (PropertyUtil.isExistProp("broadcom")) {
			action = IWfdManagerService.class.getName();
		} else if (PropertyUtil.isExistProp("marvell")) {
			action = IWfdService.class.getName();
		}
		// With neither property, mConnection stays null, so unbindAIDLService later does nothing.
		if (action == null) {
			return;
		}
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Both fields wrap the same binder, so once connected both getters are non-null
				// whichever interface was bound.
				mWfdManagerService = IWfdManagerService.Stub.asInterface(service);
				mWfdService = IWfdService.Stub.asInterface(service);
				IDFLog.d(TAG, "connected: " + name);
				if (mHandler != null) {
					// Lets the activity check the mirroring state as soon as calls to the service
					// can be made.
					mHandler.sendEmptyMessage(ToutoukanActivity.MIRACAST_CHECK_STATUS);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mWfdManagerService = null;
				mWfdService = null;
			}
		};
		Intent intent = new Intent(action);
		// Resolving the action first turns the implicit intent into an explicit component, which
		// bindService requires on newer Android releases.
		ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
		if (service == null) {
			IDFLog.e(TAG, "no Wi-Fi display service: " + action);
			mConnection = null;
			return;
		}
		intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
		// When bindService returns false nothing will connect, so the connection is dropped and no
		// unbind happens later.
		if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
			IDFLog.e(TAG, "no Wi-Fi display service: " + action);
			mConnection = null;
		}
	}

	public void setmHandler(Handler handler) {
		mHandler = handler;
	}

	public IWfdManagerService getWfdManagerService() {
		return mWfdManagerService;
	}

	public IWfdService getWfdService() {
		return mWfdService;
	}

	public void unbindAIDLService() {
		if (mConnection != null) {
			// Cleared after unbinding so a second call does not unbind again, which would throw
			// IllegalArgumentException.
			mContext.unbindService(mConnection);
			mConnection = null;
		}
	}
}
