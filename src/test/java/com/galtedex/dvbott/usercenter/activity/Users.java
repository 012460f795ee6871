package com.galtedex.dvbott.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.tianwei.requestparameters.MobileRegisterParams;
import com.galtedex.transport.tianwei.requestparameters.SendValidCodeParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StubHttpServer;
import stubs.Stubs;
import stubs.UserCenterStub;

/**
 * Test helper for the user-centre screens: the stand-ins, users registered with the stand-in's
 * code, logging in through the login screen, and following a screen's intent to the activity
 * that the manifest gives it.
 */
final class Users {
	private static int next;

	/** Starts the stand-ins and points the app's server addresses at them. */
	static void start() {
		Stubs.startAll();
		IDFServiceAgentConfig config = IDFServiceAgentConfig.getInstance();
		config.setUserCenterServerAddr(StubHttpServer.get().baseUrl());
		config.setMsisServerAddr(StubHttpServer.get().baseUrl());
	}

	/** A new mobile number, not used by another test of this run. */
	static String newPhone() {
		return "137" + String.format("%08d", ++next);
	}

	/** Registers a new mobile user (no card) with the code that the stand-in sent. */
	static String register(String password) {
		String phone = newPhone();
		SendValidCodeParams code = new SendValidCodeParams();
		code.setMobile(phone);
		code.setCodeType("0");
		RequestWaiter sent = new RequestWaiter();
		IDFUserCenterAgent.getInstance().sendValidCode(code, sent);
		assertEquals(0, sent.<BaseJsonBean>json().getRet());
		RequestWaiter registered = new RequestWaiter();
		IDFUserCenterAgent.getInstance().mobileRegister(
				new MobileRegisterParams(phone, password, UserCenterStub.lastTextTo(phone), null), registered);
		assertEquals(0, registered.<BaseJsonBean>json().getRet());
		return phone;
	}

	/** Logs in through the login screen and waits until the session holds the user. */
	static void logIn(String name, String password) {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.account_number_input, name);
		type(login, R.id.password_number_input, password);
		login.findViewById(R.id.login_button).performClick();
		Screens.until(() -> Session.getInstance().isLogined() && name.equals(Session.getInstance().getUserName()));
		// the login goes on to ask for the network's rights
		Screens.settle();
	}

	/** Registers a new user and logs in; returns the user name. */
	static String loggedIn() {
		String phone = register("secret1");
		logIn(phone, "secret1");
		return phone;
	}

	/** Clears the session as leaving the account does. */
	static void logOut() {
		Session session = Session.getInstance();
		session.setLogined(false);
		session.setUserInfo(new UserInfo());
		session.setUserCode(null);
		session.setUserName(null);
	}

	/** Starts the activity that the manifest maps the intent to, with that intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(info.activityInfo.name), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Follows the next activity that the screen started. */
	static <T extends Activity> T next(Activity from) {
		return follow(shadowOf(from).getNextStartedActivity());
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
