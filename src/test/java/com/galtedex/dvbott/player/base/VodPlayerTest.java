/*
 * Tests the VOD player inside VodPlayerGroupActivity for a logged-in user: playing, handing over
 * to a DLNA renderer, resuming from a bookmark, switching bitrate, picking an episode and refusing
 * unpaid assets. setUp starts the Stubs servers and puts the stored user into the Session. open
 * builds the screen and keeps its controller so that leave can tear it down. media registers each
 * play URL's length with ShadowMediaPlayer so that playback can prepare. playUntil advances the
 * main looper's clock while the player runs. bookmark asks IDFUserCenterAgent directly for what
 * the screen stored.
 */
package com.galtedex.dvbott.player.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.util.Utils;
import com.galtedex.dvbott.video.player.dlna.DlnaBridging;
import com.galtedex.dvbott.vod.activity.VodPlayerGroupActivity;
import com.galtedex.enums.PlayType;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.dlna.DlnaManager;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.bookmark.BookMark;
import com.galtedex.transport.dto.bookmark.BookMarksJson;
import com.galtedex.transport.requestparameters.AddBookMarkParameters;
import com.galtedex.transport.requestparameters.GetBookMarkParameters;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.DlnaRendererStub;
import stubs.MsisStub;
import stubs.StubHttpServer;
import stubs.Stubs;
import stubs.UserCenterStub;

