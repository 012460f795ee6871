/*
 * Tests PlayBackPlayerGroupActivity for brand B1 on channel C1, opened through VodScreens with the
 * extras the hot list sends. brandPage returns the page once its programme list has an adapter.
 * The tests then check the introduction and the programmes that have begun, an order list given no
 * rows, and sending the played programme to a connected box. The box test hands over to
 * FlyControlPlayerActivity and reads the box's state through box(). VodScreens.closeAll runs after
 * each test.
 */
package com.galtedex.dvbott.playback.activity;

import static com.galtedex.multiscreen.flysee.activity.FlyControlPlayerActivityTest.box;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.fragment.PlayBackDetailEpgFragment;
import com.galtedex.dvbott.tvremote.RemoteCenterActivityTest;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.vod.activity.VodScreens;
import com.galtedex.enums.PlayType;
import com.galtedex.multiscreen.flysee.activity.FlyControlPlayerActivity;
import com.galtedex.multiscreen.flysee.activity.FlyControlPlayerActivityTest;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import stubs.Stubs;

/**
 * A brand's catch-up page (player above, details below), opened as the hot list opens it,
 * against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackPlayerGroupActivityTest {

	@After
	public void tearDown() {
		// This runs after every test, whether it passed or failed.
		VodScreens.closeAll();
	}

	/** The brand's page, once its programmes are listed. */
	private static PlayBackPlayerGroupActivity brandPage() {
		// The extras match what the hot list sends: brand id, channel code, title and the PLAYBACK
		// play type.
		Intent intent = new Intent(MyApplication.getInstance().getString(R.string.activity_playbackplayergroup))
				.putExtra("brandID", "B1").putExtra("resourceCode", "C1").putExtra("assertTitle", "晚间新闻")
				.putExtra("playType", PlayType.PLAYBACK.getValue());
		PlayBackPlayerGroupActivity page = VodScreens.open(PlayBackPlayerGroupActivity.class, intent);
		// brandPage returns only once the programme list has an adapter, so callers can read its
		// rows straight away.
		Screens.until(() -> page.findViewById(R.id.comment_listview) != null
				&& ((ListView) page.findViewById(R.id.comment_listview)).getAdapter() != null);
		return page;
	}

	/** The introduction of the brand and its programmes that have begun, each one catch-up can play. */
	@Test
	public void brandPageListsItsProgrammesSoFar() {
		// Each test calls Stubs.startAll itself, before the page is opened.
		Stubs.startAll();
		PlayBackPlayerGroupActivity page = brandPage();
		Screens.until(() -> page.findViewById(R.id.pro_intro) != null
				&& "每晚的新闻".equals(((TextView) page.findViewById(R.id.pro_intro)).getText().toString()));
		ListView programmes = (ListView) page.findViewById(R.id.comment_listview);
		// The timestamp uses the fixed-width layout of the begin times, so a string comparison
		// orders them as times. For example, 19:00:00 sorts before 20:00:00 on the same day.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// There must be at least six programmes, and each must belong to the brand and have a
		// begin time no later than now.
		assertTrue(programmes.getAdapter().getCount() >= 6);
		for (int i = 0; i < programmes.getAdapter().getCount(); i++) {
			ProgramInfo programme = (ProgramInfo) programmes.getAdapter().getItem(i);
			assertEquals("晚间新闻", programme.getEventName());
			assertTrue(programme.getBeginTime().compareTo(now) <= 0);
		}
	}

	/** The order tab lists the programmes still to come; given an empty list, it shows no rows. */
	@Test
	public void anEmptiedOrderListShowsNoRows() {
		Stubs.startAll();
		PlayBackPlayerGroupActivity page = brandPage();
		// The order list sits in the bottom fragment tagged activityBottom, reached through its
		// mPlayBackDetailEpgFragment field.
		PlayBackDetailEpgFragment orders = (PlayBackDetailEpgFragment) ((PlayBackDetailPageActivity) page.getSupportFragmentManager()
				.findFragmentByTag("activityBottom")).mPlayBackDetailEpgFragment;
		Screens.until(() -> orders.getView() != null
				&& ((ListView) orders.getView().findViewById(R.id.playback_epg_listview)).getCount() > 0);
		// initAdapter is called directly with an empty list, and the list view must then have zero
		// rows.
		orders.initAdapter(new ArrayList<ProgramInfo>());
		assertEquals(0, ((ListView) orders.getView().findViewById(R.id.playback_epg_listview)).getCount());
	}

	/** "To the TV" sends the programme being played to the box, and the fly screen then controls it there. */
	@Test
	public void sendsTheProgrammePlayedToTheBoxAndControlsItThere() {
		Stubs.startAll();
		// The viewer is logged in and a box is connected before the page opens, so the to-TV
		// button has a box to send to.
		VodScreens.loggedIn();
		RemoteCenterActivityTest.connectBox();
		PlayBackPlayerGroupActivity page = brandPage();
		// Item 0 of the programme list is taken as the programme being played.
		ProgramInfo played = (ProgramInfo) ((ListView) page.findViewById(R.id.comment_listview)).getAdapter().getItem(0);
		page.findViewById(R.id.dlna_to_tv).performClick();
		FlyControlPlayerActivity fly = VodScreens.open(FlyControlPlayerActivity.class, shadowOf(page).getNextStartedActivity());
		long begin = PlayerUtils.dataToMillis(played.getBeginTime());
		// The wait holds until ResourceInfo in the box's state has a shiftTime equal to the
		// programme's begin time, in milliseconds from PlayerUtils.dataToMillis.
		Screens.until(() -> box().has("ResourceInfo") && box().optJSONObject("ResourceInfo").optLong("shiftTime") == begin);
		JSONObject sent = box().optJSONObject("ResourceInfo");
		assertEquals("C1", sent.optString("resourceCode"));
		assertEquals(PlayerUtils.dataToMillis(played.getEndTime()), sent.optLong("shiftEnd"));

		// pauseAndSeek drives the fly screen, after which the box must report Progress 5000.
		FlyControlPlayerActivityTest.pauseAndSeek(fly);
		Screens.until(() -> box().optInt("Progress") == 5000);
		fly.findViewById(R.id.back_to_phone).performClick();
		// Going back to the phone must remove ResourceInfo from the box's state.
		Screens.until(() -> !box().has("ResourceInfo"));
	}
}
