package com.galtedex.dvbott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtedex.Screens;
import com.galtedex.dvbott.fragment.RecommendPageActivity;
import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.dto.UserInfo;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Stubs;

/**
 * The start (README "Start"): the stand-ins run, the phone launches SplashActivity under
 * MyApplication, the stored user is logged in and the main screen shows its first tab, the
 * recommendations. Prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Before MyApplication starts, so that its first requests find the back-end. */
	@BeforeClass
	public static void standIns() {
		Stubs.startAll();
	}

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@Test
	public void startsLogsTheStoredUserInAndShowsTheMainTabs() {
		UserInfo user = AppStart.storedUser();

		MainActivity main = AppStart.start();

		assertTrue(Session.getInstance().isLogined());
		assertEquals(user.getUserCode(), Session.getInstance().getUserCode());
		RecommendPageActivity recommend = (RecommendPageActivity) AppStart.currentTab(main);
		Screens.until(() -> AppStart.texts(recommend.getWindow().getDecorView()).size() > 3);
		List<String> texts = AppStart.texts(main.getWindow().getDecorView());
		texts.addAll(AppStart.texts(recommend.getWindow().getDecorView()));
		System.out.println("Main screen: " + texts);
	}
}
