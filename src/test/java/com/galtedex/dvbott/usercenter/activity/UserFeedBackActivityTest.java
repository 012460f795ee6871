package com.galtedex.dvbott.usercenter.activity;

import static com.galtedex.dvbott.usercenter.activity.Users.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sending feedback through both feedback forms to the MSIS stand-in.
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
		Screens.until(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendsFeedbackOfAType() {
		UserFeedBackTopwayActivity feedback = Robolectric.buildActivity(UserFeedBackTopwayActivity.class).setup().get();
		GridView types = feedback.findViewById(R.id.feedback_feedtype);
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 0);
		type(feedback, R.id.feedback_input_issu_et, "希望多些纪录片");
		type(feedback, R.id.feed_input_email, "viewer@example.com");
		feedback.findViewById(R.id.feed_commit).performClick();
		Screens.until(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
	}
}
