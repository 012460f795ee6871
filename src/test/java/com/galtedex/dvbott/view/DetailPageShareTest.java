/*
 * Checks sharing from the three detail pages of the Topway build under TopwayTestRunner. Each test
 * resolves a page from its intent action through the package manager, opens it with VodScreens,
 * taps the share button and reads the popup from the application shadow. shareToCircle then asks
 * the chat stub for the user's own circle shares, checking the object type, id and text that the
 * page passed to the share window. setUp logs a user in, and tearDown closes the opened screens.
 */
package com.galtedex.dvbott.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.TopwayTestRunner;
import com.galtedex.dvbott.vod.activity.VodScreens;
import com.galtedex.enums.ObjType;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.wechat.dto.CircleShareDto;
import com.galtedex.transport.wechat.dto.CircleSharesJson;
import com.galtedex.transport.wechat.requestparameters.PagerCircleShareDetailsParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

/**
 * The Topway build's detail pages (VOD, live, catch-up), opened by their actions as the lists
 * open them: their share button opens the share window, whose share to the user's own circle
 * reaches the chat stand-in, while ShareSDK's platforms answer an error.
 */
@RunWith(TopwayTestRunner.class)
public class DetailPageShareTest {
	/**
	 * The logged-in user, whose name is both the sharer and the owner in the circle query.
	 */
	private UserInfo user;

	@Before
	public void setUp() {
		Stubs.startAll();
		user = VodScreens.loggedIn();
	}

	@After
	public void tearDown() {
		VodScreens.closeAll();
	}

	/** Opens the screen of the Topway build that takes the intent's action. */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The action string is resolved to the activity class the manifest names for it, so the
		// test opens whichever screen this build maps it to.
		String screen = MyApplication.getInstance().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return VodScreens.open(Class.forName(screen).asSubclass(Activity.class), intent);
	}

	/** Taps the page's share button; the share window that it shows. */
	private static PopupWindow shareWindow(Activity page) {
		// The page builds its player controls after it opens, so the share button may not exist at
		// first.
		Screens.until(() -> page.findViewById(R.id.player_bottom_share) != null);
		page.findViewById(R.id.player_bottom_share).performClick();
		return shadowOf(page.getApplication()).getLatestPopupWindow();
	}

	/** Shares the page to the user's own circle; the share that the chat stand-in then keeps. */
	private CircleShareDto shareToCircle(Activity page) {
		shareWindow(page).getContentView().findViewById(R.id.local_friends_share).performClick();
		Screens.until(() -> ShadowToast.showedToast("分享成功"));
		RequestWaiter own = new RequestWaiter();
		IDFWeChatAgent.getInstance().pagerCircleShareDetails(new PagerCircleShareDetailsParams(user.getUserName(), user.getUserName(), 1, 10, 1), own);
		// Only the first share the query returns is read, and each test shares to the circle once.
		return own.<CircleSharesJson>json().getCircleShares().get(0);
	}

	@Test
	public void sharesAVideoFromItsDetailPage() throws Exception {
		Activity page = open(new Intent(MyApplication.getInstance().getString(R.string.activity_vodplayergroup))
				.putExtra("resourceCode", "1011").putExtra("assertTitle", "江南纪行").putExtra("sourceType", 2)
				.putExtra("type", 0).putExtra("videoType", 0).putExtra("playType", 0).putExtra("firstCatalogId", "10"));
		PopupWindow window = shareWindow(page);
		// A ShareSDK platform answers with the 分享失败 (share failed) toast, and the window closes.
		window.getContentView().findViewById(R.id.sina_weibo_share).performClick();
		Screens.until(() -> ShadowToast.showedToast("分享失败"));
		assertFalse(window.isShowing());
		CircleShareDto share = shareToCircle(page);
		assertEquals(ObjType.VOD.getValue(), share.getObjType());
		assertEquals("1011", share.getObjId());
		assertEquals("我正在看：江南纪行(来自OTT手机客户端)", share.getShareDesc());
	}

	@Test
	public void sharesAChannelFromItsLivePage() throws Exception {
		Activity page = open(new Intent(MyApplication.getInstance().getString(R.string.activity_liveplayergroup))
				.putExtra("curChannelResourceCode", "2004").putExtra("channelName", "本地生活").putExtra("programName", "本地生活")
				.putExtra("sourceType", 6).putExtra("videoType", 0).putExtra("playType", PlayType.VOB.getValue())
				.putExtra("hasplayback", "10").putExtra("fmt", 2));
		CircleShareDto share = shareToCircle(page);
		// A live page shares as VOB, with the channel's resource code as its id.
		assertEquals(ObjType.VOB.getValue(), share.getObjType());
		assertEquals("2004", share.getObjId());
	}

	@Test
	public void sharesABrandFromItsCatchUpPage() throws Exception {
		Activity page = open(new Intent(MyApplication.getInstance().getString(R.string.activity_playbackplayergroup))
				.putExtra("brandID", "3003").putExtra("resourceCode", "C2").putExtra("assertTitle", "午夜影院")
				.putExtra("playType", PlayType.PLAYBACK.getValue()));
		CircleShareDto share = shareToCircle(page);
		// The catch-up page shares the brand, so its id is brandID, not resourceCode.
		assertEquals(ObjType.BRAND.getValue(), share.getObjType());
		assertEquals("3003", share.getObjId());
	}
}
