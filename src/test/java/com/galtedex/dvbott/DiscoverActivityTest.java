/*
 * Checks where the discover tab's entries lead. A stored user reaches the network disk with their
 * code and name in the intent. A guest, or a phone logged out, is sent to the login screen
 * instead, while local media opens in any case.
 */
package com.galtedex.dvbott;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class DiscoverActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	/** From the start, the discover tab opens the network disk of the user logged in. */
	@Test
	public void opensTheNetworkDiskOfTheUser() {
		// The user must be stored before start so that the start logs it in.
		UserInfo user = AppStart.storedUser();
		MainActivity main = AppStart.start();
		main.findViewById(R.id.main_tab_discover).performClick();
		DiscoverActivity discover = (DiscoverActivity) AppStart.currentTab(main);

		discover.findViewById(R.id.netdisk_layout).performClick();
		Intent next = shadowOf(discover).getNextStartedActivity();
		assertEquals(discover.getString(R.string.activity_netdisk_center), next.getAction());
		// The disk screen gets the logged-in user's code and name as the extras "userCode" and
		// "userName".
		assertEquals(user.getUserCode(), next.getStringExtra("userCode"));
		assertEquals(user.getUserName(), next.getStringExtra("userName"));
	}

	/** Network disk, chat and remote control want a registered user; local media wants none. */
	@Test
	public void sendsGuestsToTheLoginScreenButLocalMedia() {
		UserInfo guest = new UserInfo();
		// A user of type "1" is what this test treats as a guest.
		guest.setUserType("1");
		Session.getInstance().setUserInfo(guest);
		// The session counts as logged in, so the redirects below come from the user type, not
		// from a missing login.
		Session.getInstance().setLogined(true);
		DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class,
				new Intent("com.galtedex.ott.phone.action.DISCOVER")).setup().get();
		String login = discover.getString(R.string.activity_userlogin);
		for (int id : new int[] {R.id.netdisk_layout, R.id.wechat_layout, R.id.remote_control_layout}) {
			discover.findViewById(id).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass checks only its
			// own click.
			assertEquals(login, shadowOf(discover).getNextStartedActivity().getAction());
		}
		// Logged out, the network disk still leads to login.
		Session.getInstance().setLogined(false);
		discover.findViewById(R.id.netdisk_layout).performClick();
		assertEquals(login, shadowOf(discover).getNextStartedActivity().getAction());
		// Local media opens its own screen even with no login.
		discover.findViewById(R.id.local_media_layout).performClick();
		assertEquals(discover.getString(R.string.activity_localmedia), shadowOf(discover).getNextStartedActivity().getAction());
	}
}
