package com.galtedex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helper for screens: runs the main looper, where answers of the stand-ins arrive, until a
 * condition holds.
 */
public class Screens {

	/** Runs the main looper until the condition holds; fails after thirty seconds (a loaded machine is slow). */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within thirty seconds");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the app's requests have ended (no AsyncTask works or hands on its
	 * answer, twice in a row), so that no answer reaches a later test, whose application may not
	 * exist yet when its setup runs the looper.
	 */
	public static void settle() {
		until(() -> !running("android.os.AsyncTask"));
		until(() -> !running("android.os.AsyncTask"));
	}

	/** Whether a thread runs code of the named class or of a class nested in it. */
	public static boolean running(String className) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(className)) {
					return true;
				}
			}
		}
		return false;
	}
}
