package com.galtedex.dvbott.vod.activity;

import android.app.Activity;
import android.content.Intent;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.dto.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper for the VOD screens: a user logged in as the app logs a stored user in at its start
 * (IDFManager.loginWithUserNameAndCode), and screens opened from an intent that are closed again
 * after the test (the player and the detail pages stay on the app's event bus until destroyed).
 */
public final class VodScreens {
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	public static UserInfo loggedIn() {
		UserInfo user = AppStart.storedUser();
		Activity screen = open(Activity.class, new Intent());
		IDFManager.loginWithUserNameAndCode(screen, null, user.getUserName(), user.getUserCode());
		Screens.until(() -> Session.getInstance().isLogined());
		// the login ends with the extranet rights, which it toasts
		Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("在外网有"));
		return user;
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Closes the screens that open() opened, newest first. */
	public static void closeAll() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
		opened.clear();
	}
}
