package com.galtedex.transport.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast提示, context为空时不提示
 */
public class IDFToast {

	public static void makeTextShort(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void makeTextShort(Context context, int resId) {
		if (context != null) {
			show(context, context.getText(resId), Toast.LENGTH_SHORT);
		}
	}

	public static void makeTextLong(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	public static void makeTextLong(Context context, int resId) {
		if (context != null) {
			show(context, context.getText(resId), Toast.LENGTH_LONG);
		}
	}

	private static void show(final Context context, final CharSequence text, final int duration) {
		if (context != null && text != null) {
			// Callers toast from worker threads too (the network disk's FTP services); a toast
			// is shown on the main thread.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(context, text, duration).show();
					}
				});
				return;
			}
			Toast.makeText(context, text, duration).show();
		}
	}
}
