/*
 * The tests cover the user-centre page: opened from the home tab's personal button, or through its
 * action string with Users.follow. Users.next then gives each screen that a row opens. setUp logs
 * the user out, so each test that needs a user logs in itself through AppStart.storedUser or
 * Users.loggedIn. The page and the screens it opens fill in server data after their requests
 * return, so those values are polled with Screens.until rather than read at once.
 * MyApplication.packageType is static; one test switches it to TOPWAY, and tearDown puts it back
 * to BASE so the change cannot reach later tests.
 */
package com.galtedex.dvbott.usercenter.activity;

import static com.galtedex.dvbott.usercenter.activity.Users.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.appupgrade.UpdateUtils;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.requestparameters.AddFavoriteParameters;
import com.galtedex.transport.requestparameters.AddHistoryParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user centre page, reached from the home screen's top bar (its action, as every screen with
 * that bar opens it), and the screens it opens: about, software update, orders.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	@Before
	public void setUp() {
		Users.start();
		// Every test starts logged out; the order test and the home-screen test log in themselves.
		Users.logOut();
	}

	@After
	public void tearDown() {
		MyApplication.packageType = PackageType.BASE;
	}

	/** The page as the home screens open it: by the user-centre action. */
	private UserCenterActivity page() {
		return Users.follow(new Intent(MyApplication.getInstance().getString(R.string.activity_usercenter)));
	}

	@Test
	public void showsTheLoggedInUserFromTheHomeScreen() {
		// Stores one history entry and one favourite for the stored user before the app starts, so
		// both counters on the page should read "1".
		UserInfo user = AppStart.storedUser();
		AddHistoryParameters history = new AddHistoryParameters();
		history.setUserName(user.getUserName());
		history.setUserCode(user.getUserCode());
		history.setResourceCode("ASSET1");
		RequestWaiter added = new RequestWaiter();
		IDFUserCenterAgent.getInstance().addHistory(history, added);
		// The reply is read before going on, so the history entry is in place before the favourite
		// request and before the page asks for its counts.
		added.json();
		added = new RequestWaiter();
		IDFUserCenterAgent.getInstance().addFavorite(
				new AddFavoriteParameters(user.getUserName(), user.getUserCode(), "ASSET2", null, "影片二"), added);
		added.json();
		Activity home = AppStart.currentTab(AppStart.start());
		home.findViewById(R.id.personal).performClick();
		UserCenterActivity page = Users.next(home);
		// Both counters are polled together, since the page fills them in after it opens.
		Screens.until(() -> "1".equals(text(page, R.id.history_records_number)) && "1".equals(text(page, R.id.collects_number)));
		assertEquals(user.getUserName(), text(page, R.id.login_text));
	}

	@Test
	public void asksToLogInWhenLoggedOut() {
		UserCenterActivity page = page();
		// When logged out, the login text shows the click_login prompt, and the history row leads
		// to the login screen instead of the list.
		assertEquals(page.getString(R.string.click_login), text(page, R.id.login_text));
		page.findViewById(R.id.history_records_layout).performClick();
		assertTrue(Users.next(page) instanceof UserLoginActivity);
	}

	@Test
	public void about() {
		UserCenterActivity page = page();
		page.findViewById(R.id.about_row).performClick();
		UserAboutActivity about = Users.next(page);
		assertTrue(text(about, R.id.about_version).startsWith("版本："));
	}

	@Test
	public void softwareUpdateShowsTheNewestVersion() {
		// With the TOPWAY package type, the update screen asks for the newest version in the
		// TopwayTestRunner way; the next test covers the BASE build.
		MyApplication.packageType = PackageType.TOPWAY;
		UserCenterActivity page = page();
		page.findViewById(R.id.version_update_row).performClick();
		SoftwareUpdateActivity update = Users.next(page);
		// The version text comes from the server's reply, so it is polled; it must match the
		// "2.1.0" and the description the update service returns.
		Screens.until(() -> "最新版本 : 2.1.0".equals(text(update, R.id.software_newest_version)));
		assertEquals("新版本功能 : 修复了播放问题", text(update, R.id.software_newest_version_content));
	}

	/** Builds other than Topway's ask without an app name. */
	@Test
	public void softwareUpdateOfTheBaseBuildShowsTheNewestVersion() {
		UserCenterActivity page = page();
		page.findViewById(R.id.version_update_row).performClick();
		SoftwareUpdateActivity update = Users.next(page);
		Screens.until(() -> "最新版本 : 2.1.0".equals(text(update, R.id.software_newest_version)));
	}

	@Test
	public void updateScreenShowsTheOfferedVersion() {
		// The update screen is opened directly with the offered version and description, under
		// UpdateUtils' extra keys, and shows them through the two format strings.
		Intent offer = new Intent(MyApplication.getInstance().getString(R.string.activity_userupdate))
				.putExtra(UpdateUtils.SERVERVERSION, "2.1.0").putExtra(UpdateUtils.VERSIONDESC, "修复了播放问题");
		UserUpdateActivity update = Users.follow(offer);
		assertEquals(update.getString(R.string.person_update_newversion, "2.1.0"), text(update, R.id.new_version));
		assertEquals(update.getString(R.string.person_update_advantage, "修复了播放问题"), text(update, R.id.advantage));
	}

	@Test
	public void ordersAreUnpaid() {
		// Orders are listed only for a logged-in user.
		Users.loggedIn();
		UserCenterActivity page = page();
		page.findViewById(R.id.author_order).performClick();
		UserAuthorOrderActivity orders = Users.next(page);
		LinearLayout unordered = orders.findViewById(R.id.has_not_order_layout);
		// All five offered packages are still unordered, so the not-ordered layout fills with five
		// rows once the orders load and the ordered layout stays empty.
		Screens.until(() -> unordered.getChildCount() == 5);
		assertEquals(0, ((LinearLayout) orders.findViewById(R.id.has_order_layout)).getChildCount());
		TextView first = unordered.getChildAt(0).findViewById(R.id.order_info_title);
		// The first row's title is order_info_title formatted with the package name and the price
		// 30.
		assertEquals(orders.getString(R.string.order_info_title, "包月套餐", 30f), first.getText().toString());
		unordered.getChildAt(0).findViewById(R.id.order_or_cancle).performClick();
		// The first row's order button opens the detail screen for that package, which shows the
		// same name and its monthly price.
		UserAuthorOrderDetailActivity detail = Users.next(orders);
		assertEquals("包月套餐", text(detail, R.id.author_order_detail_show_orderName));
		assertEquals(detail.getString(R.string.price_per_month, 30f), text(detail, R.id.author_order_detail_show_orderPrice));
	}
}
