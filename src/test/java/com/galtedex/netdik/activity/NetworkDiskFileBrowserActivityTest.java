/*
 * Walks one folder in the picture browser, opened from the centre, through its whole life: the
 * test creates it, renames it and deletes it. After each step it waits until the list shows the
 * expected names. Each test logs in before it runs and calls NetDisk.stop after it.
 */
package com.galtedex.netdik.activity;

import static com.galtedex.netdik.NetDisk.names;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.galtedex.Screens;
import com.galtedex.netdik.NetDisk;
import com.galtedex.ott.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The file browser of one kind of file, opened from the centre, against the network disk
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiskFileBrowserActivityTest {

	@Before
	public void setUp() {
		NetDisk.loggedIn();
	}

	@After
	public void tearDown() throws Exception {
		NetDisk.stop();
	}

	@Test
	public void makesRenamesAndDeletesFolder() {
		NetDiskCenterActivity centre = NetDisk.centre();
		centre.findViewById(R.id.network_pic).performClick();
		NetworkDiskFileBrowserActivity browser = NetDisk.next(centre);
		ListView list = (ListView) browser.findViewById(R.id.file_list);
		// The title bar must show the picture kind's label, which proves that the picture entry of
		// the centre opened this browser.
		assertEquals(centre.getString(R.string.netdisk_pic_type), NetDisk.text(browser.findViewById(R.id.topbar), R.id.title_text));

		browser.findViewById(R.id.add_newfolder).performClick();
		NetDisk.confirm("holiday");
		// Screens.until waits for the list to change instead of checking it straight after the
		// click, because the list updates later.
		Screens.until(() -> names(list).equals(Collections.singletonList("holiday")));

		browser.findViewById(R.id.other_item).performClick();
		NetDisk.tap(list, 0);
		// The rename and delete icons act on the row tapped after other_item is clicked, here the
		// only row, "holiday".
		browser.findViewById(R.id.rename_icon).performClick();
		NetDisk.confirm("summer");
		Screens.until(() -> names(list).equals(Arrays.asList("summer")));

		NetDisk.tap(list, 0);
		browser.findViewById(R.id.delete_icon).performClick();
		// The delete dialog is confirmed with null, where the new-folder and rename dialogs get
		// the name to type.
		NetDisk.confirm(null);
		Screens.until(() -> names(list).isEmpty());
	}
}