/**
 * The VOD player (AbsBaseVideoPlayer, as VodActivity in VodPlayerGroupActivity hosts it) plays
 * assets from the play URLs of the content stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {

	/**
	 * The user from AppStart.storedUser, also used by bookmark() for its queries.
	 */
	private UserInfo user;
	/**
	 * Set by open and used by leave, so each test must call open.
	 */
	private ActivityController<VodPlayerGroupActivity> screen;

	@Before
	public void setUp() {
		Stubs.startAll();
		user = AppStart.storedUser();
		// The user is put into the Session as logged in, with its code and name, before any screen
		// opens.
		Session session = Session.getInstance();
		session.setUserInfo(user);
		session.setLogined(true);
		session.setUserCode(user.getUserCode());
		session.setUserName(user.getUserName());
	}

	/** Runs the main looper with its clock, so that the player plays on, until the condition holds. */
	private static void playUntil(BooleanSupplier condition) {
		// Runs at most 200 rounds. Each round moves the main looper's clock 100 ms and sleeps 20
		// ms of real time, so that background answers can arrive, which gives about 20 s of player
		// time. The final assertEquals fails the test if the condition still does not hold.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertEquals(true, condition.getAsBoolean());
	}

	/** The player screen, opened as the home page opens it for an asset. */
	private VodPlayerGroupActivity open(String resourceCode, String title, int type, int videoType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_vodplayergroup))
				.putExtra("resourceCode", resourceCode).putExtra("assertTitle", title).putExtra("sourceType", 2)
				.putExtra("type", type).putExtra("playType", PlayType.VOD.getValue()).putExtra("videoType", videoType);
		// The controller is kept so that leave() can take the screen through pause, stop and
		// destroy.
		screen = Robolectric.buildActivity(VodPlayerGroupActivity.class, intent).setup();
		return screen.get();
	}

	@After
	public void leave() {
		screen.pause().stop().destroy();
		// The renderer chosen through DeviceManager is cleared, so it does not carry into the next
		// test.
		DeviceManager.newInstance().clearChoiceDevice();
	}

	/** The stand-in's play URL of the asset plays as a video of this length. */
	private static void media(String resourceCode, int millis) {
		// The URL is the server's base URL plus media/<code>.m3u8, the same form the first test
		// finds in Utils.mobilePlayUrl.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubHttpServer.get().baseUrl() + "media/" + resourceCode + ".m3u8"),
				new ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	/** The VodActivity of the screen. */
	private static AbsBaseVideoPlayer player(VodPlayerGroupActivity screen) {
		// The player is the fragment in the top container, R.id.container_top.
		return (AbsBaseVideoPlayer) screen.getSupportFragmentManager().findFragmentById(R.id.container_top);
	}

	/** The user's bookmark of the resource on the user centre stand-in, in seconds; 0 for none. */
	private int bookmark(String resourceCode) {
		GetBookMarkParameters params = new GetBookMarkParameters();
		params.setUserCode(user.getUserCode());
		params.setUserName(user.getUserName());
		params.setResourceCode(resourceCode);
		RequestWaiter waiter = new RequestWaiter();
		IDFUserCenterAgent.getInstance().getBookMark(params, waiter);
		// Scans the answer for the resource's entry and falls back to 0 when no entry matches.
		for (BookMark mark : waiter.<BookMarksJson>json().getBookMark()) {
			if (mark.getCurrentResourceCode().equals(resourceCode)) {
				return mark.getBookMark();
			}
		}
		return 0;
	}

	@Test
	public void playsTheAssetFromItsPlayUrl() {
		// A001 is marked paid on both the user centre and MSIS before the screen opens.
		UserCenterStub.setPaid("A001");
		MsisStub.setPaid("PRD-A001");
		// 6120000 ms is 6120 s, or 102 minutes, which the screen shows as 01:42:00.
		media("A001", 6120000);
		VodPlayerGroupActivity screen = open("A001", "长城往事", 0, 1);
		// start_play is clicked only after isOrder() holds.
		playUntil(() -> player(screen).isOrder());
		screen.findViewById(R.id.start_play).performClick();
		TextView duration = (TextView) screen.findViewById(R.id.movie_duration_new);
		playUntil(() -> "01:42:00".equals(duration.getText().toString()));
		assertEquals(StubHttpServer.get().baseUrl() + "media/A001.m3u8", Utils.mobilePlayUrl);
	}

	@Test
	public void playsOnTheChosenRendererFromTheLocalPositionAndControlsItThere() {
		UserCenterStub.setPaid("A001");
		MsisStub.setPaid("PRD-A001");
		media("A001", 6120000);
		String url = StubHttpServer.get().baseUrl() + "media/A001.m3u8";
		DlnaRendererStub renderer = DlnaRendererStub.get();
		// The renderer reports 6120 seconds for this URL, the same length as the local media.
		renderer.mediaDuration(url, 6120);
		MediaController search = DlnaManager.getInstance().getMediaController();
		search.search();
		// search() looks for renderers. The first one found is chosen before the screen opens, so
		// the DLNA button sends to it.
		Screens.until(() -> !search.getDeviceList().isEmpty());
		Device tv = search.getDeviceList().getDevice(0);
		DeviceManager.newInstance().setDlnaList(search.getDeviceList());
		DeviceManager.newInstance().setChoiceDevice(tv);
		VodPlayerGroupActivity screen = open("A001", "长城往事", 0, 1);
		playUntil(() -> player(screen).isOrder());
		screen.findViewById(R.id.start_play).performClick();
		// Local playback runs past 12 seconds, so the hand-over has a position to carry.
		playUntil(() -> player(screen).mediaControler.getCurrentPos() > 12000);

		screen.findViewById(R.id.dlna_button).performClick();
		Screens.until(() -> "PLAYING".equals(renderer.transportState()));
		assertEquals(url, renderer.currentUri());
		// the renderer's state read back, then paused there: it went on from the local position
		TextView duration = (TextView) screen.findViewById(R.id.movie_duration_new);
		// The renderer's duration has no leading zero on the hour (1:42:00 against the local
		// 01:42:00), so this shows the value was read from the renderer.
		Screens.until(() -> "1:42:00".equals(duration.getText().toString()));
		screen.findViewById(R.id.play_button).performClick();
		Screens.until(() -> "PAUSED_PLAYBACK".equals(renderer.transportState()));
		// The value at index 4 is compared as a string. In the same one-digit h:mm:ss layout,
		// anything from 0:00:12 on means the renderer started at least 12 s in.
		String at = search.getPositionInfo(tv)[4];
		assertTrue(at, at.compareTo("0:00:12") >= 0);
		// The bar is set to 90000 ms and released. dlnaPastSec counts seconds, so it must reach
		// 90.
		player(screen).progressBar.setProgress(90000);
		player(screen).onStopTrackingTouch(player(screen).progressBar);
		Screens.until(() -> player(screen).dlnaPastSec == 90);
		// The volume listener is driven directly, as a drag to 30 would drive it.
		player(screen).volumeBarChangeListener.onProgressChanged(player(screen).volumeBar, 30, true);
		player(screen).volumeBarChangeListener.onStopTrackingTouch(player(screen).volumeBar);
		Screens.until(() -> renderer.volume() == 30);

		// The second click on the DLNA button stops the renderer and leaves DLNA mode. Local
		// playback must then go on from at least 90000 ms, the position last sent to the renderer.
		screen.findViewById(R.id.dlna_button).performClick();
		Screens.until(() -> "STOPPED".equals(renderer.transportState()));
		assertFalse(DlnaBridging.isDlnaMode);
		playUntil(() -> player(screen).mediaControler.getCurrentPos() >= 90000);
	}

	@Test
	public void resumesFromTheBookmarkAfterAskingAndKeepsItOnLeaving() {
		UserCenterStub.setPaid("A003");
		media("A003", 5400000);
		// A 600 s bookmark for A003 is stored directly through IDFUserCenterAgent, and ret 0
		// confirms it was accepted.
		AddBookMarkParameters mark = new AddBookMarkParameters();
		mark.setUserCode(user.getUserCode());
		mark.setUserName(user.getUserName());
		mark.setResourceCode("A003");
		mark.setBookMark(600);
		RequestWaiter stored = new RequestWaiter();
		IDFUserCenterAgent.getInstance().addBookMark(mark, stored);
		assertEquals(0, stored.json().getRet());

		VodPlayerGroupActivity screen = open("A003", "功夫厨师", 0, 0);
		playUntil(() -> player(screen).isOrder());
		screen.findViewById(R.id.start_play).performClick();
		View ask = screen.findViewById(R.id.abs_player_vod_playcontinue_dialog);
		playUntil(() -> ask.isShown());
		String tip = ((TextView) ask.findViewById(R.id.confirm_dialog_tips_textView)).getText().toString();
		// 600 s is written as 00:10:00 in the resume prompt.
		assertTrue(tip, tip.contains("00:10:00"));
		// The left button resumes playback. The played time then starts with 00:10:0, which means
		// between 600 and 609 s.
		ask.findViewById(R.id.confirm_dialog_btn_left).performClick();
		TextView played = (TextView) screen.findViewById(R.id.played_time);
		playUntil(() -> played.getText().toString().startsWith("00:10:0"));

		// Pausing the screen, as leaving it does, must store a bookmark beyond 600 s.
		this.screen.pause();
		Screens.until(() -> bookmark("A003") > 600);
	}

	@Test
	public void switchesTheBitrateAndPlaysOnFromThere() {
		UserCenterStub.setPaid("A003");
		media("A003", 5400000);
		// The screen is opened only after MyApplication.BitStates has been set.
		Screens.until(() -> MyApplication.BitStates != null);
		VodPlayerGroupActivity screen = open("A003", "功夫厨师", 0, 0);
		playUntil(() -> player(screen).isOrder());
		screen.findViewById(R.id.start_play).performClick();
		TextView played = (TextView) screen.findViewById(R.id.played_time);
		// HH:mm:ss strings of the same width compare in time order, so this waits for at least 3 s
		// of playback.
		playUntil(() -> played.getText().toString().compareTo("00:00:03") >= 0);

		// the stand-in offers one bitrate for SD films: the switch asks for its stream anew
		Button bitrate = (Button) screen.findViewById(R.id.bite_button);
		assertEquals("高清", bitrate.getText().toString());
		// The bar's progress before the switch is the lowest position allowed after it.
		int at = player(screen).progressBar.getProgress();
		bitrate.performClick();
		ListView rates = (ListView) player(screen).bitesWindow.getPopWindow().getContentView().findViewById(R.id.player_epg_list);
		assertEquals(1, rates.getAdapter().getCount());
		// A null view is enough for performItemClick, which picks the only rate at position 0.
		rates.performItemClick(null, 0, 0);
		// the new stream plays on from where the bar was
		playUntil(() -> player(screen).mediaControler.isPalying());
		assertTrue(player(screen).mediaControler.getCurrentPos() >= at);
	}

	@Test
	public void playsTheEpisodePickedInTheEpisodesWindow() {
		UserCenterStub.setPaid("A006");
		MsisStub.setPaid("PRD-DRAMA");
		media("A006", 2700000);
		media("A007", 2700000);
		// A005 is opened as type 1. Starting play loads A006, and the episode window lists three
		// episodes.
		VodPlayerGroupActivity screen = open("A005", "长城人家", 1, 0);
		playUntil(() -> player(screen).isOrder());
		screen.findViewById(R.id.start_play).performClick();
		playUntil(() -> Utils.mobilePlayUrl != null && Utils.mobilePlayUrl.endsWith("A006.m3u8"));

		screen.findViewById(R.id.menu_video_vod).performClick();
		GridView episodes = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.player_ecisode_gridView);
		assertEquals(3, episodes.getAdapter().getCount());
		// Position 1 picks the next episode, A007. 2700000 ms is 45 minutes, shown as 00:45:00,
		// and the title then names episode 2.
		episodes.performItemClick(null, 1, 1);
		TextView duration = (TextView) screen.findViewById(R.id.movie_duration_new);
		playUntil(() -> Utils.mobilePlayUrl != null && Utils.mobilePlayUrl.endsWith("A007.m3u8") && "00:45:00".equals(duration.getText().toString()));
		assertEquals("长城人家 第2集", ((TextView) screen.findViewById(R.id.movie_title_portrait)).getText().toString());
	}

	@Test
	public void refusesToPlayWhatIsNotPaid() {
		// Nothing is marked paid, so start_play must end in the not-ordered toast with the player
		// not playing.
		VodPlayerGroupActivity screen = open("A002", "海上追击", 0, 1);
		screen.findViewById(R.id.start_play).performClick();
		playUntil(() -> "未订购此影片，不能播放。".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(player(screen).mediaControler.isPalying());
	}
}
