/*
 * Checks the EPG time conversions in PlayerUtils and the played-time format of Utils.convertTime.
 */
package com.galtedex.dvbott.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerUtilsTest {

	/** EPG times "yyyy-MM-dd HH:mm:ss" to seconds/milliseconds and back; bad input gives 0. */
	@Test
	public void epgTimesConvertBothWays() {
		// Only differences and round trips are compared, so the result does not depend on the time
		// zone the test runs in. 22:00 minus 20:00 is 7200 seconds.
		long begin = PlayerUtils.dataToSeconds("2015-03-01 20:00:00");
		assertEquals(7200, PlayerUtils.dataToSeconds("2015-03-01 22:00:00") - begin);
		assertEquals(begin * 1000L, PlayerUtils.dataToMillis("2015-03-01 20:00:00"));
		assertEquals("2015-03-01 20:00:00", PlayerUtils.secondsToData(begin));
		// Adding 1805 seconds, which is 30 minutes and 5 seconds, to 20:00:00 gives 20:30:05.
		// substring(11) drops the date and the space after it.
		assertEquals("20:30:05", PlayerUtils.secondsToData(begin + 1805).substring(11));
		assertEquals(0, PlayerUtils.dataToSeconds("20:00"));
		assertEquals(0, PlayerUtils.dataToSeconds(null));
		long now = System.currentTimeMillis() / 1000L;
		// getToDay(86400) must give the date one day ahead, which is the first ten characters of
		// the formatted time.
		assertEquals(PlayerUtils.secondsToData(now + 86400).substring(0, 10), PlayerUtils.getToDay(86400));
	}

	@Test
	public void playedTimeShowsHoursMinutesSeconds() {
		// 3725 seconds is 1 hour, 2 minutes and 5 seconds.
		assertEquals("01:02:05", Utils.convertTime(3725));
		assertEquals("00:00:59", Utils.convertTime(59));
	}
}
