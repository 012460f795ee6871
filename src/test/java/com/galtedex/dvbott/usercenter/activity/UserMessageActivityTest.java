/*
 * Exercises the logged-in user's data screen: setUp registers and logs in a fresh user, then
 * builds the screen. Each change test clicks a row, follows the started intent to its editor,
 * fills the editor and submits it, then passes the editor's result code and intent to the data
 * screen's shadow by hand. Each change is checked twice: in Session's user info, which the stub's
 * answer updates, and in the row's text on the data screen.
 */
package com.galtedex.dvbott.usercenter.activity;

import static com.galtedex.dvbott.usercenter.activity.Users.text;
import static com.galtedex.dvbott.usercenter.activity.Users.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/**
 * The logged-in user's data screen and the screens it opens to change the name, sex, signature,
 * e-mail, mobile number and password; the changes reach the user-centre stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {
	private String user;
	private UserMessageActivity info;
	/**
	 * The intent the data screen last started. It is kept so back() can pass it to receiveResult,
	 * which matches it to the startActivityForResult call that sent it.
	 */
	private Intent request;

	@Before
	public void setUp() {
		Users.start();
		user = Users.loggedIn();
		info = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
	}

	/** Opens the editor of a row; the editor's submit returns to this screen. */
	private <T extends Activity> T edit(int row) {
		info.findViewById(row).performClick();
		request = shadowOf(info).getNextStartedActivity();
		// The editor gets a copy of the intent, so the recorded request stays as the data screen
		// sent it.
		return Users.follow(new Intent(request));
	}

	/** Hands the editor's result back to the data screen, as closing the editor does. */
	private void back(Activity editor) {
		// Waiting for the editor to finish ensures its result code and result intent are set
		// before they are read.
		Screens.until(editor::isFinishing);
		shadowOf(info).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private void submit(Activity editor, int field, String value) {
		type(editor, field, value);
		editor.findViewById(R.id.submit_button).performClick();
		back(editor);
	}

	@Test
	public void showsTheUser() {
		assertEquals(user, text(info, R.id.user_name_textview));
		assertEquals(user, text(info, R.id.user_mobile_textview));
	}

	@Test
	public void changesName() {
		submit(edit(R.id.user_name_info), R.id.user_name, "小明");
		Screens.until(() -> "小明".equals(Session.getInstance().getUserInfo().getNickName()));
		assertEquals("小明", text(info, R.id.user_name_textview));
	}

	@Test
	public void changesSex() {
		UserSexChangeActivity sex = edit(R.id.user_sex_info);
		sex.findViewById(R.id.female_layout).performClick();
		// Here the choice is sent by leaving through back_btn rather than through a submit button.
		sex.findViewById(R.id.back_btn).performClick();
		back(sex);
		// The session is expected to hold 2 as the sex once female has been chosen.
		Screens.until(() -> Session.getInstance().getUserInfo().getSex() == 2);
		assertEquals(info.getString(R.string.user_gender_female), text(info, R.id.user_sex_textview));
	}

	@Test
	public void changesSignature() {
		submit(edit(R.id.user_sign_info), R.id.user_sign, "爱看电影");
		Screens.until(() -> "爱看电影".equals(Session.getInstance().getUserInfo().getSign()));
		assertEquals("爱看电影", text(info, R.id.user_sign_textview));
	}

	@Test
	public void changesEmail() {
		submit(edit(R.id.user_mail_info), R.id.user_mail, "xiaoming@example.com");
		Screens.until(() -> "xiaoming@example.com".equals(Session.getInstance().getUserInfo().getEmail()));
		assertEquals("xiaoming@example.com", text(info, R.id.user_mail_textview));
	}

	@Test
	public void changesMobile() {
		submit(edit(R.id.user_mobile_info), R.id.user_mobile, "13912345678");
		Screens.until(() -> "13912345678".equals(Session.getInstance().getUserInfo().getPhone()));
		assertEquals("13912345678", text(info, R.id.user_mobile_textview));
	}

	@Test
	public void changesPassword() {
		UserChangePasswordActivity change = edit(R.id.user_code_info);
		type(change, R.id.old_password_number_input, "secret1");
		type(change, R.id.new_password_number_input, "secret2");
		type(change, R.id.confirm_password_number_input, "secret2");
		change.findViewById(R.id.submit_button).performClick();
		// The change is proved by a direct login through the agent with the new password, and a
		// ret of 0 is what these tests treat as success. The old password typed above is the one
		// Users.loggedIn registered.
		Screens.until(change::isFinishing);
		LoginParameters login = new LoginParameters();
		login.setUserName(user);
		login.setPasswd("secret2");
		RequestWaiter answer = new RequestWaiter();
		IDFUserCenterAgent.getInstance().login(login, answer);
		assertEquals(0, answer.<LoginJson>json().getRet());
	}
}
