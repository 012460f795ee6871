package com.galtedex.dvbott.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.auth.AuthInfoJson;
import com.galtedex.transport.requestparameters.AuthParameters;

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

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	/** The player's order button sends the asset's product; ordering it stays unpaid and says so. */
	@Test
	public void orderingAPackageStaysUnpaid() {
		UserInfo user = AppStart.storedUser();
		Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_packageorder));
		intent.putExtra("isPakage", false);
		intent.putExtra("packagePrice", "10.0");
		intent.putExtra("packageProductCode", "PRD-MOVIE");
		intent.putExtra("packageResourceCode", "A002");
		intent.putExtra("titleName", "海上追击");
		PackageOrderActivity order = Robolectric.buildActivity(PackageOrderActivity.class, intent).setup().get();
		IDFManager.loginWithUserNameAndCode(order, null, user.getUserName(), user.getUserCode());
		Screens.until(() -> Session.getInstance().isLogined());
		assertEquals("包年 10.0元", ((TextView) order.findViewById(R.id.pricetag_for_year)).getText().toString());

		order.findViewById(R.id.order_year).performClick();
		Screens.until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());

		RequestWaiter auth = new RequestWaiter();
		IDFUserCenterAgent.getInstance().auth(new AuthParameters(user.getUserCode(), "A002", "PRD-MOVIE", 1), auth);
		assertEquals("N", auth.<AuthInfoJson>json().getAuthFlag());
	}

	private static PackageOrderActivity orderScreen(Intent intent) {
		intent.setAction(RuntimeEnvironment.getApplication().getString(R.string.activity_packageorder));
		return Robolectric.buildActivity(PackageOrderActivity.class, intent).setup().get();
	}

	private static String text(PackageOrderActivity order, int id) {
		return ((TextView) order.findViewById(id)).getText().toString();
	}

	/** A policy price wins over the plain one, a missing price shows 0; only an episode order offers the single item. */
	@Test
	public void showsTheOffersItsCallerSends() {
		PackageOrderActivity episode = orderScreen(new Intent().putExtra("isPakage", true)
				.putExtra("packagePolicyPrice", "30").putExtra("packagePrice", "50.0").putExtra("singlePrice", "5.0"));
		assertEquals("包年 30元", text(episode, R.id.pricetag_for_year));
		assertEquals("包月 5.0元", text(episode, R.id.pricetag_for_month));
		assertEquals(View.VISIBLE, episode.findViewById(R.id.order_month_layout).getVisibility());

		PackageOrderActivity single = orderScreen(new Intent().putExtra("singlePrice", "5.0"));
		assertEquals("包年 0元", text(single, R.id.pricetag_for_year));
		assertEquals(View.GONE, single.findViewById(R.id.order_month_layout).getVisibility());
	}
}
