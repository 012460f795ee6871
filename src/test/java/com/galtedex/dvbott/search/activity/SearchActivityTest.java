/*
 * Robolectric tests that drive SearchActivity only through its views and then read back what its
 * adapters, toasts and text views show. The first test reaches the screen from the VOD tab's
 * search button and follows one keyword from the hot list, through the related list, to the result
 * grid. The other two build the activity straight from its action intent and run several searches
 * in a row to check the history list. Each search waits for `loadFlag` to clear before the next
 * keyword is typed, so the searches never overlap.
 */
package com.galtedex.dvbott.search.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galtedex.Screens;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.fragment.VodMoviesActivity;
import com.galtedex.dvbott.fragment.VodMoviesActivityTest;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.KeyWord;
import com.galtedex.transport.dto.vod.Resource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	/**
	 * Casts the adapter to CommonAdapter and each data item to KeyWord, so a list holding other
	 * item types throws ClassCastException. The words keep adapter order, which lets `toString()`
	 * give the "[a, b, c]" form the assertions compare.
	 */
	private static List<String> words(ListView list) {
		List<String> words = new ArrayList<String>();
		for (Object word : ((CommonAdapter) list.getAdapter()).getDatas()) {
			words.add(((KeyWord) word).getKeyWord());
		}
		return words;
	}

	/** Hot keywords first, related keywords while typing, then the results; an empty keyword is refused. */
	@Test
	public void showsHotThenRelatedKeywordsThenResults() {
		VodMoviesActivity movies = VodMoviesActivityTest.vodTab();
		movies.findViewById(R.id.search).performClick();
		// The click only records an intent, so the activity is built from the intent the VOD tab
		// started; `setup()` brings it through create, start and resume.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(movies).getNextStartedActivity()).setup().get();
		ListView hot = (ListView) search.findViewById(R.id.hot_search_List);
		// The hot list is read only once its adapter is non-empty.
		Screens.until(() -> hot.getAdapter().getCount() > 0);
		assertEquals("[长城, 海上, 功夫]", words(hot).toString());

		EditText keyword = (EditText) search.findViewById(R.id.search_editText);
		keyword.setText("长城");
		ListView related = (ListView) search.findViewById(R.id.search_relate_list);
		Screens.until(() -> related.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, related.getVisibility());
		assertEquals("[长城, 长城往事, 长城人家]", words(related).toString());

		// The grid's adapter is taken after the click, so the results it holds come from this
		// search.
		search.findViewById(R.id.search_button).performClick();
		CommonAdapter results = (CommonAdapter) ((android.widget.GridView) search.findViewById(R.id.search_result_grid)).getAdapter();
		Screens.until(() -> results.getCount() > 0);
		assertEquals("长城往事", ((Resource) results.getItem(0)).getResourceName());
		assertEquals(2, results.getCount());
		assertEquals("搜索到2条结果", ((android.widget.TextView) search.findViewById(R.id.search_result_text)).getText().toString());

		// Two spaces are refused like an empty keyword; a toast is raised instead of a search.
		keyword.setText("  ");
		search.findViewById(R.id.search_button).performClick();
		assertEquals(search.getString(R.string.search_str_empty), ShadowToast.getTextOfLatestToast());
	}

	/** History keeps five searches, newest first; a repeated one moves up; a comma stays in its entry; a row deletes. */
	@Test
	public void keepsTheLastFiveSearchesNewestFirst() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_search))).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.search_editText);
		// Seven searches of six distinct words: the second "海上" moves to the front instead of
		// adding a row. Newest first this gives 纽约, 海上, 江南, a,b, 功夫, 长城, and only five are kept,
		// so 长城 drops out. "a,b" checks that a comma does not split an entry.
		for (String word : new String[] {"长城", "海上", "功夫", "a,b", "江南", "海上", "纽约"}) {
			keyword.setText(word);
			search.findViewById(R.id.search_button).performClick();
			Screens.until(() -> !search.loadFlag);
		}
		// With the keyword empty the history list, not the related list, is the one shown.
		keyword.setText("");
		ListView history = (ListView) search.findViewById(R.id.search_hostory_list);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals("[纽约, 海上, 江南, a,b, 功夫]", ((CommonAdapter) history.getAdapter()).getDatas().toString());

		// Row 1 is 海上; its delete button is clicked on a row view built fresh from the adapter.
		history.getAdapter().getView(1, null, history).findViewById(R.id.search_delete_btn).performClick();
		// The text goes non-empty and then empty again so that the history list is shown afresh
		// before it is checked.
		keyword.setText("x");
		keyword.setText("");
		assertEquals("[纽约, 江南, a,b, 功夫]", ((CommonAdapter) history.getAdapter()).getDatas().toString());
	}

	/** Searching again for an entry that ends a later one moves that entry up and leaves the other whole. */
	@Test
	public void repeatedSearchLeavesALongerEntryWhole() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_search))).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.search_editText);
		// "往事" is the tail of "长城往事"; searching it twice must move one 往事 entry up and leave the
		// longer entry untouched.
		for (String word : new String[] {"长城往事", "往事", "往事"}) {
			keyword.setText(word);
			search.findViewById(R.id.search_button).performClick();
			Screens.until(() -> !search.loadFlag);
		}
		keyword.setText("");
		ListView history = (ListView) search.findViewById(R.id.search_hostory_list);
		assertEquals("[往事, 长城往事]", ((CommonAdapter) history.getAdapter()).getDatas().toString());
	}
}
