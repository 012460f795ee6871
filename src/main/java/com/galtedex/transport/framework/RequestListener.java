package com.galtedex.transport.framework;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;

/**
 * 请求结果回调, 在主线程调用
 */
public class RequestListener {

	/**
	 * Called on the main thread before the request starts.
	 */
	public void onStart() {
	}

	/**
	 * Called with the parsed answer; listeners override it (some call super first).
	 */
	public void onComplete(BaseJsonBean baseJsonBean) {
	}

	/**
	 * The default only logs the error; listeners that show it override this.
	 */
	public void onError(IDFError error) {
		IDFLog.e("RequestListener", "请求出错: " + (error == null ? null : error.getRet() + " " + error.getRetInfo()));
	}
}
