/*
 * Tests the VOD tab of the main screen: its second-level tabs, filters, special catalogues and the
 * player intents it sends. vodTab reaches the tab after the start, and page and codes read a tab
 * page's grid and its asset codes. SVodMoviesActivityTest uses those two helpers as well.
 * Stubs.startAll runs before each test, and VodScreens.closeAll runs after it. One test steps the
 * main looper one task at a time, so that it can see a special page before that page's list
 * arrives.
 */
package com.galtedex.dvbott.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.dvbott.vod.activity.VodPlayerGroupActivity;
import com.galtedex.dvbott.vod.activity.VodScreens;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Catalog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class VodMoviesActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@After
	public void tearDown() {
		// This runs after every test, whether it passed or failed.
		VodScreens.closeAll();
	}

	/** The VOD tab of the main screen after the start, which loads the first-level catalogues. */
	public static VodMoviesActivity vodTab() {
		MainActivity main = AppStart.start();
		// The tab is clicked only after MyApplication.firstCatalogs is non-empty, so the VOD
		// screen opens once the first-level catalogues have loaded. In this build the VOD screen
		// is behind main_tab_channel.
		Screens.until(() -> !MyApplication.firstCatalogs.isEmpty());
		main.findViewById(R.id.main_tab_channel).performClick();
		return (VodMoviesActivity) AppStart.currentTab(main);
	}

	/** The grid of the catalogue page at the given tab. */
	static GridView page(VodMoviesActivity movies, int tab) {
		ViewPager pager = (ViewPager) movies.findViewById(R.id.movies_view_pager);
		// getItem(tab) is the adapter's fragment for that tab index. A Fragment's getView() is
		// null until its view is created, so the page must have been shown before its grid is
		// read.
		return (GridView) ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.grid_movies);
	}

	/**
	 * Gives the grid's resource codes in adapter order, for example [A001, A004]. Every item must
	 * be an AssetListInfo, or the cast throws.
	 */
	static String codes(GridView grid) {
		List<String> codes = new ArrayList<String>();
		for (Object asset : ((CommonAdapter) grid.getAdapter()).getDatas()) {
			codes.add(((AssetListInfo) asset).getResourceCode());
		}
		return codes.toString();
	}

	/** The first catalogue's page lists its assets, newest first; a filter lists the matching ones; an asset opens the player. */
	@Test
	public void listsACataloguesAssetsByPageAndFilter() {
		VodMoviesActivity movies = vodTab();
		// Three second-level tabs are expected: the first tab plus two sub-catalogues.
		Screens.until(() -> AppStart.texts(movies.findViewById(R.id.second_menu_linearlayout)).size() == 3);
		assertEquals("[ 全部 ,  动作片 ,  喜剧片 ]", AppStart.texts(movies.findViewById(R.id.second_menu_linearlayout)).toString());
		GridView all = page(movies, 0);
		Screens.until(() -> all.getAdapter().getCount() > 0);
		assertEquals("[A001, A004, A002, 1011, A003]", codes(all));

		LinearLayout origins = (LinearLayout) movies.findViewById(R.id.original_more);
		// The fourth option of the first filter row. Its text is checked before the click, so a
		// layout change fails here instead of at the filtered list.
		TextView hongKong = (TextView) ((LinearLayout) origins.getChildAt(0)).getChildAt(3).findViewById(R.id.more_filte_item);
		assertEquals("香港", hongKong.getText().toString());
		hongKong.performClick();
		// The filter replaces the data behind the same grid, which then shows two assets.
		Screens.until(() -> all.getAdapter().getCount() == 2);
		assertEquals("[A002, A003]", codes(all));

		// Tapping the first filtered cell must start the player with A002, first catalogue id 10
		// and the catalogue's product code.
		all.getAdapter().getView(0, null, all).performClick();
		Intent player = shadowOf(movies).getNextStartedActivity();
		assertEquals(movies.getString(R.string.activity_vodplayergroup), player.getAction());
		assertEquals("A002", player.getStringExtra("resourceCode"));
		assertEquals("10", player.getStringExtra("firstCatalogId"));
		assertEquals("PRD-MOVIE", player.getStringExtra("productCode"));
	}

	/** A special catalogue's sub-catalogue opens a detail that lists its play list. */
	@Test
	public void aSpecialCataloguesDetailListsItsPlayList() {
		VodMoviesActivity movies = vodTab();
		LinearLayout tabs = (LinearLayout) movies.findViewById(R.id.second_menu_linearlayout);
		// The first catalogue's tabs load at the start; an answer that came after the second's would replace its tabs.
		Screens.until(() -> tabs.getChildCount() > 0);
		ListView firstMenu = (ListView) movies.findViewById(R.id.first_meun);
		// Position 1 selects the second first-level catalogue, whose third tab holds the special
		// catalogues.
		firstMenu.performItemClick(firstMenu.getAdapter().getView(1, null, firstMenu), 1, 1);
		Screens.until(() -> AppStart.texts(tabs).contains(" 剧场专题 "));
		ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) movies.findViewById(R.id.movies_view_pager)).getAdapter();
		// The wait holds until the third page's fragment has arguments. The tab is then clicked,
		// and idling lets the page build its view.
		Screens.until(() -> pages.getItem(2).getArguments() != null);
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView specials = page(movies, 2);
		Screens.until(() -> specials.getAdapter().getItem(0) != null);
		// A special page holds Catalog objects, not assets, so the first item's alias is checked.
		assertEquals("周末精选", ((Catalog) specials.getAdapter().getItem(0)).getAlias());

		// The started intent is opened as VodPlayerGroupActivity through VodScreens. Its play list
		// must hold two assets, A005 and then A003.
		specials.getAdapter().getView(0, null, specials).performClick();
		Intent detail = shadowOf(movies).getNextStartedActivity();
		VodPlayerGroupActivity group = VodScreens.open(VodPlayerGroupActivity.class, detail);
		ListView playList = (ListView) group.findViewById(R.id.comment_listview);
		Screens.until(() -> playList.getAdapter() != null && playList.getAdapter().getCount() == 2);
		List<String> codes = new ArrayList<String>();
		for (Object asset : ((CommonAdapter) playList.getAdapter()).getDatas()) {
			codes.add(((AssetListInfo) asset).getResourceCode());
		}
		assertEquals("[A005, A003]", codes.toString());
	}

	/** A special catalogue's page shown before its list came fills when the list comes. */
	@Test
	public void aSpecialCataloguePageShownEarlyFillsLater() throws InterruptedException {
		VodMoviesActivity movies = vodTab();
		LinearLayout tabs = (LinearLayout) movies.findViewById(R.id.second_menu_linearlayout);
		Screens.until(() -> tabs.getChildCount() > 0);
		ListView firstMenu = (ListView) movies.findViewById(R.id.first_meun);
		firstMenu.performItemClick(firstMenu.getAdapter().getView(1, null, firstMenu), 1, 1);
		// one task at a time, so that the special list asked for with the tabs has not come yet
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 30000;
		while (!AppStart.texts(tabs).contains(" 剧场专题 ")) {
			assertTrue("no tabs within thirty seconds", System.currentTimeMillis() < end);
			if (main.isIdle()) {
				Thread.sleep(5);
			} else {
				main.runOneTask();
			}
		}
		// The third tab is clicked without idling the looper. Its page exists, but its adapter is
		// still empty, and the count of 0 shows the list had not yet arrived.
		tabs.getChildAt(2).performClick();
		GridView specials = page(movies, 2);
		assertEquals(0, specials.getAdapter().getCount());
		// The same adapter then fills once the answer is processed.
		Screens.until(() -> specials.getAdapter().getCount() > 0);
		assertEquals("周末精选", ((Catalog) specials.getAdapter().getItem(0)).getAlias());
	}
}
