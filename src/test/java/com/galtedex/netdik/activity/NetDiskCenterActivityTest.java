/*
 * Starts the app with a stored user, opens the disk centre from the discover tab and waits for the
 * usage line; NetDisk.stop closes the screens and services afterwards.
 */
package com.galtedex.netdik.activity;

import com.galtedex.Screens;
import com.galtedex.netdik.NetDisk;
import com.galtedex.ott.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The network disk centre, reached from the start through the discover tab's entry.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiskCenterActivityTest {

	@After
	public void tearDown() throws Exception {
		NetDisk.stop();
	}

	@Test
	public void entryOpensCentreWithUsage() {
		NetDiskCenterActivity centre = NetDisk.centre(NetDisk.start());
		// This uses the screen's own format strings, so only the numbers are compared: 0.00 used
		// of 1024.0.
		String usage = centre.getString(R.string.netdisk_useingspace, "0.00") + centre.getString(R.string.netdisk_totalspace, "1024.0");
		Screens.until(() -> usage.equals(NetDisk.text(centre.getWindow().getDecorView(), R.id.netdisk_usage)));
	}
}
