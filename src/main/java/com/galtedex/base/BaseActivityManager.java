/*
 * Keeps one process-wide list of activities, created lazily by getScreenManager. Every method
 * locks the same instance. A walk with getSize and getItem takes the lock once per call, so the
 * list can change between two calls.
 */
package com.galtedex.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的页面栈(单例)：BaseActivity创建时入栈、返回时出栈，退出应用时逐个关闭
 */
public class BaseActivityManager {
	private static BaseActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private BaseActivityManager() {
	}

	public static synchronized BaseActivityManager getScreenManager() {
		if (instance == null) {
			instance = new BaseActivityManager();
		}
		return instance;
	}

	public synchronized void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void popActivity(Activity activity) {
		// Removes only the first matching entry, so an activity pushed twice stays in the list
		// once.
		activities.remove(activity);
	}

	public synchronized int getSize() {
		return activities.size();
	}

	public synchronized Activity getItem(int index) {
		return activities.get(index);
	}

	public synchronized void clear() {
		activities.clear();
	}
}
