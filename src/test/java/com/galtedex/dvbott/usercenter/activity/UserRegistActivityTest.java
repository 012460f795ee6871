/*
 * Walks the registration flows from the login screen's register button through to a registered
 * account, with the user-centre stub supplying texted codes and card data. The regist helper picks
 * mobile or e-mail mode from the name, fills the form and commits. Each test then follows the
 * started activities one by one with Users.next. Results are checked in the session, in the latest
 * toast, or by logging in directly through IDFUserCenterAgent.
 */
package com.galtedex.dvbott.usercenter.activity;

import static com.galtedex.dvbott.usercenter.activity.Users.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.galtedex.Screens;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.user.LoginJson;
import com.galtedex.transport.requestparameters.LoginParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.UserCenterStub;

/**
 * Registering by mobile number (with the code the stand-in sends) and by e-mail (with a card),
 * reached from the login screen, and checking a Topway card.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRegistActivityTest {

	@Before
	public void setUp() {
		Users.start();
		Users.logOut();
	}

	/** The registration screen as the login screen opens it. */
	private UserRegistActivity regist(String name, String password) {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.regist_btn).performClick();
		UserRegistActivity regist = Users.next(login);
		// Any non-digit character, such as the @ of an address, switches the screen to e-mail
		// registration before typing. An all-digit name stays in the mode the screen opens with.
		if (!name.matches("\\d+")) {
			regist.findViewById(R.id.regist_by_email).performClick();
		}
		type(regist, R.id.regist_input_layout_phone_or_email, name);
		type(regist, R.id.regist_input_layout_password, password);
		regist.findViewById(R.id.regist_commit).performClick();
		return regist;
	}

	@Test
	public void registersByMobileWithTheCardOfThatPhone() {
		String phone = "13600000004";
		UserRegistActivity regist = regist(phone, "secret1");
		// For this phone the stub has a card on record, so the screen offers to bind it in a
		// dialog. The dialog's message formats the card number into regist_bind_card_auto, and
		// accepting it leads on to the code check.
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog found = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(regist.getString(R.string.regist_bind_card_auto, "8000000000000004"), shadowOf(found).getMessage());
		found.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.until(() -> shadowOf(regist).peekNextStartedActivity() != null);
		UserMobileValideActivity valid = Users.next(regist);
		// The code is texted asynchronously, so the test waits until the stub holds one for this
		// phone before typing it.
		Screens.until(() -> UserCenterStub.lastTextTo(phone) != null);
		type(valid, R.id.mobile_invalid_input_code, UserCenterStub.lastTextTo(phone));
		valid.findViewById(R.id.mobile_invalid_regist_commit).performClick();
		// The session's user name changing to the phone marks that registration and login are
		// done. The bound device number then shows the accepted card.
		Screens.until(() -> phone.equals(Session.getInstance().getUserName()));
		assertEquals("8000000000000004", Session.getInstance().getUserInfo().getBindDeviceNo());
	}

	@Test
	public void registersByEmailWithACard() {
		UserRegistActivity regist = regist("viewer1@example.com", "secret1");
		// E-mail registration goes straight to the card screen, with no code step.
		Screens.until(() -> shadowOf(regist).peekNextStartedActivity() != null);
		UserValideTopwayCardActivity card = Users.next(regist);
		type(card, R.id.regist_input_topway_cardno, "8000000000000005");
		type(card, R.id.regist_input_topway_cardpass, "555555");
		card.findViewById(R.id.regist_input_topway_commit).performClick();
		Screens.until(card::isFinishing);
		// 注册成功 means registration succeeded. The direct login below then confirms that the card
		// was bound to the new account.
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		LoginParameters login = new LoginParameters();
		login.setUserName("viewer1@example.com");
		login.setPasswd("secret1");
		RequestWaiter answer = new RequestWaiter();
		IDFUserCenterAgent.getInstance().login(login, answer);
		assertEquals("8000000000000005", answer.<LoginJson>json().getUser().getBindDeviceNo());
	}

	@Test
	public void checksATopwayCard() {
		String phone = Users.newPhone();
		// These extras are what the card screen expects from the registration screen, so it can be
		// started on its own with a number no other test uses.
		Intent intent = new Intent().putExtra("phoneNum", phone).putExtra("password", "secret1");
		UserValideTopwayCardActivity card = Robolectric.buildActivity(UserValideTopwayCardActivity.class, intent).setup().get();
		type(card, R.id.regist_input_topway_cardno, "8000000000000002");
		type(card, R.id.regist_input_topway_cardpass, "999999");
		card.findViewById(R.id.regist_input_topway_commit).performClick();
		String refused = card.getString(R.string.login_error_tips11, 1, 4);
		// The first card password is refused with a toast, and the screen stays open so a second
		// try can be made.
		Screens.until(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		type(card, R.id.regist_input_topway_cardpass, "222222");
		card.findViewById(R.id.regist_input_topway_commit).performClick();
		Screens.until(card::isFinishing);
		// An accepted card moves on to the mobile validation screen and passes the card number
		// along as cardNo.
		Intent next = shadowOf(card).getNextStartedActivity();
		assertEquals(card.getString(R.string.activity_usermobilevalide), next.getAction());
		assertEquals("8000000000000002", next.getStringExtra("cardNo"));
	}
}
