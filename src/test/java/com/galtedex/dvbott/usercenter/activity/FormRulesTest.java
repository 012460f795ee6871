/*
 * Each user-centre form runs as a Robolectric activity, and the tests check what it refuses and
 * the message it gives. press types into the fields, clicks the form's button and returns the
 * newest toast. It resets ShadowToast first, so a click that shows no toast gives null. Each test
 * builds its forms with Robolectric.buildActivity, passing the intent extras the form reads, and
 * runs its cases one after another on the same activity. Fields typed by one press keep their text
 * into the next press unless they are typed again, and several cases depend on that.
 */
package com.galtedex.dvbott.usercenter.activity;

import static com.galtedex.dvbott.usercenter.activity.Users.text;
import static com.galtedex.dvbott.usercenter.activity.Users.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The input checks of the user-centre forms: what each form refuses before it sends anything,
 * and the message it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

	/**
	 * Users.start runs before every test; each test builds its forms only after that.
	 */
	@Before
	public void setUp() {
		Users.start();
	}

	/** Fills the fields (id, text pairs), presses the button and gives the toast it showed. */
	private static String press(Activity form, int button, Object... fields) {
		// fields alternate a view id (Integer) and its text (String), so the loop steps by 2; an
		// odd count would fail at fields[i + 1], and a pair in the wrong order would fail the
		// casts.
		for (int i = 0; i < fields.length; i += 2) {
			type(form, (Integer) fields[i], (String) fields[i + 1]);
		}
		// Without this reset, a click that shows no toast would return a toast left over from an
		// earlier press or test.
		ShadowToast.reset();
		form.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginAndRegistration() {
		// The login form reports its faults in login_tips_text rather than as a toast, so the
		// result of press is ignored here and the tip view is read instead.
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		int name = R.id.account_number_input, password = R.id.password_number_input, tips = R.id.login_tips_text;
		press(login, R.id.login_button, name, "", password, "");
		assertEquals(login.getString(R.string.code_and_name_cannot_empty), text(login, tips));
		// With both fields filled, the five-character password "12345" still gets the
		// six_num_tips2 message.
		press(login, R.id.login_button, name, "13700000000", password, "12345");
		assertEquals(login.getString(R.string.six_num_tips2), text(login, tips));

		UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
		int account = R.id.regist_input_layout_phone_or_email, secret = R.id.regist_input_layout_password;
		// The registration form reports by toast, so the result of press is compared directly;
		// "1234" in the next case is too short to be a phone number.
		assertEquals(regist.getString(R.string.please_input_empty_phone_number), press(regist, R.id.regist_commit, account, "", secret, "secret1"));
		assertEquals(regist.getString(R.string.please_input_right_phone_number), press(regist, R.id.regist_commit, account, "1234", secret, "secret1"));
		// a password fault wins over a phone fault
		assertEquals(regist.getString(R.string.please_input_empty_pwd), press(regist, R.id.regist_commit, account, "", secret, ""));
		// An 11-digit phone passes, which leaves the five-character password as the only fault.
		assertEquals(regist.getString(R.string.input_password_size_error), press(regist, R.id.regist_commit, account, "13700000000", secret, "12345"));
		// Switches the form to e-mail registration, so the same account field is then checked as
		// an e-mail address.
		regist.findViewById(R.id.regist_by_email).performClick();
		assertEquals(regist.getString(R.string.please_input_right_email_address), press(regist, R.id.regist_commit, account, "viewer@", secret, "secret1"));
		((CheckBox) regist.findViewById(R.id.detail_hasRead)).setChecked(false);
		// Only the account is typed here; the password field still holds "secret1" from the
		// previous press, so the unticked agreement box is the only fault left.
		assertEquals(regist.getString(R.string.please_agree_portol_first), press(regist, R.id.regist_commit, account, "viewer@example.com"));

		// The code screen is given the phoneNum and password extras that the registration step
		// would pass on; its empty-code message is a literal rather than a string resource.
		Intent sent = new Intent().putExtra("phoneNum", "13700000000").putExtra("password", "secret1");
		UserMobileValideActivity code = Robolectric.buildActivity(UserMobileValideActivity.class, sent).setup().get();
		assertEquals("验证码不能为空", press(code, R.id.mobile_invalid_regist_commit, R.id.mobile_invalid_input_code, ""));
	}

	@Test
	public void passwordChange() {
		Intent intent = new Intent().putExtra("oldpassword", "13700000000");
		UserChangePasswordActivity form = Robolectric.buildActivity(UserChangePasswordActivity.class, intent).setup().get();
		int old = R.id.old_password_number_input, fresh = R.id.new_password_number_input, again = R.id.confirm_password_number_input;
		assertEquals(form.getString(R.string.old_password_caonot_null), press(form, R.id.submit_button, old, "", fresh, "secret2", again, "secret2"));
		assertEquals(form.getString(R.string.new_password_cannot_null), press(form, R.id.submit_button, old, "secret1", fresh, "", again, ""));
		// The same text for the old and the new password trips the same-as-old rule, even though
		// the length and the confirmation are fine.
		assertEquals(form.getString(R.string.passwords_new_same_with_old), press(form, R.id.submit_button, old, "secret1", fresh, "secret1", again, "secret1"));
		// "12345" differs from the old password but has only five characters, so it gets the size
		// error.
		assertEquals(form.getString(R.string.input_password_size_error), press(form, R.id.submit_button, old, "secret1", fresh, "12345", again, "12345"));
		// A valid new password with an empty confirmation is refused before the two are compared;
		// the next case gives a non-empty confirmation that differs.
		assertEquals(form.getString(R.string.reinput_password_cannot_null), press(form, R.id.submit_button, old, "secret1", fresh, "secret2", again, ""));
		assertEquals(form.getString(R.string.passwords_not_the_same), press(form, R.id.submit_button, old, "secret1", fresh, "secret2", again, "secret3"));
		// None of the six refusals closes the form.
		assertFalse(form.isFinishing());
	}

	@Test
	public void feedback() {
		UserFeedBackActivity plain = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
		// A content with the phone "1234" is refused on the phone. With both fields empty, the
		// message is about the missing content.
		assertEquals(plain.getString(R.string.please_input_right_phone_number), press(plain, R.id.submit, R.id.feedback_content, "卡顿", R.id.feedback_phonenum, "1234"));
		assertEquals(plain.getString(R.string.please_input_feedback_content), press(plain, R.id.submit, R.id.feedback_content, "", R.id.feedback_phonenum, ""));

		// This form wants a feedback type first, so the first press, with content and a valid
		// phone, is refused only for the type.
		UserFeedBackTopwayActivity typed = Robolectric.buildActivity(UserFeedBackTopwayActivity.class).setup().get();
		int content = R.id.feedback_input_issu_et, phone = R.id.feed_input_phone, mail = R.id.feed_input_email;
		assertEquals(typed.getString(R.string.please_choose_feedback_type), press(typed, R.id.feed_commit, content, "卡顿", phone, "13912345678"));
		GridView types = typed.findViewById(R.id.feedback_feedtype);
		// Picks the grid item at position 2 through a view the adapter builds, so the later
		// presses get past the type check.
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 0);
		// A phone of one space and an empty mail count as no contact at all; the content is still
		// "卡顿" from the first press.
		assertEquals(typed.getString(R.string.please_input_right_phone_or_email), press(typed, R.id.feed_commit, phone, " ", mail, ""));
		// Only the phone is typed again; the mail stays empty from the press before, so the
		// message is the phone-number one.
		assertEquals(typed.getString(R.string.please_input_right_phone_number), press(typed, R.id.feed_commit, phone, "1234"));
		assertEquals(typed.getString(R.string.please_input_right_email_address), press(typed, R.id.feed_commit, phone, "", mail, "viewer@"));
		// Content of one space counts as empty once a valid mail is given and the phone is left
		// empty.
		assertEquals(typed.getString(R.string.please_input_feedback_content), press(typed, R.id.feed_commit, content, " ", mail, "viewer@example.com"));
	}

	@Test
	public void cardAndContacts() {
		Intent intent = new Intent().putExtra("phoneNum", "13700000000").putExtra("password", "secret1");
		// The card form is given the phoneNum and password extras that registration passes on, and
		// its messages are literals rather than resources.
		UserValideTopwayCardActivity card = Robolectric.buildActivity(UserValideTopwayCardActivity.class, intent).setup().get();
		int number = R.id.regist_input_topway_cardno, secret = R.id.regist_input_topway_cardpass, next = R.id.regist_input_topway_commit;
		// A card number of one space is treated as missing, as the content was on the feedback
		// form.
		assertEquals("请输入智能卡号", press(card, next, number, " ", secret, "222222"));
		assertEquals("请输入智能卡密码", press(card, next, number, "8000000000000002", secret, ""));
		// An 11-digit number is refused as a card number, while the 16-digit one in the cases
		// around it gets through to the password checks.
		assertEquals("请输入正确的智能卡号！", press(card, next, number, "80000000000", secret, "222222"));
		assertEquals("密码至少为6位！", press(card, next, number, "8000000000000002", secret, "22222"));

		// Both contact forms are opened with an empty current value in their extras.
		UserMobileChangeActivity mobile = Robolectric.buildActivity(UserMobileChangeActivity.class,
				new Intent().putExtra("usermobile", "")).setup().get();
		assertEquals(mobile.getString(R.string.please_input_right_phone_number), press(mobile, R.id.submit_button, R.id.user_mobile, "1234"));
		UserChangeMailActivity mail = Robolectric.buildActivity(UserChangeMailActivity.class,
				new Intent().putExtra("usermail", "")).setup().get();
		assertEquals(mail.getString(R.string.please_input_right_email_address), press(mail, R.id.submit_button, R.id.user_mail, "viewer@"));
		// an empty address or number is taken
		assertEquals(null, press(mail, R.id.submit_button, R.id.user_mail, ""));
		// The empty address was accepted without any toast (press gave null), and the form set
		// RESULT_OK as its result.
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(mail).getResultCode());
	}
}
