/*
 * Tests two things. The first is how MediaControllerFactory picks a controller from the requested
 * type and from MyApplication.packageType. The second is how MediaControler behaves at its edges:
 * before play, on out-of-range seeks and on stop. A proxy listener writes every callback into
 * events, and the tests assert on that order. The first test changes the static packageType and
 * puts it back in a finally block.
 */
package com.galtedex.dvbott.player.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.MediaControllerFactory;
import com.galtedex.dvbott.util.MediaControllerFactory.MediaControlType;
import com.galtedex.enums.PackageType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The rules the player screens rest on: which controller plays for which build, and what the
 * controllers do at their edges.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

	private static final String URL = "http://127.0.0.1:8080/media/A001.m3u8";
	/**
	 * JUnit makes a new instance for each test, so these fields, and events in particular, start
	 * fresh every time.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SurfaceHolder holder = new SurfaceView(app).getHolder();
	private final List<String> events = new ArrayList<String>();

	/** A listener that writes down what the controller tells it. */
	private IPlayerListener recorder() {
		// A dynamic proxy records each call as the method name plus its arguments, for example
		// onRecordBookMark[60000]. The ternary only turns add's boolean into the null that a void
		// listener method returns.
		return (IPlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IPlayerListener.class},
				(proxy, method, args) -> events.add(method.getName() + (args == null ? "" : Arrays.toString(args))) ? null : null);
	}

	@Test
	public void controllerFollowsTheBuildAndTheDrmPlayerShowsTheRefusal() {
		// packageType is a static field that the factory reads, so it is saved here and restored
		// in finally, even when an assertion fails.
		PackageType build = MyApplication.packageType;
		try {
			MyApplication.packageType = PackageType.BASE;
			assertTrue(MediaControllerFactory.getMediaController(MediaControlType.TYPE_ORIGIN, app, holder) instanceof MediaControler);
			assertTrue(MediaControllerFactory.getMediaController(MediaControlType.TYPE_TOPWAY, app, holder) instanceof MediaControler_TopWay);
			// Under TOPWAY_PAD, even TYPE_ORIGIN yields MediaControler_TopWay, and the factory
			// keeps that instance as its current controller.
			MyApplication.packageType = PackageType.TOPWAY_PAD;
			IMediaControl drm = MediaControllerFactory.getMediaController(MediaControlType.TYPE_ORIGIN, app, holder);
			assertTrue(drm instanceof MediaControler_TopWay);
			assertSame(drm, MediaControllerFactory.getCurrentMediaController());

			// the licence-less DRM stand-in refuses; the next play reports the refusal
			drm.setPlayerListener(recorder());
			drm.play(URL + "?id=1&authType=2");
			drm.play(URL);
			// Exactly two onPlayStart events are recorded, with no other callback from either
			// play.
			assertEquals(Arrays.asList("onPlayStart", "onPlayStart"), events);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("DRM授权失败"));
		} finally {
			MyApplication.packageType = build;
		}
	}

	@Test
	public void localPlayerKeepsSeeksInsideTheVideoAndTheBookmarkOnStop() {
		// Registers a 60000 ms video for the URL, so that ShadowMediaPlayer can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaControler player = new MediaControler(app, holder);
		player.setPlayerListener(recorder());
		// Before play there is no media player: the duration is 0, and the seek and pause that
		// follow must not throw.
		assertEquals(0, player.getDuration());
		player.seek(1000);
		player.pause();

		player.play(URL);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000, player.getDuration());
		// -1 and 130000 are both outside 0..60000. The position ends at 60000, and the events show
		// a seek completing and then the video completing.
		player.seek(-1);
		player.seek(130000);
		shadowOf(Looper.getMainLooper()).idle();
		// past the end: at the end, which completes the video
		assertEquals(60000, player.getCurrentPos());
		assertEquals(Arrays.asList("onPlayInit", "onPlayStart", "onSeekComplete", "onPlayCompletion"), events.subList(0, 4));
		// stop records the bookmark at the last position, 60000, before onPlayStop, and afterwards
		// isNullMediaPlayer is true.
		player.stop();
		assertEquals(Arrays.asList("onRecordBookMark[60000]", "onPlayStop"), events.subList(events.size() - 2, events.size()));
		assertTrue(player.isNullMediaPlayer());
	}
}
