/*
 * A task meant for a background thread. run passes the context and a main-thread Handler to
 * UpdateUtils.installAPK, which sends messages to that Handler.
 */
package com.galtedex.dvbott.appupgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;

/**
 * 在后台线程安装下载好的升级包；找不到升级包(16)或合并补丁失败(18)时在主线程提示升级失败
 */
public class IntallAPKRunnable implements Runnable {

	private final Context mContext;
	private final Handler mHandler;

	public IntallAPKRunnable(final Context context) {
		mContext = context;
		// The handler is bound to the main looper, so the toast appears on the UI thread whatever
		// thread sends the message. It ignores msg.what, so every message shows the same text.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				IDFToast.makeTextShort(context, R.string.upgrade_error);
			}
		};
	}

	@Override
	public void run() {
		UpdateUtils.getInstance(mContext).installAPK(mContext, mHandler);
	}
}
