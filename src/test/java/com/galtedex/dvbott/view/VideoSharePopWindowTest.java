/*
 * Drives VideoSharePopWindow directly on a bare activity, with the chat stub receiving the shares.
 * The first test logs the stored user in through IDFManager, then shares to the circle, to WeChat
 * and to Weibo in turn, reading each outcome from the latest toast. The second test uses the
 * text-only constructor with the session marked logged out and checks that the share button starts
 * the login screen.
 */
package com.galtedex.dvbott.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.ObjType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.wechat.dto.CircleSharesJson;
import com.galtedex.transport.wechat.requestparameters.PagerCircleShareDetailsParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

/** The share window of the detail pages, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class VideoSharePopWindowTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@Test
	public void sharesToFriendsAndReportsWhatOtherPlatformsGive() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfo user = AppStart.storedUser();
		IDFManager.loginWithUserNameAndCode(page, null, user.getUserName(), user.getUserCode());
		Screens.until(() -> Session.getInstance().isLogined());
		// the login's own last answer (the extranet rights) toasts too; it must not come between the share's
		Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("在外网有"));

		View layout = page.getLayoutInflater().inflate(R.layout.share_pop_window, null);
		VideoSharePopWindow window = new VideoSharePopWindow(layout, 300, 600, ObjType.VOD.getValue(), "长城往事", "1001", page);
		window.show(page.getWindow().getDecorView(), Gravity.BOTTOM);
		layout.findViewById(R.id.local_friends_share).performClick();
		// Waiting for any toast that starts with 分享 (share) catches both outcomes, so the next
		// line can tell success from failure.
		Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		RequestWaiter own = new RequestWaiter();
		IDFWeChatAgent.getInstance().pagerCircleShareDetails(new PagerCircleShareDetailsParams(user.getUserName(), user.getUserName(), 1, 10, 1), own);
		// The circle stub keeps the text that the window built from the title.
		assertEquals("我正在看：长城往事(来自OTT手机客户端)", own.<CircleSharesJson>json().getCircleShares().get(0).getShareDesc());

		window.show(page.getWindow().getDecorView(), Gravity.BOTTOM);
		// With WeChat not installed, the window at once toasts that the client is missing and
		// stays open.
		layout.findViewById(R.id.weixin_share).performClick();
		assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(window.isShowing());
		layout.findViewById(R.id.sina_weibo_share).performClick();
		// Weibo goes through ShareSDK, fails with 分享失败, and the window closes.
		Screens.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!window.isShowing());
	}

	/** The text-only window shares from the application; a user who is not logged in is sent to the login. */
	@Test
	public void textOnlyWindowSendsAGuestToTheLogin() {
		Session.getInstance().setLogined(false);
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		View layout = page.getLayoutInflater().inflate(R.layout.share_pop_window, null);
		VideoSharePopWindow window = new VideoSharePopWindow(layout, 300, 600, "我正在看：长城往事");
		window.show(page.getWindow().getDecorView(), Gravity.BOTTOM);
		layout.findViewById(R.id.local_friends_share).performClick();
		// The login is started from the application context, so the started intent is read from
		// the application's shadow, not the page's.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(page.getString(R.string.activity_userlogin), login.getAction());
	}
}
