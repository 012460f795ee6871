/*
 * Checks when ScrollLoader asks its callback for another page, calling its scroll listener by hand
 * on a real ListView.
 */
package com.galtedex.dvbott.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollLoaderTest {

	/** The next page is asked for only when scrolling stops on the last row and pages are left. */
	@Test
	public void loadsNextPageAtEndOfList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		final List<Integer> pages = new ArrayList<Integer>();
		ScrollLoader loader = new ScrollLoader(activity, list, new ScrollLoader.CallBack() {
			@Override
			public void loadData(int pageNo) {
				pages.add(pageNo);
			}
		});
		// Page 1 of 2 is already loaded, so page 2 is the only one left to ask for.
		loader.setCurPage(1);
		loader.setPageCount(2);

		// Two hundred rows run past the bottom of the screen, so the last row is not visible and
		// stopping must not ask for a page.
		String[] many = new String[200];
		Arrays.fill(many, "x");
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, many));
		// Idling the main looper lets the list lay out its rows, so the visible positions the
		// loader reads are current.
		shadowOf(Looper.getMainLooper()).idle();
		loader.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, pages.size());

		// With two rows the last one is on screen, so a fling followed by idle asks for curPage +
		// 1, which here is 2.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		shadowOf(Looper.getMainLooper()).idle();
		loader.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_FLING);
		loader.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("[2]", pages.toString());

		// Once the current page equals the page count no pages are left, so no further call is
		// made.
		loader.setCurPage(2);
		loader.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("[2]", pages.toString());
	}
}
