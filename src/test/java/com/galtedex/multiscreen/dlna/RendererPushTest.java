package com.galtedex.multiscreen.dlna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.net.NetworkInfo;
import android.net.Uri;

import com.galtedex.Screens;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.multiscreen.devicelist.DeviceListActivityTest;
import com.galtedex.multiscreen.devicelist.DeviceManager;

import org.cybergarage.upnp.Device;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubs.DlnaRendererStub;
import stubs.MdnsDeviceStub;
import stubs.Stubs;

/**
 * A file of the phone goes to the renderer found by the DLNA search: the renderer is told to play
 * the phone's media server's address for it, and that address serves the file. Wi-Fi coming up
 * starts the mDNS search too: runs only in the test namespace of .ci/run.
 */
@RunWith(RobolectricTestRunner.class)
public class RendererPushTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void wifiDown() throws Exception {
		DeviceListActivityTest.wifi(RuntimeEnvironment.getApplication(), NetworkInfo.DetailedState.DISCONNECTED);
		Screens.until(() -> true);
	}

	/** Before MyApplication starts, so that its first requests find the back-end. */
	@BeforeClass
	public static void standIns() {
		Stubs.startAll();
	}

	@Test
	public void pushesALocalFileToTheRenderer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DlnaRendererStub renderer = DlnaRendererStub.get();
		MdnsDeviceStub.loopbackOnly();
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		DeviceListActivityTest.wifi(app, NetworkInfo.DetailedState.CONNECTED);
		Screens.until(() -> DeviceManager.newInstance().getDlnaList() != null && DeviceManager.newInstance().getDlnaList().size() == 1);
		DeviceManager.newInstance().setChoiceDevice(DeviceManager.newInstance().getDlnaList().getDevice(0));
		Device dev = DeviceManager.newInstance().getDlnaDevice();

		File clip = dir.newFile("clip one.mp4");
		Files.write(clip.toPath(), new byte[] {1, 2, 3, 4});
		String url = MediaHandleUtil.generateHttp(clip.getPath());
		RendererActionPoster poster = RendererActionPoster.getInstance();
		poster.setContext(screen);
		poster.setMethod("play", dev, url);
		AtomicReference<Object> done = new AtomicReference<Object>();
		poster.postAction(done::set);
		Screens.until(() -> done.get() != null);

		assertEquals(Boolean.TRUE, done.get());
		assertEquals(url, renderer.currentUri());
		assertEquals("PLAYING", renderer.transportState());
		try (InputStream in = new URL(renderer.currentUri()).openStream()) {
			assertArrayEquals(new byte[] {1, 2, 3, 4}, in.readAllBytes());
		}
		// a file of the phone that was not pushed is not served
		File other = dir.newFile("other.mp4");
		HttpURLConnection get = (HttpURLConnection) new URL(url.replace(Uri.encode(clip.getPath(), "/"), other.getPath())).openConnection();
		assertEquals(404, get.getResponseCode());
	}
}
