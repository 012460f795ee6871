package com.galtedex.dvbott.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.fragment.ViewPagerAdapter;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubs.Stubs;

/**
 * A channel's programme guide by day (opened from the booking list) and the booking list itself,
 * against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProgramActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	private static void logIn(String userType) {
		UserInfo user = new UserInfo();
		user.setUserType(userType);
		Session session = Session.getInstance();
		session.setUserInfo(user);
		session.setUserCode("viewer" + System.nanoTime());
		session.setUserName(session.getUserCode());
		session.setLogined(true);
	}

	/** The guide of channel C1 as the booking list opens it. */
	private static LiveProgramActivity guide() {
		return Robolectric.buildActivity(LiveProgramActivity.class,
				new Intent(MyApplication.getInstance().getString(R.string.activity_liveprogram))
						.putExtra("curChannelResourceCode", "C1").putExtra("channelName", "新闻频道")).setup().get();
	}

	/** The programme list of day page i (0 = six days ago, 6 = today, 7 = tomorrow), once loaded. */
	private static ListView day(LiveProgramActivity guide, int i, int count) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage);
		Screens.until(() -> ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView() != null);
		ListView list = (ListView) ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.live_epg_listview);
		Screens.until(() -> list.getAdapter().getCount() == count);
		return list;
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A future programme booked from tomorrow's guide is listed under tomorrow with its channel,
	 * tapping it opens its channel's guide, and deleting it in edit mode cancels the booking.
	 */
	@Test
	public void bookingIsListedAndCancelled() {
		logIn("0");
		ListView tomorrow = day(guide(), 7, 12);
		assertEquals("预约", text(row(tomorrow, 1), R.id.epg_item_state));
		row(tomorrow, 1).findViewById(R.id.epg_item_state).performClick();
		Screens.until(() -> "已预约".equals(text(row(tomorrow, 1), R.id.epg_item_state)));

		SearchBookListActivity books = Robolectric.buildActivity(SearchBookListActivity.class,
				new Intent(MyApplication.getInstance().getString(R.string.activity_searchbooklist))).setup().get();
		ListView list = (ListView) books.findViewById(R.id.book_list_view);
		Screens.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("明天", text(row(list, 0), R.id.date));
		View booking = row(list, 1);
		assertEquals("02:00", text(booking, R.id.program_begin_time));
		assertEquals("新闻频道", text(booking, R.id.program_name));
		assertEquals(text(row(tomorrow, 1), R.id.epgProgrameName), text(booking, R.id.event_name));
		booking.performClick();
		assertEquals("C1", shadowOf(books).getNextStartedActivity().getStringExtra("curChannelResourceCode"));

		books.findViewById(R.id.book).performClick();
		row(list, 1).findViewById(R.id.program_choose).performClick();
		books.findViewById(R.id.book_list_delete).performClick();
		Screens.until(() -> list.getAdapter().getCount() == 0);
		assertEquals("预约", text(row(day(guide(), 7, 12), 1), R.id.epg_item_state));
	}

	/**
	 * Programme state by time: a past day is all catch-up, today runs catch-up, live, then
	 * bookable; a viewer who is not a registered user is sent to log in instead of booking.
	 */
	@Test
	public void guideStatesFollowTheClock() {
		logIn("1");
		LiveProgramActivity guide = guide();
		ListView yesterday = day(guide, 5, 12);
		for (int i = 0; i < 12; i++) {
			assertEquals("回看", text(row(yesterday, i), R.id.epg_item_state));
		}
		ListView today = day(guide, 6, 12);
		int slot = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 2;
		assertEquals("直播中", text(row(today, slot), R.id.epg_item_state));
		if (slot > 0) {
			assertEquals("回看", text(row(today, slot - 1), R.id.epg_item_state));
		}
		if (slot < 11) {
			assertEquals("预约", text(row(today, slot + 1), R.id.epg_item_state));
		}
		row(day(guide, 7, 12), 0).findViewById(R.id.epg_item_state).performClick();
		assertEquals(guide.getString(R.string.activity_userlogin), shadowOf(guide).getNextStartedActivity().getAction());
	}
}
