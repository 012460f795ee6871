/*
 * Before each test, a user is logged in. Plays and favourites are then added in one of two ways:
 * through IDFManager by asset code alone, as the app records them, or directly through
 * IDFUserCenterAgent with the user name and code. The history or collection screen is opened from
 * its user-centre row, and the adapters are polled with Screens.until until the server data loads.
 * History is a ListView of day rows, each holding a GridView of that day's items; the collection
 * is one GridView. Deleting goes through edit_all, then choosing items or select_all, then delete,
 * and each test waits for the adapter count to drop.
 */
package com.galtedex.dvbott.usercenter.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.requestparameters.AddFavoriteParameters;
import com.galtedex.transport.requestparameters.AddHistoryParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The play history and the collection lists, opened from the user centre page; an item is
 * chosen in edit mode and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHistoryAndCollectionActivityTest {
	/**
	 * The logged-in user name, used as the owner of the entries that tests add directly through
	 * the agent.
	 */
	private String user;

	@Before
	public void setUp() {
		Users.start();
		user = Users.loggedIn();
	}

	/** The list screen as the user centre page opens it from one of its rows. */
	private UserHistoryAndCollectionActivity open(int row) {
		UserCenterActivity page = Users.follow(new Intent(MyApplication.getInstance().getString(R.string.activity_usercenter)));
		page.findViewById(row).performClick();
		return Users.next(page);
	}

	/** Chooses the first item of a grid in edit mode and deletes it. */
	private void deleteFirst(UserHistoryAndCollectionActivity list, GridView grid) {
		list.findViewById(R.id.edit_all).performClick();
		// Item 0 is chosen by clicking a view that the adapter builds for position 0, not the view
		// on screen.
		grid.getAdapter().getView(0, null, grid).performClick();
		list.findViewById(R.id.delete).performClick();
	}

	/** Plays and favourites assets as the app records them: by their codes alone. */
	private static void playAndFavourite(String... codes) {
		// The activity is built but never set up; it serves only as the screen argument that
		// addFavourite takes.
		Activity screen = Robolectric.buildActivity(Activity.class).get();
		for (String code : codes) {
			IDFManager.addHistory(code, null);
			// The Handler is on the main looper, and the settle after the loop lets every history
			// and favourite request run before any list screen opens.
			IDFManager.addFavourite(screen, new Handler(Looper.getMainLooper()), code);
		}
		Screens.settle();
	}

	private static String firstTitle(GridView grid) {
		// Reads the title from a newly built view of item 0, so it reflects the adapter's current
		// data.
		return ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.video_title)).getText().toString();
	}

	@Test
	public void listsShowTheTitlesOfPlayedAndFavouritedAssets() {
		// One asset, played and favourited, gives one day row in history and one item in the
		// collection, both with the title that A001 has on the server.
		playAndFavourite("A001");
		ListView days = open(R.id.history_records_layout).findViewById(R.id.history_list);
		// The history adapter is set only once the list loads, hence the null check before the
		// count.
		Screens.until(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		assertEquals("长城往事", firstTitle(days.getAdapter().getView(0, null, days).findViewById(R.id.movie_gird_view)));
		GridView grid = open(R.id.collects_layout).findViewById(R.id.collection_grid);
		Screens.until(() -> grid.getAdapter().getCount() == 1);
		assertEquals("长城往事", firstTitle(grid));
	}

	/** A user without favourites is told the collection is empty. */
	@Test
	public void emptyCollectionIsToldSo() {
		UserHistoryAndCollectionActivity list = open(R.id.collects_layout);
		String empty = list.getString(R.string.person_no_movie_collection);
		// The empty-collection message comes as a toast once the empty reply arrives, so the
		// newest toast is polled.
		Screens.until(() -> empty.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Select all sends no ids or codes, which stand for all of the user's entries. */
	@Test
	public void selectAllDeletesEverything() {
		// Both assets are played within the same run and fall under a single day row, so history
		// waits for a count of 1 while the collection waits for 2.
		playAndFavourite("A001", "A003");
		UserHistoryAndCollectionActivity history = open(R.id.history_records_layout);
		ListView days = history.findViewById(R.id.history_list);
		Screens.until(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		deleteAll(history);
		Screens.until(() -> days.getAdapter().getCount() == 0);
		UserHistoryAndCollectionActivity collection = open(R.id.collects_layout);
		GridView grid = collection.findViewById(R.id.collection_grid);
		Screens.until(() -> grid.getAdapter().getCount() == 2);
		deleteAll(collection);
		Screens.until(() -> grid.getAdapter().getCount() == 0);
	}

	private static void deleteAll(UserHistoryAndCollectionActivity list) {
		list.findViewById(R.id.edit_all).performClick();
		list.findViewById(R.id.select_all).performClick();
		list.findViewById(R.id.delete).performClick();
	}

	/** Two chosen favourites go in one request, their codes joined with ",". */
	@Test
	public void deletesTwoChosenFavourites() {
		// Both favourites are chosen before delete, and the grid is expected to empty once that
		// one request returns.
		playAndFavourite("A001", "A003");
		UserHistoryAndCollectionActivity list = open(R.id.collects_layout);
		GridView grid = list.findViewById(R.id.collection_grid);
		Screens.until(() -> grid.getAdapter().getCount() == 2);
		list.findViewById(R.id.edit_all).performClick();
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		list.findViewById(R.id.delete).performClick();
		Screens.until(() -> grid.getAdapter().getCount() == 0);
	}

	@Test
	public void deletesFromTheHistory() {
		// Two history entries are added through the agent for the logged-in user, and the screen
		// is expected to group them under one day row.
		for (String code : new String[] {"ASSET1", "ASSET2"}) {
			AddHistoryParameters add = new AddHistoryParameters();
			add.setUserName(user);
			add.setUserCode(Session.getInstance().getUserCode());
			add.setResourceCode(code);
			RequestWaiter added = new RequestWaiter();
			IDFUserCenterAgent.getInstance().addHistory(add, added);
			added.json();
		}
		UserHistoryAndCollectionActivity list = open(R.id.history_records_layout);
		ListView days = list.findViewById(R.id.history_list);
		Screens.until(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		// The inner grid comes from a newly built view of day row 0, and it must hold both entries
		// before one is deleted.
		GridView today = days.getAdapter().getView(0, null, days).findViewById(R.id.movie_gird_view);
		assertEquals(2, today.getAdapter().getCount());
		deleteFirst(list, today);
		// The row view is built again on each poll so the count comes from the reloaded history;
		// one entry should remain.
		Screens.until(() -> {
			ListAdapter day = ((GridView) days.getAdapter().getView(0, null, days).findViewById(R.id.movie_gird_view)).getAdapter();
			return day.getCount() == 1;
		});
	}

	@Test
	public void deletesFromTheCollection() {
		// ASSET3 goes in as a favourite directly, with its title given in the request, so the
		// collection shows exactly one item.
		RequestWaiter added = new RequestWaiter();
		IDFUserCenterAgent.getInstance().addFavorite(
				new AddFavoriteParameters(user, Session.getInstance().getUserCode(), "ASSET3", null, "影片三"), added);
		added.json();
		UserHistoryAndCollectionActivity list = open(R.id.collects_layout);
		GridView grid = list.findViewById(R.id.collection_grid);
		Screens.until(() -> grid.getAdapter().getCount() == 1);
		deleteFirst(list, grid);
		Screens.until(() -> grid.getAdapter().getCount() == 0);
	}
}
