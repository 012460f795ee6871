package com.galtedex.dvbott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Stubs;

/**
 * The Topway build's start (README "Start"): as StartTest, but the phone is the Topway build
 * (package com.galtedex.ott.activity). The splash goes on to SMainActivity, whose tabs come in
 * the Topway order: recommendations, live, VOD, discover, the user centre. Prints each tab.
 */
@RunWith(TopwayTestRunner.class)
public class TopwayStartTest {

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
	public void startsTheTopwayMainScreenWithItsTabs() {
		AppStart.storedUser();
		MainActivity main = AppStart.start();
		assertEquals(PackageType.TOPWAY, MyApplication.packageType);
		assertTrue(main instanceof SMainActivity);
		List<String> tabs = new ArrayList<String>();
		for (int tab : new int[] { R.id.main_tab_recommend, R.id.main_tab_channel, R.id.main_tab_person,
				R.id.main_tab_discover, R.id.main_tab_screen }) {
			main.findViewById(tab).performClick();
			Activity screen = AppStart.currentTab(main);
			AppStart.idle();
			tabs.add(screen.getClass().getSimpleName());
			System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + AppStart.texts(screen.getWindow().getDecorView()));
		}
		assertEquals("[SRecommendPageActivity, LiveWatchFragment, SVodMoviesActivity, DiscoverActivity, SUserCenterActivity]",
				tabs.toString());
	}
}
