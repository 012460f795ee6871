/*
 * Tests the app-upgrade flow that MainActivity starts. The first test checks that a newer version
 * is offered, that accepting it queues a download from the MSIS server, and that a phone already
 * on that version is offered nothing. The second test makes that download look finished, with a
 * 2.1.0 package on disk, and checks that the next start offers the file itself. Both tests rely on
 * the shadow DownloadManager and PackageManager, which can be read and set from the test. Before
 * each test, Stubs.startAll runs so that the screen's requests get answers.
 */
package com.galtedex.dvbott.appupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.galtedex.Screens;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.dvbott.util.PreferencesUtils;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.framework.IDFServiceAgentConfig;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	/** The main screen asks for the phone client's version; a newer one is offered and downloaded from the server, the same one not. */
	@Test
	public void offersAndDownloadsTheNewerVersion() throws Exception {
		// External storage is marked mounted before MainActivity starts, so the update check and
		// the download run with external storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent("com.galtedex.ott.phone.action.MAIN")).setup().get();
		// The version check answers asynchronously, so the test waits until an alert dialog exists
		// instead of expecting one right after setup().
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(offer).getMessage().toString();
		// The message must name the installed version, the offered version and the release notes.
		// The message itself is the failure text, so a mismatch shows what was offered.
		assertTrue(message, message.contains("V1.0") && message.contains("2.1.0") && message.contains("修复了播放问题"));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the offer queues a DownloadManager request, and the app keeps its id under the
		// downloadId preference. Reading that id back finds the same request in the shadow
		// manager.
		long id = PreferencesUtils.getLongPreferences(main, "downloadId");
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		String url = shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString();
		// The APK URL is the MSIS server address plus apk/ott-phone-2.1.0.apk. A real HTTP request
		// to that URL must return 200, so the offered file is actually served.
		assertEquals(IDFServiceAgentConfig.getInstance().getMsisServerAddr() + "apk/ott-phone-2.1.0.apk", url);
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

		// a phone that has the version already is offered nothing
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "2.1.0";
		// Once the installed versionName equals the offered 2.1.0, a fresh start must create no
		// dialog. The latest dialog then stays the earlier offer, which is the only way assertSame
		// can pass.
		Robolectric.buildActivity(MainActivity.class, new Intent("com.galtedex.ott.phone.action.MAIN")).setup();
		Screens.settle();
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** A newer package that is already downloaded is offered for install, not downloaded again. */
	@Test
	public void offersToInstallANewerPackageAlreadyDownloaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent start = new Intent("com.galtedex.ott.phone.action.MAIN");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// the download ends with the 2.1.0 package in place
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(downloads).getRequest(PreferencesUtils.getLongPreferences(main, "downloadId"));
		// The request is marked successful and an empty file is created at its destination, so the
		// download looks finished.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		File apk = new File(shadowOf(request).getDestination().getPath());
		apk.getParentFile().mkdirs();
		assertTrue(apk.createNewFile());
		PackageInfo archive = new PackageInfo();
		archive.versionName = "2.1.0";
		// The package manager reports that file as a 2.1.0 archive, so the next start finds a
		// finished package newer than the running one.
		shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

		Robolectric.buildActivity(MainActivity.class, start).setup();
		// A dialog that is not the first offer shows that the second start has run its own check.
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting this dialog must show the update_tips message, and the downloaded file must
		// still be in place afterwards.
		assertEquals(main.getString(R.string.update_tips),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(apk.exists());
	}
}
