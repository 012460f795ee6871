/*
 * Sets up and checks this device's binding to a DRM server through the LibUDRM agent, using a
 * chain of AsyncTasks that report back through a static UDRMListener. Building an instance loads
 * the library and, when the shared static handle is still null, runs QuryDeviceBingDing to store
 * the local path and the environment. That environment is the session user name, the MD5 of the
 * password, the Wi-Fi MAC, the device name and the server URL. startCheckBind asks the agent for
 * the bind status. A bad status can lead to UnBindAllDRMDeviceBingDing and then
 * BindDeviceBingDing. The listener, the login flag and the library handle are static, so every
 * instance and task shares them.
 */
package com.galtedex.dvbott;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.dto.DeviceListEntity;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;
import com.unitend.udrm.util.LibUDRM;
import com.unitend.udrm.util.LibUDRMException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UDRMWatch {
	private Context activity;

	/**
	 * Shared by all instances and set by QuryDeviceBingDing; each task returns early when it is
	 * still null.
	 */
	public static LibUDRM mLibUDRM;

	/**
	 * Static, so a listener passed to any getInstance call is the one every later task notifies.
	 */
	private static UDRMListener mUDRMListener;
	private static UDRMWatch mUDRMWatch;
	/**
	 * Set by getInstance; ISDRMDeviceBingDing reads it to decide whether a failed status check
	 * leads to an unbind and rebind.
	 */
	private static boolean misLogin;

	// DRM服务器地址
	public static final String DRMURL = "udrm://203.0.113.10:443/udrmsysservice/services/UdrmSysWS.UdrmSysWSHttpSoap12Endpoint/";
	public static final String TAG = "UDRMWatch";

	/**
	 * Sent both when setting the environment and when binding, so the server sees the same name in
	 * both calls.
	 */
	private static final String deviceName = android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL + "_" + android.os.Build.DEVICE;

	private List<DeviceListEntity> mList = new ArrayList<DeviceListEntity>();
	private HashMap<String, Object> mItem = new HashMap<String, Object>();
	private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();

	private String username;
	private String password;
	/**
	 * When true, the status check and the environment setup skip all work in onPostExecute.
	 */
	private boolean bExit = false;
	/**
	 * Base folder for the agent's local data, which is kept under "/.UDRM" below it.
	 */
	private String sdPath = Environment.getExternalStorageDirectory().getPath();

	public UDRMListener getmUDRMListener() {
		return mUDRMListener;
	}

	public void setmUDRMListener(UDRMListener mUDRMListener) {
		UDRMWatch.mUDRMListener = mUDRMListener;
	}

	/**
	 * The environment task is started only when no library handle exists yet, so later instances
	 * reuse the first setup.
	 */
	private UDRMWatch(Context activity) {
		this.activity = activity;
		username = Session.getInstance().getUserName();
		password = Session.getInstance().getPassWord();

		LibUDRM.useIOMX(activity);
		if (mLibUDRM == null) {
			new QuryDeviceBingDing(true).execute();
		}
	}

	public void setbExit(boolean bExit) {
		this.bExit = bExit;
	}

	/**
	 * 判断是否绑定
	 * 
	 * @return
	 */
	public boolean isBindCurrentDevice() {
		// Scans the list and returns true on the first entry whose MAC equals getMacAddress(); an
		// empty list gives false.
		if (mList != null && mList.size() > 0) {
			for (DeviceListEntity device : mList) {
				if (device.getPchMACAddr().equals(getMacAddress())) {
					return true;
				} else {
					continue;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * 获取设备MAC地址
	 * 
	 * @return
	 */
	public String getMacAddress() {

		WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Colons are removed so the value matches the form compared against and sent to the agent,
		// e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
		return wifiInfo.getMacAddress().replace(":", "");
	}

	/**
	 * Nothing is cached: each call builds a new instance and may start environment setup. A null
	 * listener leaves the earlier static listener in place.
	 */
	public static UDRMWatch getInstance(Context activity, UDRMListener listenre, boolean isLogin) {
		mUDRMWatch = new UDRMWatch(activity);
		misLogin = isLogin;
		if (listenre != null) {
			mUDRMListener = listenre;
		}
		return mUDRMWatch;
	}

	/**
	 * 检测是否绑定
	 */
	public void startCheckBind() {
		// The outcome comes later through the listener, or through a toast when a bound device
		// fails a check outside login.
		new ISDRMDeviceBingDing().execute();
	}

	/**
	 * 检测错误信息
	 */
	public int getDebugError(com.unitend.udrm.util.LibUDRM mLibUDRM, Context mContext) {
		byte[] pchErrorMsgDebug = new byte[1024];
		// Slot 0 passes the buffer capacity to the agent, and slot 1 is read back as the length of
		// the message it wrote.
		int[] u32ErrorMsgDebugLength = new int[2];
		u32ErrorMsgDebugLength[0] = 1024;

		int errorNo = 0;
		// With no handle, errorNo stays 0 and slot 1 stays 0, so the message is empty and no toast
		// is shown.
		if (mLibUDRM != null) {
			errorNo = mLibUDRM.UDRMAgentGetDebugError(pchErrorMsgDebug, u32ErrorMsgDebugLength);
		}
		String errorMsg = new String(pchErrorMsgDebug, 0, u32ErrorMsgDebugLength[1]);
		IDFLog.e("DeviceBingDingError", "错误号: " + errorNo + "  错误信息: " + errorMsg);
		if (errorNo != 0) {
			// The code treats -68 as a network error and asks the user to retry; any other
			// non-zero code is shown as a bind failure with its number.
			if (-68 == errorNo) {
				Toast.makeText(mContext, "网络异常请重试！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "绑定设备失败:" + errorNo, Toast.LENGTH_SHORT).show();
				Log.i("DeviceBingDingError", "=====>>错误号: " + errorNo + "  错误信息: " + errorMsg);
			}
		}
		return errorNo;
	}

	/**
	 * 解绑所有设备
	 */
	private class UnBindAllDRMDeviceBingDing extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			if (mLibUDRM == null)
				return null;
			Log.e("UDRM_LIB_INFO", "username:" + username);
			// The password always goes to the agent as its MD5 hex string and never as plain text.
			return mLibUDRM.UDRMClientUnbindAllDevice(username, getMd5Value(password));
		}

		@Override
		protected void onPostExecute(Integer result) {
			IDFLog.e("解绑所有设备返回值:" + result);
			// Binding starts whatever the unbind result was, so the listener can get failed() here
			// and still get success() from the bind.
			new BindDeviceBingDing().execute();
			if (result != 0) {
				Log.e("UDRM_LIB_INFO", "UnBindAllDRMDeviceBingDing 失败");
				if (mUDRMListener != null)
					mUDRMListener.failed();
			}

		}

	}

	/**
	 * 绑定设备
	 */
	private class BindDeviceBingDing extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			if (mLibUDRM == null)
				return null;
			Log.i("绑定接口", username + " ," + getMacAddress() + " ," + deviceName);
			return mLibUDRM.UDRMAgentBindDevice(username, getMd5Value(password), getMacAddress(), deviceName);
		}

		@Override
		protected void onPostExecute(Integer result) {
			IDFLog.e("绑定设备返回值:" + result);
			// Zero means the bind succeeded, so the app-wide hasBind flag is set before success()
			// is called.
			if (result == 0) {
				IDFToast.makeTextShort(activity, "设备绑定成功");
				MyApplication.hasBind = true;

				if (mUDRMListener != null) {
					mUDRMListener.success();
				}

			} else {
				Log.e(TAG, "BindDeviceBingDing");
				// Shows the agent's debug error as a toast before the listener is told the bind
				// failed.
				getDebugError(mLibUDRM, activity);
				if (mUDRMListener != null)
					mUDRMListener.failed();
			}

		}

	}

	/**
	 * 检测设备与DRM服务器的绑定关系
	 */
	private class ISDRMDeviceBingDing extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {

			Log.i(TAG, "GetDRMDeviceBingDing:  username:" + username);
			if (mLibUDRM == null) {
				IDFToast.makeTextShort(activity, "mLibUDRM is null");
				return null;
			}

			return mLibUDRM.UDRMAgentCheckBindStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (!bExit) {
				Log.e("UDRM_LIB_INFO", "检测是否绑定返回值:" + result);
				// A zero status means the binding is already valid, so no unbind or bind is
				// needed.
				if (result == 0) {
					// 檢测成功,绑定状态正常
					MyApplication.hasBind = true;
					if (mUDRMListener != null) {
						mUDRMListener.success();
					}

				} else if (!misLogin && MyApplication.hasBind) {
					IDFToast.makeTextShort(activity, "检测绑定状态错误,错误码:" + result);
				} else {

					new UnBindAllDRMDeviceBingDing().execute();
				}

			}
		}

	}

	/**
	 * 与drm服务器端连接
	 */
	private class QuryDeviceBingDing extends AsyncTask<Void, Void, Integer> {
		private boolean isSetenvironmentVar = false;

		public QuryDeviceBingDing() {

		}

		public QuryDeviceBingDing(boolean isSetenvironmentVar) {
			this.isSetenvironmentVar = isSetenvironmentVar;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// If getInstance throws, the handle stays as it was and may be null, in which case
				// -100 is returned below.
				LibUDRM.useIOMX(false);

				mLibUDRM = LibUDRM.getInstance();
				// The local path is set before UDRMAgentSetEnv, which runs next on the same
				// handle.
				mLibUDRM.UDRMAgentDeviceLocalPath(sdPath + "/.UDRM");
			} catch (LibUDRMException e) {
				e.printStackTrace();
			}

			Log.e("UDRM_LIB_INFO", "UDRMAgentSetEnv");
			if (mLibUDRM == null) {
				// -100 is this class's own code for "library not available"; a non-zero result is
				// routed to getDebugError.
				return -100;
			}
			Log.e("UDRM_LIB_INFO", "username:" + username);
			return mLibUDRM.UDRMAgentSetEnv(username, getMd5Value(password), getMacAddress(), deviceName, DRMURL);

		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!bExit) {
				if (result == 0) {
					Log.i(TAG, "-----设置环境变量成功-----");
				} else {
					getDebugError(mLibUDRM, activity);
				}
			}
		}

	}

	/**
	 * Hashes the string's bytes in the platform default charset with MD5 and returns 32 lowercase
	 * hex characters, or "" when MD5 is not available.
	 */
	public static String getMd5Value(String sSecret) {

		String ret = "";
		try {
			MessageDigest bmd5 = MessageDigest.getInstance("MD5");
			bmd5.update(sSecret.getBytes());
			StringBuffer buf = new StringBuffer();
			byte[] array = bmd5.digest();
			for (int i = 0; i < array.length; i++) {
				int b = array[i];
				// Java bytes are signed, so -1 becomes 255 and is written as "ff".
				if (b < 0) {
					b += 256;
				}
				// Pads single-digit values so each byte takes two characters, e.g. 10 is written
				// as "0a".
				if (b < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(b));
			}
			ret = buf.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			ret = "";
		}

		return ret;
	}

	/**
	 * Callback for the bind flow; success() follows a valid status check or a completed bind, and
	 * failed() follows a failed unbind or bind.
	 */
	public interface UDRMListener {
		void success();

		void failed();
	}

}
