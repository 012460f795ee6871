/*
 * Drives the VOD player group screen under Robolectric against the stub back-end: its
 * introduction, episodes, related assets, comments and favourite button. assetIntent builds the
 * extras a catalogue page sends and is shared with PackageOrderActivityTest. codes turns a list's
 * adapter data into resource codes, in adapter order, for comparison. Most tests log in through
 * VodScreens, open the screen and then poll with Screens.until, because all data arrives
 * asynchronously. tearDown destroys the screens afterwards.
 */
package com.galtedex.dvbott.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.comment.Comment;
import com.galtedex.transport.dto.favourite.FavouriteAssetListJson;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.requestparameters.GetFavoriteParameters;

import java.util.ArrayList;
import java.util.List;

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
public class VodPlayerGroupActivityTest {

	@Before
	public void setUp() {
		// Starts the stubbed servers before each test, ahead of the first request any screen
		// makes.
		Stubs.startAll();
	}

	@After
	public void tearDown() {
		// Destroys the screens that VodScreens.open opened during the test.
		VodScreens.closeAll();
	}

	/** The extras that a catalogue page sends for an asset (MovieAdapter). */
	static Intent assetIntent(String resourceCode, String title, int type) {
		// The action comes from the app's string resources, so the intent names the player screen
		// as the app does.
		Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_vodplayergroup));
		intent.putExtra("resourceCode", resourceCode);
		intent.putExtra("assertTitle", title);
		// sourceType, videoType, playType and firstCatalogId stay fixed; only the resource code,
		// title and type vary between tests.
		intent.putExtra("sourceType", 2);
		intent.putExtra("type", type);
		intent.putExtra("videoType", 0);
		intent.putExtra("playType", 0);
		intent.putExtra("firstCatalogId", "20");
		return intent;
	}

	/**
	 * Expects the list's adapter to be a CommonAdapter holding AssetListInfo items; any other
	 * adapter or item type fails with a ClassCastException.
	 */
	static List<String> codes(AbsListView list) {
		List<String> codes = new ArrayList<String>();
		for (Object asset : ((CommonAdapter) list.getAdapter()).getDatas()) {
			codes.add(((AssetListInfo) asset).getResourceCode());
		}
		return codes;
	}

	/** A series: its introduction, its three episodes and its related assets; the player asks for the unpaid series and says so. */
	@Test
	public void showsIntroductionEpisodesAndRelatedAssets() {
		VodScreens.loggedIn();
		VodPlayerGroupActivity group = VodScreens.open(VodPlayerGroupActivity.class, assetIntent("A005", "长城人家", 1));
		TextView introduction = (TextView) group.findViewById(R.id.pro_intro);
		// Waits until the introduction begins with the expected words, then compares the whole
		// text.
		Screens.until(() -> introduction.getText().toString().startsWith("长城脚下"));
		assertEquals("长城脚下一家三代的故事, 共三集。", introduction.getText().toString());
		AbsListView episodes = (AbsListView) group.findViewById(R.id.episode_gridview);
		// The adapter may still be unset when polling starts, hence the null check; 3 is the
		// episode count of series A005.
		Screens.until(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 3);
		assertEquals("[A006, A007, A008]", codes(episodes).toString());
		AbsListView related = (AbsListView) group.findViewById(R.id.grid_movies);
		Screens.until(() -> related.getAdapter().getCount() > 0);
		// The comparison also checks the order of the related assets.
		assertEquals("[A003, A004]", codes(related).toString());

		// The last wait shows that the player tried to play the series and was refused because it
		// is not ordered.
		Screens.until(() -> "未订购此影片，不能播放。".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A logged-in user's comment is sent and then listed under the asset. */
	@Test
	public void addsAndListsAComment() {
		VodScreens.loggedIn();
		VodPlayerGroupActivity group = VodScreens.open(VodPlayerGroupActivity.class, assetIntent("A001", "长城往事", 0));
		((EditText) group.findViewById(R.id.comment_input_box)).setText("好看");
		// MotionEvent.obtain needs a down time and an event time; both are set to now.
		long now = SystemClock.uptimeMillis();
		// The send button is triggered by a raw ACTION_UP touch at (0, 0), dispatched straight to
		// it.
		group.findViewById(R.id.comment_input_btn).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		AbsListView comments = (AbsListView) group.findViewById(R.id.comment_listview);
		// Waits until exactly one comment is listed: the one just sent for A001.
		Screens.until(() -> comments.getAdapter().getCount() == 1);
		assertEquals("好看", ((Comment) comments.getAdapter().getItem(0)).getComment());
	}

	/** The favourite button adds the asset to the user's favourites. */
	@Test
	public void addsTheAssetToFavourites() {
		UserInfo user = VodScreens.loggedIn();
		VodPlayerGroupActivity group = VodScreens.open(VodPlayerGroupActivity.class, assetIntent("A001", "长城往事", 0));
		group.findViewById(R.id.new_add_favorite).performClick();
		// ShadowDrawable.getCreatedFromResId reports which resource the background was loaded
		// from; a switch to favorite_but_focus_bg marks the add as done.
		Screens.until(() -> shadowOf(group.findViewById(R.id.new_add_favorite).getBackground()).getCreatedFromResId() == R.drawable.favorite_but_focus_bg);

		GetFavoriteParameters favourites = new GetFavoriteParameters();
		favourites.setUserCode(user.getUserCode());
		RequestWaiter waiter = new RequestWaiter();
		// Queries the user center directly, so the check does not depend on the screen's own
		// state.
		IDFUserCenterAgent.getInstance().getFavorite(favourites, waiter);
		assertEquals("A001", waiter.<FavouriteAssetListJson>json().getFavorite().get(0).getResourceCode());

		// A second click on the same button removes the favourite, and the test waits for the
		// delete-success toast.
		group.findViewById(R.id.new_add_favorite).performClick();
		Screens.until(() -> group.getString(R.string.delbookmark_sucess).equals(ShadowToast.getTextOfLatestToast()));
		RequestWaiter after = new RequestWaiter();
		IDFUserCenterAgent.getInstance().getFavorite(favourites, after);
		assertTrue(after.<FavouriteAssetListJson>json().getFavorite().isEmpty());
	}

	/** A blank comment is refused; a comment without a logged-in user asks for the login. */
	@Test
	public void refusesABlankCommentAndOneWithoutLogin() {
		// Only stores a user without logging in, so the session is not logged in when the second
		// comment is sent.
		AppStart.storedUser();
		VodPlayerGroupActivity group = VodScreens.open(VodPlayerGroupActivity.class, assetIntent("A001", "长城往事", 0));
		EditText input = (EditText) group.findViewById(R.id.comment_input_box);
		View send = group.findViewById(R.id.comment_input_btn);
		long now = SystemClock.uptimeMillis();
		// Whitespace alone counts as a blank comment and is refused with comment_send_tip.
		input.setText("  ");
		send.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		// The toast is checked at once with no wait, so the refusal happens synchronously within
		// the touch handling.
		assertEquals(group.getString(R.string.comment_send_tip), ShadowToast.getTextOfLatestToast());
		input.setText("好看");
		send.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(group.getString(R.string.user_not_logined), ShadowToast.getTextOfLatestToast());
	}
}
