package com.galtedex.dvbott.live.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.vod.activity.VodScreens;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Calendar;

import stubs.Stubs;

/**
 * A channel's page (player above, programme guide by day below), opened as the channel list
 * opens it, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerGroupActivityTest {

	@After
	public void tearDown() {
		VodScreens.closeAll();
	}

	private static String state(ListView guide, int i) {
		View row = guide.getAdapter().getView(i, null, guide);
		return ((TextView) row.findViewById(R.id.epg_item_state)).getText().toString();
	}

	/** The news channel's page, opened as the channel list opens it, for a viewer not logged in. */
	private static LivePlayerGroupActivity channelPage() {
		Stubs.startAll();
		Session.getInstance().setLogined(false);
		Intent intent = new Intent(MyApplication.getInstance().getString(R.string.activity_liveplayergroup))
				.putExtra("curChannelResourceCode", "C1").putExtra("channelName", "新闻频道").putExtra("programName", "新闻频道")
				.putExtra("sourceType", 6).putExtra("videoType", 1).putExtra("playType", PlayType.VOB.getValue())
				.putExtra("hasplayback", "10").putExtra("fmt", 2);
		LivePlayerGroupActivity page = VodScreens.open(LivePlayerGroupActivity.class, intent);
		Screens.until(() -> page.getLiveDetailPageActivity().getView() != null);
		return page;
	}

	/** For a viewer not logged in, today's guide marks the programme on now; yesterday's day button shows that day's programmes for catch-up. */
	@Test
	public void channelGuideByDay() {
		LivePlayerGroupActivity page = channelPage();
		ListView guide = (ListView) page.getLiveDetailPageActivity().getView().findViewById(R.id.live_epg_listview);
		Screens.until(() -> guide.getAdapter().getCount() == 12);
		assertEquals("直播中", state(guide, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 2));

		LinearLayout days = (LinearLayout) page.findViewById(R.id.liveWeekContainer);
		assertEquals(8, days.getChildCount());
		days.getChildAt(5).findViewById(R.id.epgNavigation).performClick();
		String yesterday = LocalDate.now().minusDays(1).toString();
		Screens.until(() -> guide.getAdapter().getCount() == 12
				&& ((ProgramInfo) guide.getAdapter().getItem(0)).getBeginTime().startsWith(yesterday));
		assertEquals("回看", state(guide, 11));
	}

	/** Turning the guide a day on, as a fling does, lists the next day's programmes. */
	@Test
	public void turningTheGuideADayOnListsTheNextDay() {
		LivePlayerGroupActivity page = channelPage();
		ListView guide = (ListView) page.getLiveDetailPageActivity().getView().findViewById(R.id.live_epg_listview);
		Screens.until(() -> guide.getAdapter().getCount() == 12);
		page.getLiveDetailPageActivity().changeCurrentChannelIndex(1);
		String tomorrow = LocalDate.now().plusDays(1).toString();
		Screens.until(() -> guide.getAdapter().getCount() == 12
				&& ((ProgramInfo) guide.getAdapter().getItem(0)).getBeginTime().startsWith(tomorrow));
	}
}
