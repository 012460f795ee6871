package com.galtedex.dvbott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galtedex.Screens;
import com.galtedex.dvbott.fragment.RecommendPageActivity;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.UserInfo;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.StubHttpServer;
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

	/** Later tests get a bus of their own: the walk's screens stay open (the remote among them) and would answer their device changes. */
	@After
	public void tearDown() {
		MyApplication.eventBus = new EventBus();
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

	/** A launch image answer that comes after the splash has timed out opens no second main screen. */
	@Test
	public void aLateLaunchImageOpensTheMainScreenOnce() throws Exception {
		AppStart.storedUser();
		StubHttpServer server = StubHttpServer.get();
		StubHttpServer.Route homePage = server.route("msis/getHomePageContent");
		CountDownLatch late = new CountDownLatch(1);
		server.route("msis/getHomePageContent", p -> {
			late.await();
			return homePage.answer(p);
		});
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
			assertEquals(splash.getString(R.string.activity_main), shadowOf(splash).getNextStartedActivity().getAction());
			late.countDown();
			Screens.settle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			late.countDown();
			server.route("msis/getHomePageContent", homePage);
		}
	}

	/**
	 * The whole app: each main tab, each screen that a tab's buttons, menus and first list entries
	 * open, and the screens that those open in turn. Prints each screen with what it shows.
	 */
	@Test
	public void opensEachScreenOfTheTabsAndTheirMenus() {
		// the players play whatever the stand-ins' play URLs give, as an hour of media
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		AppStart.storedUser();
		MainActivity main = AppStart.start();
		Set<String> screens = new LinkedHashSet<String>();
		for (int tab : new int[] { R.id.main_tab_recommend, R.id.main_tab_channel, R.id.main_tab_person,
				R.id.main_tab_discover, R.id.main_tab_screen }) {
			main.findViewById(tab).performClick();
			walk(AppStart.currentTab(main), 3, screens);
		}
		assertTrue(screens.toString(), screens.size() > 20);
	}

	private static void walk(Activity screen, int depth, Set<String> screens) {
		idle();
		if (!screens.add(screen.getClass().getSimpleName())) {
			return;
		}
		List<String> texts = AppStart.texts(screen.getWindow().getDecorView());
		System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + texts.subList(0, Math.min(8, texts.size())));
		if (depth == 0) {
			return;
		}
		List<View> clickables = new ArrayList<View>();
		clickables(screen.getWindow().getDecorView(), clickables);
		for (View view : clickables) {
			if (view instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view;
				list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), list.getItemIdAtPosition(0));
			} else {
				view.performClick();
			}
			idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null) {
				dialog.dismiss();
			}
			for (Intent next; (next = shadowOf(screen.getApplication()).getNextStartedActivity()) != null;) {
				Activity opened = AppStart.open(screen, next);
				if (opened != null) {
					walk(opened, depth - 1, screens);
					opened.finish();
				}
			}
		}
	}

	private static void clickables(View view, List<View> clickables) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getChildCount() > 0
				&& ((AdapterView<?>) view).getOnItemClickListener() != null) {
			clickables.add(view);
		} else if (view.hasOnClickListeners()) {
			clickables.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clickables(((ViewGroup) view).getChildAt(i), clickables);
			}
		}
	}

	private static void idle() {
		for (int i = 0; i < 10; i++) {
			AppStart.idle();
		}
	}
}
