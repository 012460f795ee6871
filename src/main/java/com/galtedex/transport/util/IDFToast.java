/*
 * Shows short or long Android toasts from text or a string resource, routing the calls through
 * show, which does nothing when the context or the text is null.
 */
package com.galtedex.transport.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示, context为空时不提示
 */
public class IDFToast {

	public static void makeTextShort(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void makeTextShort(Context context, int resId) {
		// The context is checked here because context.getText would throw on a null context before
		// show could test it.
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

	private static void show(Context context, CharSequence text, int duration) {
		if (context != null && text != null) {
			Toast.makeText(context, text, duration).show();
		}
	}
}
