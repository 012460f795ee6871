/*
 * Under TopwayTestRunner, the tests open the user-centre page through the activity_usercenter
 * action string and use it as a UserCenterActivity. Users.follow opens the page, and Users.next
 * gives each screen a click starts. One test goes from the page to AccountBindActivity and then to
 * ChangeCardBindActivity, and submits a new card number. It then checks the card twice: in the
 * session's user info, and through a getUserByCard request asking the server which user owns that
 * card. The other test picks a feedback type on the typed feedback form, sends it, and waits for
 * the form to close.
 */
package com.galtedex.dvbott.usercenter.activity;

import static com.galtedex.dvbott.usercenter.activity.Users.text;
import static com.galtedex.dvbott.usercenter.activity.Users.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.TopwayTestRunner;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.requestparameters.GetUserByCardParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The Topway build's user centre page (SUserCenterActivity), opened by the user-centre action, and
 * what it opens there: the account binding screen, binding the account to another card, and the
 * Topway feedback form.
 */
@RunWith(TopwayTestRunner.class)
public class SUserCenterActivityTest {

	@Before
	public void setUp() {
		Users.start();
	}

	/** The page as the Topway main screen's user-centre tab opens it: by its action. */
	private static UserCenterActivity page() {
		return Users.follow(new Intent(MyApplication.getInstance().getString(R.string.activity_usercenter)));
	}

	@Test
	public void bindsTheAccountToAnotherCard() {
		// loggedIn returns the session's user name, which the bind screen should show in its
		// username field.
		String user = Users.loggedIn();
		UserCenterActivity page = page();
		page.findViewById(R.id.devices_choose_row).performClick();
		AccountBindActivity account = Users.next(page);
		assertEquals(user, text(account, R.id.account_bind_input_username));
		account.findViewById(R.id.account_bind_set_new_pass_commit).performClick();
		ChangeCardBindActivity change = Users.next(account);
		type(change, R.id.change_account_bind_input_card, "8000000000000006");
		change.findViewById(R.id.change_account_bind_submiit).performClick();
		// The submit completes asynchronously, so the bind is taken as done only once the form
		// closes; the session is read after that.
		Screens.until(change::isFinishing);
		assertEquals("8000000000000006", Session.getInstance().getUserInfo().getBindDeviceNo());
		GetUserByCardParameters byCard = new GetUserByCardParameters();
		byCard.setBindDeviceno("8000000000000006");
		// Asks the server who owns the card instead of trusting the session, so the check also
		// covers the binding stored on the server.
		RequestWaiter owner = new RequestWaiter();
		IDFUserCenterAgent.getInstance().getUserByCard(byCard, owner);
		assertEquals(user, owner.<UserInfoJson>json().getUser().getUserName());
	}

	@Test
	public void sendsFeedbackOfAType() {
		UserCenterActivity page = page();
		page.findViewById(R.id.user_feedback_row).performClick();
		UserFeedBackTopwayActivity feedback = Users.next(page);
		GridView types = feedback.findViewById(R.id.feedback_feedtype);
		// Picks the type at position 1; a send with no type chosen is refused.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 0);
		type(feedback, R.id.feedback_input_issu_et, "希望多些纪录片");
		// Only an e-mail is given and the phone is left empty; either one is enough for the
		// contact check.
		type(feedback, R.id.feed_input_email, "viewer@example.com");
		feedback.findViewById(R.id.feed_commit).performClick();
		Screens.until(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
	}
}
