/*
 * Under TopwayTestRunner, opens the main screen's channel tab and switches the live tab to lanmu
 * mode. It then opens the fourth type, whose page lists one brand, and checks that tapping that
 * brand starts the catch-up player group with the brand's id. Each step waits on the views it
 * reads, because tabs, pages and grids appear only after their data arrives.
 */
package com.galtedex.dvbott.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.dvbott.TopwayTestRunner;
import com.galtedex.dvbott.fragment.ViewPagerAdapter;
import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Stubs;

/**
 * The lanmu rows of the Topway build's live tab (its channel button), reached from its start:
 * the server's brand types as tabs, and a type's page listing its brands.
 */
@RunWith(TopwayTestRunner.class)
public class LiveHotChannelFragmentTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@Test
	public void lanmuModeListsTheBrandsOfAType() {
		AppStart.storedUser();
		MainActivity main = AppStart.start();
		main.findViewById(R.id.main_tab_channel).performClick();
		LiveWatchFragment live = (LiveWatchFragment) AppStart.currentTab(main);
		LinearLayout tabs = (LinearLayout) live.findViewById(R.id.live_channel_classify_linearlayout);
		// Four tabs must exist before the lanmu button is pressed; pressing it replaces their
		// texts with the server's brand types, padded with spaces as compared.
		Screens.until(() -> tabs.getChildCount() == 4);
		live.findViewById(R.id.lanmu_btn).performClick();
		Screens.until(() -> "[ 热门 ,  新闻 ,  综艺 ,  电影 ]".equals(AppStart.texts(tabs).toString()));

		// Child 3 is 电影; its page fragment gets its view only later, hence the wait before the
		// grid is looked up.
		tabs.getChildAt(3).performClick();
		ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) live.findViewById(R.id.movies_view_pager)).getAdapter();
		Screens.until(() -> pages.getItem(3).getView() != null);
		Fragment films = pages.getItem(3);
		GridView brands = (GridView) films.getView().findViewById(R.id.hot_channel_stations_gridView);
		Screens.until(() -> brands.getAdapter().getCount() == 1);
		// The row is built fresh from the adapter, and clicking it still starts the activity
		// through the fragment.
		View brand = brands.getAdapter().getView(0, null, brands);
		assertEquals("午夜影院", ((TextView) brand.findViewById(R.id.live_channel_brand_name)).getText().toString());
		assertEquals("电影频道", ((TextView) brand.findViewById(R.id.live_channel_brand_channelname)).getText().toString());
		brand.performClick();
		Intent play = shadowOf(live).getNextStartedActivity();
		assertEquals(live.getString(R.string.activity_playbackplayergroup), play.getAction());
		// 3003 is the id of the single brand the 电影 page shows.
		assertEquals("3003", play.getStringExtra("brandID"));
	}
}
