/*
 * Fills the recycle bin before its screen opens. A folder and a file are made in category 4 and
 * then deleted through IDFNetDiskAgent. The test opens the bin from the centre and restores the
 * first row. It then clears the rest and checks what category 4 holds after each of those steps.
 */
package com.galtedex.netdik.activity;

import static com.galtedex.netdik.NetDisk.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galtedex.Screens;
import com.galtedex.dvbott.util.Session;
import com.galtedex.netdik.NetDisk;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.requestparameters.DeleteContentParameters;
import com.galtedex.transport.netdisk.requestparameters.DeleteFolderParameters;
import com.welvivo.util.ftpclient.IDFFtpClientTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The recycle bin, opened from the centre: restoring an item and clearing the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiskRecycleBinActivityTest {

	@Before
	public void setUp() {
		NetDisk.loggedIn();
	}

	@After
	public void tearDown() throws Exception {
		NetDisk.stop();
	}

	@Test
	public void restoresAndClears() throws Exception {
		NetDiskCenterActivity centre = NetDisk.centre();
		String user = Session.getInstance().getUserCode();
		// Category 4 holds both the folder and the file, and namesIn(4) later reads that same
		// category back.
		int folder = NetDisk.addFolder(4, "old");
		Content file = IDFFtpClientTest.upload(user, 4, "note.txt", new byte[10], size -> { });
		DeleteFolderParameters deleteFolder = new DeleteFolderParameters();
		deleteFolder.setUserCode(user);
		deleteFolder.setCategoryId(String.valueOf(folder));
		RequestWaiter folderDeleted = new RequestWaiter();
		IDFNetDiskAgent.getInstance().deleteNetDiskFolder(deleteFolder, folderDeleted);
		// Each delete request must report success as 0. Otherwise the item never reached the bin,
		// and the list checks below would fail for an unrelated reason.
		assertEquals(0, folderDeleted.<CommonResultJson>json().getSuccess());
		DeleteContentParameters deleteFile = new DeleteContentParameters();
		deleteFile.setUserCode(user);
		deleteFile.setCategoryId("4");
		deleteFile.setContentId(file.getContentID());
		RequestWaiter fileDeleted = new RequestWaiter();
		IDFNetDiskAgent.getInstance().deleteNetDiskContent(deleteFile, fileDeleted);
		assertEquals(0, fileDeleted.<CommonResultJson>json().getSuccess());

		centre.findViewById(R.id.recycle_bin).performClick();
		NetworkDiskRecycleBinActivity bin = NetDisk.next(centre);
		ListView list = (ListView) bin.findViewById(R.id.recycle_content_listview);
		// The bin must list exactly the folder and then the file, in that order.
		Screens.until(() -> names(list).equals(Arrays.asList("old", "note.txt")));

		bin.findViewById(R.id.other_item).performClick();
		// Row 0 is "old", so the restore targets the folder.
		NetDisk.tap(list, 0);
		bin.findViewById(R.id.recover_icon).performClick();
		Screens.until(() -> names(list).equals(Collections.singletonList("note.txt")));
		// contains rather than equals, because restoring only has to add "old" back to the
		// category.
		assertTrue(NetDisk.namesIn(4).contains("old"));

		bin.findViewById(R.id.recycle_clearall_icon).performClick();
		Screens.until(() -> names(list).isEmpty());
		// After clearing, category 4 holds exactly "old": the file left in the bin is gone for
		// good rather than restored.
		assertEquals(Collections.singletonList("old"), NetDisk.namesIn(4));
	}
}
