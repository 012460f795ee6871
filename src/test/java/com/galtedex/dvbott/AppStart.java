package com.galtedex.dvbott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.user.LoginJson;
import com.galtedex.transport.requestparameters.LoginParameters;
import com.galtedex.transport.tianwei.requestparameters.MobileRegisterParams;
import com.galtedex.transport.tianwei.requestparameters.SendValidCodeParams;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.UserCenterStub;

/**
 * Test helper: the phone's start as the launcher makes it, under MyApplication (the application
 * of every Robolectric test). Call stubs.Stubs.startAll() in @Before first.
 */
public class AppStart {

	private static int users;

	/**
	 * Registers a phone user on the user centre stand-in and keeps it as the login screen does
	 * (MySharePerfance "_userName" and "_userCode"), so that the next start logs it in; until
	 * then the phone is logged out (the session of an earlier test is dropped).
	 */
	public static UserInfo storedUser() {
		String phone = "138" + String.format("%08d", ++users);
		SendValidCodeParams code = new SendValidCodeParams();
		code.setMobile(phone);
		code.setCodeType("0");
		IDFUserCenterAgent agent = IDFUserCenterAgent.getInstance();
		RequestWaiter sent = new RequestWaiter();
		agent.sendValidCode(code, sent);
		assertEquals(0, sent.json().getRet());
		RequestWaiter registered = new RequestWaiter();
		agent.mobileRegister(new MobileRegisterParams(phone, "secret", UserCenterStub.lastTextTo(phone), ""), registered);
		assertEquals(0, registered.json().getRet());
		LoginParameters login = new LoginParameters();
		login.setUserName(phone);
		login.setPasswd("secret");
		RequestWaiter loggedIn = new RequestWaiter();
		agent.login(login, loggedIn);
		UserInfo user = loggedIn.<LoginJson>json().getUser();
		MySharePerfance prefs = MySharePerfance.getInstance(RuntimeEnvironment.getApplication());
		prefs.putValue("_userName", user.getUserName());
		prefs.putValue("_userCode", user.getUserCode());
		Session.getInstance().setLogined(false);
		return user;
	}

	/**
	 * Launches SplashActivity and waits out its launch image: it then starts the main screen,
	 * which this builds from the intent the splash sent (the build's manifest names its class).
	 */
	public static MainActivity start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(splash.getString(com.galtedex.ott.phone.R.string.activity_main), next.getAction());
		MainActivity main = (MainActivity) open(splash, next);
		// The main screen asks for a newer client and offers it, and the login asks for more; all awaited.
		Screens.settle();
		return main;
	}

	/**
	 * The activity of the main screen's current tab. Robolectric's TabHost keeps the tabs' intents
	 * but hosts no activity, so this starts the one that the current tab's intent names, as the
	 * tab host would.
	 */
	public static Activity currentTab(MainActivity main) {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Activity tab = open(main, intent);
		assertNotNull("no screen for " + intent, tab);
		return tab;
	}

	/** Builds and starts the app's screen that an intent names; null when no screen of the app takes it. */
	public static Activity open(Activity from, Intent intent) {
		ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
		if (info == null || !info.activityInfo.packageName.equals(from.getPackageName())) {
			return null;
		}
		try {
			Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no screen for " + intent, e);
		}
	}

	/** The texts that a screen shows: each visible TextView with text, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Runs the main looper a tenth of a second on, giving the stand-ins' threads a moment. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
