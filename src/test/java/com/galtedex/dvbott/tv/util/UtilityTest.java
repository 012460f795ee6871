package com.galtedex.dvbott.tv.util;

import static org.junit.Assert.assertEquals;

import com.galtedex.dvbott.util.PlayerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	/**
	 * The EPG day buttons: "yyyy-MM-dd 周X" from six days ago to tomorrow, index 6 being today,
	 * whose weekday label agrees with getNowWeekIndex (周一 = 1 … 周日 = 7).
	 */
	@Test
	public void epgDaysRunFromSixDaysAgoToTomorrow() {
		List<String> days = Utility.getEpgDateStrings();
		assertEquals(8, days.size());
		assertEquals(PlayerUtils.getToDay(-6 * 86400L), days.get(0).substring(0, 10));
		assertEquals(Utility.getDay(), days.get(6).substring(0, 10));
		assertEquals(PlayerUtils.getToDay(86400L), days.get(7).substring(0, 10));
		int week = Utility.getNowWeekIndex();
		assertEquals("周一周二周三周四周五周六周日".substring(week * 2 - 2, week * 2), days.get(6).substring(11, 13));
	}

	@Test
	public void programmeTimesShowAsClockTimes() {
		assertEquals("20:05", Utility.getTimeFromDateStr("2015-03-01 20:05:00"));
		assertEquals("01:30:00", Utility.dealSecondsToTime(5400));
	}
}
