/*
 * Checks the main screen's tabs on a phone with no stored user. Switching to discover shows that
 * tab's entries and, once the looper runs, a session of a user of type "1". Switching back brings
 * the recommend page.
 */
package com.galtedex.dvbott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galtedex.Screens;
import com.galtedex.dvbott.fragment.RecommendPageActivity;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	/** Without a stored user, a tab switch signs the phone in as a virtual user. */
	@Test
	public void switchesBetweenRecommendAndDiscoverTabs() {
		// An empty stored name and a dropped session make this a first start with no user to log
		// in.
		MySharePerfance.getInstance(RuntimeEnvironment.getApplication()).putValue("_userName", "");
		Session.getInstance().setLogined(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_main))).setup().get();

		main.findViewById(R.id.main_tab_discover).performClick();
		// The discover tab's tag is "4".
		assertEquals("4", main.getTabHost().getCurrentTabTag());
		DiscoverActivity discover = (DiscoverActivity) AppStart.currentTab(main);
		// texts lists visible texts in layout order, so the first four are the title and the
		// entries as laid out.
		assertEquals("[发现, 网盘, 遥控, 本地媒体]", AppStart.texts(discover.getWindow().getDecorView()).subList(0, 4).toString());
		// The virtual login answers through the main looper, so it is run until the session
		// reports a login.
		Screens.until(() -> Session.getInstance().isLogined());
		assertEquals("1", Session.getInstance().getUserInfo().getUserType());

		main.findViewById(R.id.main_tab_recommend).performClick();
		assertTrue(AppStart.currentTab(main) instanceof RecommendPageActivity);
	}
}
