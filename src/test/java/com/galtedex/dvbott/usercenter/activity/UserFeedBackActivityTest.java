/*
 * The feedback row on the user-centre page, opened by its action string, leads to
 * UserFeedBackActivity. The test fills in content and an 11-digit phone and submits. The send is
 * asynchronous, so the test waits for the form to close before expecting send_success as the
 * newest toast.
 */
package com.galtedex.dvbott.usercenter.activity;

import static com.galtedex.dvbott.usercenter.activity.Users.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sending feedback through the phone build's feedback form to the MSIS stand-in (the Topway
 * build's form: SUserCenterActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UserFeedBackActivityTest {

	@Before
	public void setUp() {
		Users.start();
	}

	@Test
	public void sendsFeedbackFromTheUserCentre() {
		UserCenterActivity page = Users.follow(new Intent(MyApplication.getInstance().getString(R.string.activity_usercenter)));
		page.findViewById(R.id.user_feedback_row).performClick();
		UserFeedBackActivity feedback = Users.next(page);
		type(feedback, R.id.feedback_content, "播放时有卡顿");
		type(feedback, R.id.feedback_phonenum, "13912345678");
		feedback.findViewById(R.id.submit).performClick();
		// The form closing marks the end of the send, so the toast is checked only after it.
		Screens.until(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
	}
}
