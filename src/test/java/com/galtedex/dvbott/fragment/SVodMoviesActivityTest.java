package com.galtedex.dvbott.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.LinearLayout;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.dvbott.TopwayTestRunner;
import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Stubs;

/**
 * The VOD tab of the Topway build (its person button), reached from its start: the type images
 * stand for the columns of the bundled vod_type.json, and a type lists its catalogues and assets.
 */
@RunWith(TopwayTestRunner.class)
public class SVodMoviesActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@Test
	public void aTypeImageListsThatTypesCataloguesAndAssets() {
		AppStart.storedUser();
		MainActivity main = AppStart.start();
		main.findViewById(R.id.main_tab_person).performClick();
		SVodMoviesActivity vod = (SVodMoviesActivity) AppStart.currentTab(main);
		GridView types = (GridView) vod.findViewById(R.id.topway_movie_types_gv);
		types.getAdapter().getView(0, null, types).findViewById(R.id.movie_layout_type_iv_item).performClick();
		assertEquals("天天影院", vod.titleView.getText().toString());
		LinearLayout tabs = (LinearLayout) vod.findViewById(R.id.second_menu_linearlayout);
		Screens.until(() -> tabs.getChildCount() == 3);
		assertEquals("[ 全部 ,  最新上映 ,  经典影片 ]", AppStart.texts(tabs).toString());
		GridView all = VodMoviesActivityTest.page(vod, 0);
		Screens.until(() -> all.getAdapter().getCount() > 0);
		assertEquals("[A001, A004]", VodMoviesActivityTest.codes(all));
	}
}
