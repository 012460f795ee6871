package com.galtedex.dvbott.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.fragment.ViewPagerAdapter;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.requestparameters.AddLiveFavoriteParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Calendar;

import stubs.Stubs;

/**
 * The live tab, reached from the start with a registered user, against the stand-ins: channel
 * types, channels with what is on, live favourites, and the hot brand programmes that open
 * catch-up.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchFragmentTest {
	private LiveWatchFragment live;

	@Before
	public void setUp() {
		Stubs.startAll();
		AppStart.storedUser();
		MainActivity main = AppStart.start();
		main.findViewById(R.id.main_tab_person).performClick();
		live = (LiveWatchFragment) AppStart.currentTab(main);
	}

	/** The list of tab i once its fragment has its view. */
	private ListView list(int tab, int id) {
		ViewPager pager = (ViewPager) live.findViewById(R.id.movies_view_pager);
		Screens.until(() -> pager.getAdapter() != null && ((ViewPagerAdapter) pager.getAdapter()).getCount() > tab
				&& ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
		Fragment page = ((ViewPagerAdapter) pager.getAdapter()).getItem(tab);
		return (ListView) page.getView().findViewById(id);
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Tabs: favourites, then the channel types; a type's channels show the programme on now and the next, and open the channel's page. */
	@Test
	public void channelsOfATypeShowWhatIsOnNow() {
		LinearLayout tabs = (LinearLayout) live.findViewById(R.id.live_channel_classify_linearlayout);
		Screens.until(() -> tabs.getChildCount() == 4);
		assertEquals("喜爱", ((TextView) tabs.getChildAt(0)).getText().toString().trim());
		assertEquals("央视", ((TextView) tabs.getChildAt(1)).getText().toString().trim());
		ListView channels = list(1, R.id.channel_stations_list_view);
		Screens.until(() -> channels.getAdapter().getCount() == 2 && !"暂无节目单".equals(text(row(channels, 0), R.id.current_program_name)));
		View row = row(channels, 0);
		assertEquals("新闻频道", text(row, R.id.live_channel_smallname));
		int slot = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 2 * 2;
		assertEquals(String.format("%02d:00", slot), text(row, R.id.current_play_date));
		assertEquals(String.format("%02d:00", (slot + 2) % 24), text(row, R.id.next_play_date));
		assertEquals("电影频道", text(row(channels, 1), R.id.live_channel_smallname));
		channels.performItemClick(row, 0, 0);
		Intent open = shadowOf(live).getNextStartedActivity();
		assertEquals(live.getString(R.string.activity_liveplayergroup), open.getAction());
		assertEquals("C1", open.getStringExtra("curChannelResourceCode"));
	}

	/** A channel added from its type's list is on the favourites tab, and removing it there takes it off. */
	@Test
	public void liveFavouriteIsAddedAndRemoved() {
		ListView channels = list(1, R.id.channel_stations_list_view);
		Screens.until(() -> channels.getAdapter().getCount() == 2);
		row(channels, 0).findViewById(R.id.add_favourite_channel_btn).performClick();
		Screens.until(() -> MyApplication.getInstance().getMyFavouriteChannels() != null
				&& MyApplication.getInstance().getMyFavouriteChannels().containsKey("C1"));
		assertEquals(View.INVISIBLE, row(channels, 0).findViewById(R.id.add_favourite_channel_btn).getVisibility());

		((LinearLayout) live.findViewById(R.id.live_channel_classify_linearlayout)).getChildAt(0).performClick();
		ListView favourites = list(0, R.id.channel_stations_list_view);
		Screens.until(() -> favourites.getAdapter().getCount() == 1);
		assertEquals("新闻频道", text(row(favourites, 0), R.id.live_channel_smallname));
		row(favourites, 0).findViewById(R.id.add_favourite_channel_btn).performClick();
		Screens.until(() -> favourites.getAdapter().getCount() == 0);
		assertFalse(MyApplication.getInstance().getMyFavouriteChannels().containsKey("C1"));
	}

	/** A live favourite added while the user was on another screen is loaded when the user comes back. */
	@Test
	public void favouriteAddedElsewhereIsLoadedOnComingBack() {
		list(0, R.id.channel_stations_list_view);
		// the favourites asked for at the start have come (none yet)
		Screens.settle();
		AddLiveFavoriteParameters add = new AddLiveFavoriteParameters();
		add.setUserCode(Session.getInstance().getUserCode());
		add.setResourceCode("C1");
		add.setFavoriteName("新闻频道");
		RequestWaiter added = new RequestWaiter();
		IDFUserCenterAgent.getInstance().addLiveFavorite(add, added);
		assertEquals(0, added.json().getRet());
		Instrumentation screens = ShadowInstrumentation.getInstrumentation();
		screens.callActivityOnPause(live);
		screens.callActivityOnResume(live);
		Screens.until(() -> MyApplication.getInstance().getMyFavouriteChannels() != null
				&& MyApplication.getInstance().getMyFavouriteChannels().containsKey("C1"));
	}

	/** The lanmu mode's hot tab lists today's brand programmes; tapping one opens catch-up with its ids. */
	@Test
	public void hotBrandOpensCatchUp() {
		LinearLayout tabs = (LinearLayout) live.findViewById(R.id.live_channel_classify_linearlayout);
		Screens.until(() -> tabs.getChildCount() == 4);
		live.findViewById(R.id.lanmu_btn).performClick();
		// the server's brand types take the place of the built-in ones, with new pages
		Screens.until(() -> "[ 热门 ,  新闻 ,  综艺 ,  电影 ]".equals(AppStart.texts(tabs).toString()));
		ListView hot = list(0, R.id.hot_channel_stations_list_view);
		Screens.until(() -> hot.getAdapter().getCount() == 3);
		View row = row(hot, 0);
		assertEquals("晚间新闻", text(row, R.id.hot_program_name));
		assertEquals("新闻频道", text(row, R.id.hot_current_channel_name));
		row.performClick();
		Intent play = shadowOf(live).getNextStartedActivity();
		assertEquals(live.getString(R.string.activity_playbackplayergroup), play.getAction());
		assertEquals("B1", play.getStringExtra("brandID"));
		assertEquals("C1", play.getStringExtra("resourceCode"));
		assertEquals(PlayType.PLAYBACK.getValue(), play.getIntExtra("playType", -1));
		assertTrue(play.getStringExtra("beginTime").compareTo(play.getStringExtra("endTime")) < 0);
	}
}
