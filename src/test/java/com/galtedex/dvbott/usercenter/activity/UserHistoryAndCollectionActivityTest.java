package com.galtedex.dvbott.usercenter.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galtedex.Screens;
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
import org.robolectric.RobolectricTestRunner;

/**
 * The play history and the collection lists, opened from the user centre page; an item is
 * chosen in edit mode and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHistoryAndCollectionActivityTest {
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
		grid.getAdapter().getView(0, null, grid).performClick();
		list.findViewById(R.id.delete).performClick();
	}

	@Test
	public void deletesFromTheHistory() {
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
		GridView today = days.getAdapter().getView(0, null, days).findViewById(R.id.movie_gird_view);
		assertEquals(2, today.getAdapter().getCount());
		deleteFirst(list, today);
		Screens.until(() -> {
			ListAdapter day = ((GridView) days.getAdapter().getView(0, null, days).findViewById(R.id.movie_gird_view)).getAdapter();
			return day.getCount() == 1;
		});
	}

	@Test
	public void deletesFromTheCollection() {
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
