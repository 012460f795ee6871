/*
 * Tests RecommendPageActivity, the home page, opened directly by its action string. It waits until
 * every catalogue column has been filled. It then checks the banner's pages and captions, and the
 * intent a tapped asset sends to the VOD player. The second test turns the banner back to its
 * brand page and taps it until the catch-up player is started. Stubs.startAll runs before each
 * test.
 */
package com.galtedex.dvbott.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.adapter.RecommendTopViewPagerAdapter;
import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class RecommendPageActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	/** The stand-in's recommended assets turn in the banner; each catalogue shows its assets, which open the player. */
	@Test
	public void showsRecommendedItemsAndCatalogues() {
		// The page is opened through the activity_recommendpage action, the same way the app opens
		// it.
		RecommendPageActivity home = Robolectric.buildActivity(RecommendPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_recommendpage))).setup().get();
		// each catalogue's column arrives on its own answer, in any order
		Screens.until(() -> AppStart.texts(home.findViewById(R.id.recommendItem)).size() == 15);
		// The expected list mixes catalogue names with their asset titles, fifteen texts in total,
		// matching the count awaited above.
		assertEquals("[电影, 长城往事, 海上追击, 功夫厨师, 纽约晚餐, 江南纪行, 电视剧, 功夫厨师, 长城人家, 专题, 长城专题, 精彩节目, 晚间新闻, 新闻, 综艺大观]",
				AppStart.texts(home.findViewById(R.id.recommendItem)).toString());

		ViewPager banner = (ViewPager) home.findViewById(R.id.view_pager);
		// The dot row has three children, one for each of the three banner pages used in these
		// tests.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.dotsLayout)).getChildCount());
		TextView caption = (TextView) home.findViewById(R.id.bottom_shadow_pager);
		// Each time the condition is checked, the banner moves one page on. The wait therefore
		// pages until the caption reads the expected title, whatever page the pager started on.
		Screens.until(() -> {
			banner.setCurrentItem(banner.getCurrentItem() + 1);
			return "海上追击".equals(caption.getText().toString());
		});

		LinearLayout columns = (LinearLayout) home.findViewById(R.id.recommendItem);
		// The grid inside the second child of recommendItem holds the first catalogue's assets.
		// Tapping its first cell must start the VOD player with that asset's code, its title and
		// type 0.
		GridView films = (GridView) columns.getChildAt(1).findViewById(R.id.movie_gird_view);
		films.getChildAt(0).performClick();
		Intent player = shadowOf(home).getNextStartedActivity();
		assertEquals(home.getString(R.string.activity_vodplayergroup), player.getAction());
		assertEquals("A001", player.getStringExtra("resourceCode"));
		assertEquals("长城往事", player.getStringExtra("assertTitle"));
		assertEquals(0, player.getIntExtra("type", -1));
	}

	/** A brand's banner, once its details came, opens the brand's catch-up. */
	@Test
	public void aBrandBannerOpensItsCatchUp() {
		RecommendPageActivity home = Robolectric.buildActivity(RecommendPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_recommendpage))).setup().get();
		// The dots exist only after the banner list has arrived, so the wait checks for the view
		// and for its three children.
		Screens.until(() -> home.findViewById(R.id.dotsLayout) != null
				&& ((LinearLayout) home.findViewById(R.id.dotsLayout)).getChildCount() == 3);
		// the brand's banner is the last, one back from the first
		ViewPager banner = (ViewPager) home.findViewById(R.id.view_pager);
		banner.setCurrentItem(banner.getCurrentItem() - 1);
		// getViewByPosition(2) gives the holder of the third banner page, and its clickView is the
		// view that reacts to a tap.
		View brand = ((RecommendTopViewPagerAdapter) banner.getAdapter()).getViewByPosition(2).clickView;
		// The tap is repeated inside the wait because it starts nothing until the brand's details
		// have arrived. peekNextStartedActivity does not consume the intent, so
		// getNextStartedActivity below still returns it.
		Screens.until(() -> {
			brand.performClick();
			return shadowOf(home).peekNextStartedActivity() != null;
		});
		Intent play = shadowOf(home).getNextStartedActivity();
		// The catch-up intent must carry the brand id B1 and the channel code C1.
		assertEquals(home.getString(R.string.activity_playbackplayergroup), play.getAction());
		assertEquals("B1", play.getStringExtra("brandID"));
		assertEquals("C1", play.getStringExtra("resourceCode"));
	}
}
