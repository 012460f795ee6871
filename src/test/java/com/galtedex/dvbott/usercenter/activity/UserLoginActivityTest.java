/*
 * Drives the login screen against the user-centre stub. Each test starts the stubs, clears the
 * session, registers a fresh mobile user through Users, then types into the screen and clicks.
 * Success is read from the shared Session singleton and from whether the activity finishes. The
 * password test follows the forgot-password button to the get-back screen and then logs in with
 * the value the stub texted.
 */
package com.galtedex.dvbott.usercenter.activity;

import static com.galtedex.dvbott.usercenter.activity.Users.text;
import static com.galtedex.dvbott.usercenter.activity.Users.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtedex.Screens;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.UserCenterStub;

/**
 * Logging in and getting back a password, against the user-centre stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	@Before
	public void setUp() {
		// Logging out right after start keeps a session left by an earlier test from making the
		// logged-in asserts pass on their own.
		Users.start();
		Users.logOut();
	}

	private UserLoginActivity login(String name, String password) {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.account_number_input, name);
		type(login, R.id.password_number_input, password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	@Test
	public void logsIn() {
		String phone = Users.register("secret1");
		UserLoginActivity login = login(phone, "secret1");
		// The login answers asynchronously, so the test waits for the screen to close before it
		// reads the session.
		Screens.until(login::isFinishing);
		assertTrue(Session.getInstance().isLogined());
		assertEquals(phone, Session.getInstance().getUserName());
	}

	@Test
	public void wrongPasswordRefused() {
		String phone = Users.register("secret1");
		UserLoginActivity login = login(phone, "secret9");
		String refused = login.getString(R.string.login_error_tips12);
		// A refused login keeps the screen open and shows the refusal text in login_tips_text.
		// Waiting for that text is how the test knows the answer has arrived.
		Screens.until(() -> refused.equals(text(login, R.id.login_tips_text)));
		assertFalse(Session.getInstance().isLogined());
		assertFalse(login.isFinishing());
	}

	@Test
	public void getsBackPasswordByPhone() {
		String phone = Users.register("secret1");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.account_number_input, phone);
		login.findViewById(R.id.forgotPassword).performClick();
		// The account typed on the login screen must be carried over into the get-back screen's
		// phone field.
		UserGetBackPassActivity back = Users.next(login);
		assertEquals(phone, text(back, R.id.getback_by_phone_layout_et_input_phonenum));
		back.findViewById(R.id.getback_by_phone_layout_commit).performClick();
		Screens.until(back::isFinishing);
		// The texted value is used as the new password. logIn returns only once the session holds
		// this phone, so the call itself is the assertion.
		Users.logIn(phone, UserCenterStub.lastTextTo(phone));
	}
}
