/*
 * Types "holi" into the centre's search bar and reads the result list of the search screen. The
 * first test fills categories 3 and 4 and expects a match on both a folder and a file, whatever
 * the letter case. The second expects an empty list and the not-found toast.
 */
package com.galtedex.netdik.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.galtedex.Screens;
import com.galtedex.dvbott.util.Session;
import com.galtedex.netdik.NetDisk;
import com.galtedex.ott.phone.R;
import com.welvivo.util.ftpclient.IDFFtpClientTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Searching the whole network disk from the centre's search bar.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiskSearchActivityTest {

	@Before
	public void setUp() {
		NetDisk.loggedIn();
	}

	@After
	public void tearDown() throws Exception {
		NetDisk.stop();
	}

	@Test
	public void findsFilesAndFoldersByName() throws Exception {
		NetDiskCenterActivity centre = NetDisk.centre();
		NetDisk.addFolder(3, "Holiday pictures");
		NetDisk.addFolder(4, "work");
		// The file goes into category 4 beside "work", which must not match the query.
		IDFFtpClientTest.upload(Session.getInstance().getUserCode(), 4, "holiday.txt", new byte[10], size -> { });

		((EditText) centre.findViewById(R.id.search_edit)).setText("holi");
		centre.findViewById(R.id.search_text_view).performClick();
		NetworkDiskSearchActivity search = NetDisk.next(centre);
		ListView list = (ListView) search.findViewById(R.id.search_result_list);
		// Waits on the adapter count because results arrive after the screen opens. Exactly two
		// rows means both holiday entries and nothing else.
		Screens.until(() -> list.getAdapter().getCount() == 2);
		// "Holiday pictures" matches "holi" despite its capital H, and the category 3 folder comes
		// before the category 4 file.
		assertEquals(Arrays.asList("Holiday pictures", "holiday.txt"), NetDisk.names(list));
	}

	@Test
	public void saysSoWhenNothingIsFound() throws Exception {
		NetDiskCenterActivity centre = NetDisk.centre();
		NetDisk.addFolder(4, "work");

		((EditText) centre.findViewById(R.id.search_edit)).setText("holi");
		centre.findViewById(R.id.search_text_view).performClick();
		NetworkDiskSearchActivity search = NetDisk.next(centre);
		ListView list = (ListView) search.findViewById(R.id.search_result_list);
		// Waits for this exact toast text, the screen's message when nothing matches, then checks
		// that the list stayed empty.
		Screens.until(() -> "没有找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
	}
}
