package com.galtedex.transport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;

/**
 * Test helper: a listener that keeps what the request gave, and waits for it by running the
 * main looper, where IDFAsyncTask delivers its result.
 */
public class RequestWaiter extends RequestListener {
	public BaseJsonBean result;
	public IDFError error;
	private volatile boolean done;

	@Override
	public void onComplete(BaseJsonBean baseJsonBean) {
		result = baseJsonBean;
		done = true;
	}

	@Override
	public void onError(IDFError error) {
		this.error = error;
		done = true;
	}

	/** Runs the main looper until the answer came, for at most ten seconds. */
	public RequestWaiter await() {
		long end = System.currentTimeMillis() + 10000;
		while (!done && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		if (!done) {
			throw new AssertionError("no answer within ten seconds");
		}
		return this;
	}

	/** The answer, cast to the type the test expects; fails when the request gave an error. */
	@SuppressWarnings("unchecked")
	public <T extends BaseJsonBean> T json() {
		await();
		if (error != null) {
			throw new AssertionError("request failed: " + error.getRet() + " " + error.getRetInfo());
		}
		return (T) result;
	}
}
