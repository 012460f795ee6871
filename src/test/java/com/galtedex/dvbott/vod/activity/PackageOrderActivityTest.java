/*
 * Drives the VOD order screen under Robolectric against the back-end that Stubs.startAll starts.
 * One test reaches the screen through the player's order button. The others open it directly from
 * an intent built by orderScreen and read its labels through text. Every screen goes through
 * VodScreens.open so that tearDown can destroy it. The ordering tests log in first, then wait for
 * the unpaid toast, and one of them asks the user center whether the order granted anything.
 */
package com.galtedex.dvbott.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.auth.AuthInfoJson;
import com.galtedex.transport.requestparameters.AuthParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class PackageOrderActivityTest {

	/**
	 * Runs before each test, so the first requests the screens make find a server that answers.
	 */
	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@After
	public void tearDown() {
		// Destroys every screen this test opened through VodScreens.open, so none of them carries
		// over into the next test.
		VodScreens.closeAll();
	}

	/** The player's order button opens the order of the asset's product; ordering it stays unpaid and says so. */
	@Test
	public void orderingAPackageStaysUnpaid() {
		UserInfo user = VodScreens.loggedIn();
		// Type 0 opens a single asset, while VodPlayerGroupActivityTest opens a series with type
		// 1.
		VodPlayerGroupActivity group = VodScreens.open(VodPlayerGroupActivity.class, VodPlayerGroupActivityTest.assetIntent("A002", "海上追击", 0));
		// The order button is clicked only once the introduction has loaded, which means the
		// asset's details have arrived.
		Screens.until(() -> ((TextView) group.findViewById(R.id.pro_intro)).getText().length() > 0);
		group.findViewById(R.id.order_btn).performClick();
		// Robolectric only records the activity that the button started, so the recorded intent is
		// replayed here into a real screen.
		PackageOrderActivity order = VodScreens.open(PackageOrderActivity.class, shadowOf(group).getNextStartedActivity());
		assertEquals("包年 10.0元", ((TextView) order.findViewById(R.id.pricetag_for_year)).getText().toString());
		assertEquals("海上追击", ((TextView) order.findViewById(R.id.back_title_text)).getText().toString());

		order.findViewById(R.id.order_year).performClick();
		// The order is sent asynchronously, so the test polls for the toast instead of asserting
		// right after the click.
		Screens.until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		// An unpaid order leaves the order screen open.
		assertFalse(order.isFinishing());

		RequestWaiter auth = new RequestWaiter();
		// Asks the user center directly whether the user may use A002 under PRD-MOVIE; the flag
		// "N" shows that the failed order granted nothing.
		IDFUserCenterAgent.getInstance().auth(new AuthParameters(user.getUserCode(), "A002", "PRD-MOVIE", 1), auth);
		assertEquals("N", auth.<AuthInfoJson>json().getAuthFlag());
	}

	private static PackageOrderActivity orderScreen(Intent intent) {
		// Sets the action from the app's resources, so the screen is named the way the app names
		// it; the extras alone decide what it shows.
		intent.setAction(RuntimeEnvironment.getApplication().getString(R.string.activity_packageorder));
		return VodScreens.open(PackageOrderActivity.class, intent);
	}

	/**
	 * Reads the text of the TextView with this id on the given order screen.
	 */
	private static String text(PackageOrderActivity order, int id) {
		return ((TextView) order.findViewById(id)).getText().toString();
	}

	/** A policy price wins over the plain one, a missing price shows 0; only an episode order offers the single item. */
	@Test
	public void showsTheOffersItsCallerSends() {
		// The intent sends both a policy price "30" and a plain price "50.0": the year label shows
		// "30", unformatted.
		PackageOrderActivity episode = orderScreen(new Intent().putExtra("isPakage", true)
				.putExtra("packagePolicyPrice", "30").putExtra("packagePrice", "50.0").putExtra("singlePrice", "5.0"));
		assertEquals("包年 30元", text(episode, R.id.pricetag_for_year));
		assertEquals("包月 5.0元", text(episode, R.id.pricetag_for_month));
		assertEquals(View.VISIBLE, episode.findViewById(R.id.order_month_layout).getVisibility());

		// With no package price sent, the year label falls back to "0", and without isPakage the
		// month row is gone.
		PackageOrderActivity single = orderScreen(new Intent().putExtra("singlePrice", "5.0"));
		assertEquals("包年 0元", text(single, R.id.pricetag_for_year));
		assertEquals(View.GONE, single.findViewById(R.id.order_month_layout).getVisibility());
	}

	/** An episode order also orders the single item; ordering it stays unpaid and says so. */
	@Test
	public void orderingTheSingleItemStaysUnpaid() {
		VodScreens.loggedIn();
		PackageOrderActivity episode = orderScreen(new Intent().putExtra("isPakage", true).putExtra("singlePrice", "3.0")
				.putExtra("singleProductCode", "PRD-A001").putExtra("singleResourceCode", "A001"));
		// On an episode order the month button orders the single item named by singleProductCode
		// and singleResourceCode.
		episode.findViewById(R.id.order_month).performClick();
		Screens.until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(episode.isFinishing());
	}
}
