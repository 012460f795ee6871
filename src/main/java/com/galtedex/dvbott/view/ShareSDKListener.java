/*
 * Turns share results into short toasts. Success and error each post a toast to a main-looper
 * handler and show it with the application context; a cancel shows nothing.
 */
package com.galtedex.dvbott.view;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;

import java.util.HashMap;

/**
 * 分享结果提示。ShareSDK在自己的线程回调，提示交给主线程显示。
 */
public class ShareSDKListener implements PlatformActionListener {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		toast(R.string.share_success);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		toast(R.string.share_fail);
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	private void toast(final int resId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// MyApplication.mContext is read when the runnable runs on the main thread, not
				// when the result arrives.
				IDFToast.makeTextShort(MyApplication.mContext, resId);
			}
		});
	}
}
