package com.galtedex.dvbott.playback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.vod.activity.VodScreens;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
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
		VodScreens.closeAll();
	}

	/** The introduction of the brand and its programmes that have begun, each one catch-up can play. */
	@Test
	public void brandPageListsItsProgrammesSoFar() {
		Stubs.startAll();
		Intent intent = new Intent(MyApplication.getInstance().getString(R.string.activity_playbackplayergroup))
				.putExtra("brandID", "B1").putExtra("resourceCode", "C1").putExtra("assertTitle", "晚间新闻")
				.putExtra("playType", PlayType.PLAYBACK.getValue());
		PlayBackPlayerGroupActivity page = VodScreens.open(PlayBackPlayerGroupActivity.class, intent);
		Screens.until(() -> page.findViewById(R.id.pro_intro) != null
				&& "每晚的新闻".equals(((TextView) page.findViewById(R.id.pro_intro)).getText().toString()));
		Screens.until(() -> page.findViewById(R.id.comment_listview) != null
				&& ((ListView) page.findViewById(R.id.comment_listview)).getAdapter() != null);
		ListView programmes = (ListView) page.findViewById(R.id.comment_listview);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		assertTrue(programmes.getAdapter().getCount() >= 6);
		for (int i = 0; i < programmes.getAdapter().getCount(); i++) {
			ProgramInfo programme = (ProgramInfo) programmes.getAdapter().getItem(i);
			assertEquals("晚间新闻", programme.getEventName());
			assertTrue(programme.getBeginTime().compareTo(now) <= 0);
		}
	}
}
