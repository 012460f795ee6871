/*
 * Sends a folder's two pictures to a DLNA renderer from the picture screen: once to the renderer
 * that the DLNA search finds, and once through the box chosen on the device list, which shows them
 * on its own renderer. Both tests share show. It writes two files and opens the screen at the
 * first, then presses the DLNA button and pages to the second. At each step it checks that the
 * renderer's current address follows, and that the last one serves the second file's bytes.
 * tearDown clears the choice and Wi-Fi, so later tests start with no chosen device.
 */
package com.galtedex.multiscreen.multiscreen.localmedia.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.multiscreen.dlna.MediaHandleUtil;
import com.galtedex.multiscreen.multiscreen.ChosenBox;
import com.galtedex.ott.phone.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.DlnaRendererStub;
import stubs.Stubs;

/**
 * A folder's pictures go to the DLNA renderer, one after the other as the phone pages through
 * them. Needs the test namespace of .ci/run (Wi-Fi, DLNA search).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@After
	public void tearDown() throws Exception {
		ChosenBox.leave();
	}

	/**
	 * Writes the picture into the temporary folder, appends its path to paths and returns a
	 * MediaImage with the same name and path, so the two lists stay in step by index.
	 */
	private MediaImage picture(String name, byte[] content, ArrayList<String> paths) throws Exception {
		File file = dir.newFile(name + ".jpg");
		Files.write(file.toPath(), content);
		paths.add(file.getPath());
		MediaImage image = new MediaImage();
		image.setMediaName(name);
		image.setMediaUrl(file.getPath());
		return image;
	}

	@Test
	public void showsThePicturesOnTheRenderer() throws Exception {
		ChosenBox.renderer();
		show(DlnaRendererStub.get());
	}

	/** The set-top box chosen on the device list shows the pictures on its own renderer. */
	@Test
	public void showsThePicturesOnTheBox() throws Exception {
		ChosenBox.menu();
		show(Stubs.box().renderer());
	}

	private void show(DlnaRendererStub renderer) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		ArrayList<MediaImage> images = new ArrayList<MediaImage>();
		images.add(picture("beach", new byte[] {1, 2}, paths));
		images.add(picture("hill", new byte[] {3, 4, 5}, paths));
		// show_current 0 opens the screen at beach; the path list and the image list are filled in
		// the same picture order.
		Intent intent = new Intent("com.galtedex.ott.phone.action.IMAGESHOW").putExtra("show_current", 0)
				.putStringArrayListExtra("show_uriList", paths).putParcelableArrayListExtra("image_media_tag", images);
		ImageShowActivity screen = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();

		screen.findViewById(R.id.btn_dlna).performClick();
		// The renderer must hold exactly the address that generateHttp gives for the first file's
		// path, so the phone's server and this check agree on the URL.
		Screens.until(() -> MediaHandleUtil.generateHttp(paths.get(0)).equals(renderer.currentUri()));
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		Screens.until(() -> MediaHandleUtil.generateHttp(paths.get(1)).equals(renderer.currentUri()));
		// After paging, the title follows the current picture and the counter reads position plus
		// one over the count, here 2/2.
		assertEquals("hill", ((TextView) screen.findViewById(R.id.common_title_text)).getText().toString());
		assertEquals("2/2", ((TextView) screen.findViewById(R.id.content_state)).getText().toString());
		// Reading the renderer's current address back through the phone's server proves that it
		// serves the hill file's three bytes and not the beach file's.
		try (InputStream in = new URL(renderer.currentUri()).openStream()) {
			assertArrayEquals(new byte[] {3, 4, 5}, in.readAllBytes());
		}
	}
}
