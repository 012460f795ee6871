/*
 * Plays video on a SurfaceView through mediaControler and can hand the same item over to a DLNA
 * renderer through rendererControler. handleIntent reads the source type and asset fields from the
 * Intent. Playback then starts when the surface is created or changed, through startPlay. Player
 * callbacks and worker threads post messages to the main-thread handler, which updates the
 * progress bar, buttons and panels. UpdateProgressThread posts a progress tick every 500 ms while
 * bStart is set and bExit is clear. The static DlnaBridging.isDlnaMode flag decides, in most input
 * paths, whether seeks, volume and clicks go to the local player or the renderer. A StateSave
 * stored in DlnaBridging lets an Intent with source 4 or 5 restore the asset fields.
 */
package com.galtedex.dvbott.video.player;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.player.base.IAfterSelectedDevice;
import com.galtedex.dvbott.player.base.IMediaControl;
import com.galtedex.dvbott.player.base.IPlayerListener;
import com.galtedex.dvbott.player.base.MediaControler;
import com.galtedex.dvbott.sensor.ISensorEventListener;
import com.galtedex.dvbott.sensor.SensorMonitorFacade;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.util.Utils;
import com.galtedex.dvbott.video.player.dlna.DlnaBridging;
import com.galtedex.dvbott.video.player.dlna.DlnaBridgingInterface;
import com.galtedex.dvbott.video.player.dlna.RendererControler;
import com.galtedex.dvbott.video.player.dlna.StateSave;
import com.galtedex.dvbott.video.widget.PlayerBitesWindow;
import com.galtedex.dvbott.video.widget.PlayerEPGWindow;
import com.galtedex.dvbott.video.widget.ProgressCtrlPanel;
import com.galtedex.dvbott.video.widget.ProgressCtrlProxy;
import com.galtedex.dvbott.video.widget.TitlePanel;
import com.galtedex.dvbott.video.widget.VolumeCtrlPanel;
import com.galtedex.dvbott.video.widget.VolumeCtrlProxy;
import com.galtedex.enums.AssetType;
import com.galtedex.enums.PlayType;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.dlna.MediaHandleUtil;
import com.galtedex.multiscreen.flysee.adapter.DeviceDialog;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.cybergarage.upnp.Device;

/**
 * The activity is itself the click, touch, seek bar, surface, player, DLNA bridge,
 * device-selection and sensor listener, so all of these callbacks share its fields.
 */
public class VideoPlayer extends BaseActivity implements View.OnClickListener,
		IPlayerListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
		SurfaceHolder.Callback, DlnaBridgingInterface,IAfterSelectedDevice,ISensorEventListener{
	private static final String preTag = "VideoPlayer";
	private static final boolean IF_DEBUG = true;
	private static final String TAG = "VideoPlayer";

	/**
	 * Message codes for the handler; each one selects a case in handleMessage. Callers that post
	 * delayed copies call removeMessages first, so at most one delayed copy of a code is pending.
	 */
	private static final int MSG_UPDATE_PROGRESS_VIEW = 101;
	private static final int MSG_UPDATE_PLAY_BUTTON_STATUS = 102;
	private static final int MSG_PLAY_START_INIT = 106;
	private static final int MSG_SEEK_FINISH = 107;
	private static final int MSG_SEEK_MEDIAPLAY_PROGRESS = 108;
	private static final int MSG_UPDATE_DLNA_VIEW = 109;
	private static final int MSG_UPDATE_FLOW = 110;
	private static final int MSG_SHOW_PRE_NEXT = 111;
	private static final int MSG_GET_PLAY_URL_FAIL = 113;
	private static final int MSG_GET_PLAY_URL_SUCCESS = 114;
	/**
	 * Milliseconds before the title, progress and volume panels hide themselves;
	 * timingForHidenPanel restarts this countdown on every call.
	 */
	private static final int DELAY_HIDEN_DURATION = 8000;
	private static final int MSG_DELAY_HIDEN = 100;
	private static final int MSG_UPDATE_VOLUME_BAR = 105;
	/**
	 * Poll interval in milliseconds for getVideoDuration; seekMediaPlayProgress adds 700 to it,
	 * giving a 1000 ms delay before a dragged position is applied.
	 */
	private static final int checkIntervalTime = 300;

	/**
	 * Initial volume bar progress set in initViews, in volume-bar units rather than stream units.
	 */
	private static final int defualtVolume = 8;
	private static final int fmd = 100;
	private static final int fmv = 200;
	/**
	 * Position threshold in milliseconds for handing over to and back from the renderer. At 9500
	 * ms the renderer starts from 0; at 65000 ms it gets a start point of 65 seconds.
	 */
	private static int resumeLimit = 10000;

	// parameter for get url
	protected AssetType type = AssetType.RESOURCE;
	/**
	 * onPlayStart only polls for the duration when this is VOD or DELAY.
	 */
	protected PlayType playType = PlayType.VOD;
	protected String resourceCode;
	protected String assetName;
	protected String LocalPath;
	protected String posterUrl;
	private String userCode;
	/**
	 * Source kind read from the "sourceType" extra. The code treats 1 as never auto-started, 2 as
	 * a stream by resourceCode, 3 and 4 as a path played by playLocalVideo, 5 as restored from
	 * StateSave with the renderer opened in onStart, and 6 as live with the progress views hidden.
	 */
	protected int playSource;
	/**
	 * Bookmark position passed to playContinue. While it is positive, isSeeking stays set;
	 * updateProgress clears both once the player reports a position above 0.
	 */
	private int timeCode;
	private String parentCode;

	private AssetInfo assetInfo;
	/**
	 * Episode list of a PACKAGE asset; playNext, playPrev and onPlayCompletion keep currentIndex
	 * inside its bounds.
	 */
	private ArrayList<AssetListInfo> serialList;
	private int currentIndex = 0;

	// player views
	private ImageView mProgressDialog;
	private RelativeLayout mWaitDialog;
	private RelativeLayout mCtrlPanel;
	private RelativeLayout mTitlePortrait;
	protected TitlePanel mTitlePanel;
	protected SeekBar progressBar;
	private SurfaceView mPreview;
	private ProgressCtrlProxy mProgressCtrl;
	private SurfaceHolder holder;
	protected TextView durationTextView;
	private IMediaControl mediaControler;
	protected TextView playedTime;
	protected DeviceDialog mDeviceDialog;

	/**
	 * Returns the display height in pixels. isHideProgressTitlePanle uses it to find where the
	 * bottom progress panel begins.
	 */
	public int getWindowHight() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	protected TextView mMovieTitlePortrait;
	private ImageButton pauseButton;
	private ImageButton pauseButtonPortrait;
	private VolumeCtrlPanel volumeCtrlPanel;;
	private com.galtedex.dvbott.video.widget.SeekBar volumeBar;
	private ImageButton volumeButton;

	private ImageButton nextButton;
	private ImageButton prevButton;

	private RelativeLayout mContainer;
	private LinearLayout mWaitView;

	private AudioManager mAudioManager;

	private ImageButton mButtonBack;
	private ImageButton mButtonBackPortrait;
	private ImageButton mStartPlay;
	private RelativeLayout mStartPlayView;

	private TextView mFlow;
	private ImageView mWaitDialogProgress;

	private VolumeCtrlProxy mVolumeCtrl;

	/**
	 * At most one live instance at a time, because startUpdateProgressThread only creates a new
	 * thread when this one is null or has ended.
	 */
	private Thread updateProgressThread;

	// flags
	private boolean bStart = false;
	/**
	 * Set in onStop. It ends UpdateProgressThread and the duration polling loops, and stops a live
	 * URL result from starting playback.
	 */
	private boolean bExit = false;
	/**
	 * Cleared during gesture seeks so updateProgress does not pull the bar back while the user
	 * moves it; onSeekComplete sets it again.
	 */
	private boolean bUpdate = true;
	// parameters

	private int updateProgressCount = 0;
	/**
	 * Maximum STREAM_MUSIC volume from AudioManager; the local volume math converts between this
	 * scale and sysMaxVolume.
	 */
	private int streamMaxVolume;

	private int mProgress = 0;
	/**
	 * Last position in ms copied from the player by updateProgress. startPlay and pressPause
	 * resume from it after the player was released.
	 */
	private int curPosition = 0;

	/**
	 * URL handed to the renderer. For source 3 it is an HTTP URL made from the file path, while
	 * the local player gets a file URL.
	 */
	private String dlnaPlayUrl = null;

	/**
	 * Keeps surfaceChanged from starting playback again once surfaceCreated has already run;
	 * onStop and surfaceDestroyed clear it.
	 */
	private boolean isSurfaceCreated = false;
	/**
	 * While true, updateProgress leaves the bar and curPosition alone. It is set for a pending
	 * bookmark seek and cleared 1000 ms after onSeekComplete or when the bookmark position shows
	 * up.
	 */
	private boolean isSeeking = false;
	/**
	 * Static, so every instance shares it. It is false from the moment a seek starts until the
	 * player reports a position within 5000 ms of lastProgress, or until 40 ticks pass.
	 */
	public static boolean realSeekComplete = true;
	/**
	 * Volume step in volume-bar units; volumeUp and volumeDown convert it to stream units and move
	 * by at least 1.
	 */
	private int mVolumeIncreamentRate = 1;

	private GestureDetector mGestureDetector = null;
	private ImageButton dlnaButton;
	private RendererControler rendererControler;
	private RelativeLayout dlnaTip;
	private TextView rendererControlTip;
	private Device dev;
	/**
	 * Set by startRendererControl. A later showDlnaWindows then reuses the existing renderer and
	 * replays from the current position instead of creating it again.
	 */
	private boolean have_connected_dev = false;
	/**
	 * Volume bar scale; initViews replaces the 32 with mediaControler.getMaxVolume().
	 */
	private int sysMaxVolume = 32;

	protected boolean isLIVE = false;

	// add for gesture control dlna
	private int lastLocationX = 0;
	/**
	 * Last touch point. onScroll overwrites it on every event, so each scroll step seeks by the
	 * distance since the previous event, not since the finger went down.
	 */
	private int lastLocationY = 0;
	private int lastPgIndex = 0;
	private int lastvolumeIndex = 0;
	private int acc = 0;
	private int winWidth = 0;
	private int winHeight = 0;
	private int playHeight = 0;
	private int playWidth = 0;
	private int[] location = new int[2];
	/**
	 * lastCurPos and probability hold the buffering detector state used by showBufferWait between
	 * progress ticks.
	 */
	private int lastCurPos = 0;
	private int probability = 0;
	// add for gesture control dlna end

	public boolean isTracking = false;
	/**
	 * Denominator for renderer volume percentages and the volume bar maximum in DLNA mode; with a
	 * value of 60, a bar at 30 maps to 50 percent.
	 */
	public int volumeBarMaxProgress = 0;

	/**
	 * Set by stopFlow when the wait dialog or buffering spinner goes away; updateFlowView formats
	 * flow in K/s.
	 */
	private boolean isStopFlow = false;
	private boolean isStopFlowThread = true;

	/**
	 * Counters kept for the transfer-rate display; stopFlow resets oldInstanceCount to 0.
	 */
	private double tempInstanceCount;
	private double newInstanceCount;
	private double oldInstanceCount = 0.0;
	private long flow;

	/**
	 * Latest renderer status saved by updateDlnaStateView, which may run off the main thread.
	 * updateDlnaStateViewImpl reads these fields on the handler thread.
	 */
	private int dlnaTotalSec;
	public int dlnaPastSec;
	private String dlnaPastTime;
	private String dlnaTotalTime;
	private int dlnaCurrentVolume;
	/**
	 * Static guide step counter. The first tap on the guide overlay switches to the second page,
	 * and the next tap closes it and stores "isVideoFirst".
	 */
	private static int guideClick = 0;
	protected RelativeLayout guide_content;
	private ImageView guide_one_left;
	private Button guide_one_right;
	private ImageView guide_two_left;
	private Button guide_two_right;
	protected SharedPreferences sharedPreferences;

	private ImageButton mLayoutChangPortrait;
	private ImageButton mLayoutChangLandscape;
	private ImageButton mLockButton;
	/**
	 * Effective lock: while true, gestures, touch seeks and panel display are suppressed. showWait
	 * forces it on, and hidenWait sets it back to isUserLock.
	 */
	private boolean isLock = false;
	/**
	 * Lock state chosen with the lock button.
	 */
	private boolean isUserLock = false;
	/**
	 * Horizontal split of the screen, recomputed as 87 percent of the display width. Touches that
	 * start to the right of it adjust volume; touches to the left seek or fling toward the
	 * renderer.
	 */
	private long X_DISTANCE_SHOW_DLNA_WINDOW = 1100;

	private RelativeLayout.LayoutParams mLockParamsPortrait;
	private RelativeLayout.LayoutParams mLockParamsLandscape;
	/**
	 * -1 means the portrait positions have not been computed yet; resetLayout builds them once and
	 * then stores a real offset here.
	 */
	private int mLockPortraitY = -1;

	private RelativeLayout.LayoutParams mVolumeParamsPortrait;
	private RelativeLayout.LayoutParams mVolumeParamsLandscape;
	private int mVolumePortraitY = -1;

	private ImageButton mPlayStatusTip;
	private RelativeLayout.LayoutParams mPlayStatusParamsPortrait;
	private RelativeLayout.LayoutParams mPlayStatusParamsLandscape;

	private RelativeLayout.LayoutParams mProgressDialogParamsPortrait;
	private RelativeLayout.LayoutParams mProgressDialogParamsLandscape;

	private LocalActivityManager manager = null;

	public PlayerEPGWindow epgWindow;
	public PlayerBitesWindow bitesWindow;

	/**
	 * Created on the main thread with the activity, so every view update from the player callbacks
	 * and worker threads is funnelled through here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_PROGRESS_VIEW:
				updateProgress();
				break;
			case MSG_DELAY_HIDEN:
				hidenTitleProgressAnimate();
				hidenVolumePanel();
				break;
			case MSG_UPDATE_PLAY_BUTTON_STATUS:
				// arg1 1 means paused, so the buttons show the play icon and the centre status tip
				// appears; 2 means resumed and hides the tip.
				if (msg.arg1 == 1) {
					pauseButtonPortrait.setBackgroundResource(R.drawable.btn_play);
					pauseButton.setBackgroundResource(R.drawable.btn_play);
					showPlayStatus(View.VISIBLE);
				} else if (msg.arg1 == 2) {
					pauseButtonPortrait.setBackgroundResource(R.drawable.btn_pause);
					pauseButton.setBackgroundResource(R.drawable.btn_pause);
					showPlayStatus(View.GONE);
				}
				pauseButtonPortrait.setOnClickListener(VideoPlayer.this);
				pauseButton.setOnClickListener(VideoPlayer.this);
				break;
			// arg1 carries the duration in ms from getVideoDuration. For 5400000 the bar max
			// becomes 5400000 and the label shows convertTime(5400). bStart and the progress
			// thread start only after this step.
			case MSG_PLAY_START_INIT:
				int duration = msg.arg1;
				progressBar.setMax(duration);
				durationTextView.setText(Utils.convertTime(duration / 1000));
				// With a bookmark pending, isSeeking keeps the first ticks from drawing the bar at
				// the start before the bookmark seek lands.
				if (timeCode > 0) {
					isSeeking = true;
				}
				showTitleProgressPanel();
				hidenWait();
				bStart = true;
				startUpdateProgressThread();
				break;
			case MSG_SEEK_FINISH:
				isSeeking = false;
				break;
			// Applies the position the bar was dragged to, after the debounce in
			// seekMediaPlayProgress. The renderer gets the value in DLNA mode and ticks stop; the
			// local player seeks and ticks resume.
			case MSG_SEEK_MEDIAPLAY_PROGRESS:
				if (DlnaBridging.isDlnaMode) {
					int curProgress = progressBar.getProgress();
					rendererControler.setProgress(curProgress);
					bStart = false;
				} else {
					mediaControler.seek(progressBar.getProgress());
					bStart = true;
				}
				break;
			case MSG_UPDATE_DLNA_VIEW:
				updateDlnaStateViewImpl();
				break;
			case MSG_UPDATE_FLOW:
				updateFlowView();
				break;
			case MSG_SHOW_PRE_NEXT:
				showPrevNextBtn();
				break;

			case MSG_UPDATE_VOLUME_BAR:
				showVolumePanel();
				updateVolume();
				break;
			case MSG_GET_PLAY_URL_FAIL:

				IDFToast.makeTextShort(VideoPlayer.this, getString(R.string.get_play_url_fail));
				break;
			// Continues from the bookmark when there is one, otherwise plays from the start of the
			// shared mobilePlayUrl.
			case MSG_GET_PLAY_URL_SUCCESS:
				IDFLog.d("GET_PLAY_URL_SUCCESS  Path=== " + Utils.mobilePlayUrl);
				if (timeCode > 0) {
					mediaControler.playContinue(Utils.mobilePlayUrl, timeCode);
				} else {
					mediaControler.play(Utils.mobilePlayUrl);
				}
				break;
			}
		};
	};

	/**
	 * Applies volume only when the drag ends, using the last value stored by onProgressChanged. In
	 * DLNA mode the value goes to the renderer as a percentage; otherwise it goes to the local
	 * player in bar units.
	 */
	com.galtedex.dvbott.video.widget.SeekBar.OnSeekBarChangeListener volumeBarChangeListener = new com.galtedex.dvbott.video.widget.SeekBar.OnSeekBarChangeListener() {
		int curProgress;

		@Override
		public void onStopTrackingTouch(com.galtedex.dvbott.video.widget.SeekBar verticalSeekBar) {
			// A bar value of 0 switches the button to the mute icon.
			if (curProgress == 0) {
				volumeButton.setBackgroundResource(R.drawable.btn_mute);
			} else {
				volumeButton.setBackgroundResource(R.drawable.btn_volume);
			}
			if (DlnaBridging.isDlnaMode) {
				// Integer percentage: 45 of a 60 maximum gives 75. giveupUpdateOnce is called
				// right after setVolume.
				int curProgressPercent = curProgress * 100 / volumeBarMaxProgress;
				rendererControler.setVolume(curProgressPercent);
				rendererControler.giveupUpdateOnce();
			} else {
				mediaControler.setVolume(curProgress);
			}
		}

		@Override
		public void onStartTrackingTouch(com.galtedex.dvbott.video.widget.SeekBar verticalSeekBar) {
		}

		@Override
		public void onProgressChanged(com.galtedex.dvbott.video.widget.SeekBar verticalSeekBar, int progress,
				boolean fromUser) {
			curProgress = progress;
		}
	};

	/**
	 * initViews must run before initGuide and handleIntent. handleIntent writes into views and
	 * reads the preferences that those two methods look up.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		setContentView(R.layout.video_player);
		super.onCreate(icicle);
		Intent intent = getIntent();
		DlnaBridging.init();
		initViews();
		initGuide();
		handleIntent(intent);
		if (playSource == 1) {
		}

	}

	/**
	 * Re-reads the source and asset fields but starts no playback itself; that happens on the next
	 * surface callback or a play call.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		IDFLog.d("[VideoPlayer onNewIntent]");
		handleIntent(intent);
	}

	/**
	 * Picks up a device already chosen in DeviceManager. Source 5 with a device opens the renderer
	 * view, and a DLNA session that is already active is resumed on the renderer.
	 */
	@Override
	protected void onStart() {
		bExit = false;
		IDFLog.d("[VideoPlayer onStart]");
		if (DeviceManager.newInstance().getChoiceDevice() != null
				&& DeviceManager.newInstance().getDlnaDevice() != null) {
			dev = DeviceManager.newInstance().getDlnaDevice();
		}
		// DLNA mode is checked first so an active session is not opened a second time when the
		// activity comes back.
		if (playSource == 5 && dev != null
				&& !DlnaBridging.isDlnaMode) {
			showDlnaWindows();
			if (rendererControler != null) {
				rendererControler.onResume(false);
			}
			hidenWait();
		} else {
			if (rendererControler != null && DlnaBridging.isDlnaMode) {
				rendererControler.onResume(false);
				hidenWait();
			}
		}
		super.onStart();
	}

	/**
	 * Re-applies the orientation layout and the sensor registration, since the orientation may
	 * have changed while the activity was in the background.
	 */
	@Override
	protected void onResume() {
		IDFLog.d("[VideoPlayer onResume]");
		configurationAction();
		super.onResume();
	}

	/**
	 * Pauses local playback and drops any queued progress ticks, so no tick updates the bar while
	 * the activity is hidden.
	 */
	@Override
	protected void onPause() {
		IDFLog.d("[VideoPlayer onPause]");
		hidenWait();
		if (mediaControler != null) {
			mediaControler.pause();
		}
		// Loops until no progress message is left; a tick posted by the worker thread during
		// removal is caught on the next pass.
		while (handler.hasMessages(MSG_UPDATE_PROGRESS_VIEW)) {
			handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
		}
		super.onPause();
	}

	/**
	 * Ends the progress thread and duration polling through bExit, releases the local player and
	 * stops the renderer.
	 */
	@Override
	protected void onStop() {
		// Set first so worker threads that check it stop posting before the player is released
		// below.
		bExit = true;
		stopFlow();
		IDFLog.d("[VideoPlayer onStop]");
		isSurfaceCreated = false;
		hidenWait();
		if (mediaControler != null) {
			mediaControler.onDestroy();
		}
		if (rendererControler != null) {
			rendererControler.onStop();
			rendererControler.hidenWaitPlayDialog();
		}

		super.onStop();
	}

	/**
	 * Clears the static DLNA flag so the next player instance starts in local mode, and removes
	 * the sensor listener added in landscape.
	 */
	@Override
	protected void onDestroy() {
		IDFLog.d("[VideoPlayer onDestroy]");
		// Static state, so without this reset a new instance would route clicks and seeks to a
		// renderer that no longer exists.
		DlnaBridging.isDlnaMode = false;
		if (rendererControler != null) {
			rendererControler.onDestroy();
		}
		if (playSource == 5) {
			Utils.mobilePlayUrl = null;
		}
		SensorMonitorFacade.getInstance().removeSensorEventListener(this);
		super.onDestroy();
	}

	/**
	 * Records the surface and starts local playback unless DLNA mode is on or the source is 1.
	 */
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		resetLayout();
		IDFLog.d("[surface created] curPosition :" + curPosition);
		isSurfaceCreated = true;

		// Source 1 never starts automatically; it only sets the title and poster in handleIntent.
		if (!DlnaBridging.isDlnaMode && playSource != 1) {
			startPlay();
		}
	}


	/**
	 * In portrait, positions the lock button, volume panel, status tip and loading spinner around
	 * the vertical centre of the preview, once only.
	 */
	private void resetLayout() {
		if (!isLandscape()) {
			if (mLockPortraitY == -1) {
				int mPreviewHeight = mPreview.getHeight() / 2;
				// init lock button layout params
				mLockParamsPortrait = new RelativeLayout.LayoutParams(120, 120);

				// Example: preview at y 0 with height 608 gives a half height of 304 and a lock
				// top margin of 304 - 60 = 244.
				mLockPortraitY = (int) mPreview.getY();
				mLockPortraitY = mLockPortraitY + mPreviewHeight
						- mLockParamsPortrait.height / 2;
				mLockParamsPortrait.setMargins(0, mLockPortraitY, 0, 0);
				mLockParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mLockButton.setLayoutParams(mLockParamsPortrait);

				// -------- init volume panel layout params --------------
				mVolumeParamsPortrait = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				mVolumePortraitY = (int) mPreview.getY() + 5;
				mVolumeParamsPortrait.setMargins(0, mVolumePortraitY, 10, 0);
				mVolumeParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mVolumeParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				volumeCtrlPanel.setLayoutParams(mVolumeParamsPortrait);

				// ------------------player status--------------------
				mPlayStatusParamsPortrait = new RelativeLayout.LayoutParams(
						220, 220);
				int playStatusY = (int) mPreview.getY() + mPreviewHeight
						- mPlayStatusParamsPortrait.height / 2;
				mPlayStatusParamsPortrait.setMargins(0, playStatusY, 0, 0);
				mPlayStatusParamsPortrait.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mPlayStatusTip.setLayoutParams(mPlayStatusParamsPortrait);

				// ------------------loading dialog--------------------
				mProgressDialogParamsPortrait = new RelativeLayout.LayoutParams(
						150, 150);
				int progressDialogY = (int) mPreview.getY() + mPreviewHeight
						- mProgressDialogParamsPortrait.height / 2;
				mProgressDialogParamsPortrait.setMargins(0, progressDialogY, 0,
						0);
				mProgressDialogParamsPortrait.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mProgressDialog.setLayoutParams(mProgressDialogParamsPortrait);
			}
		}
	}

	/**
	 * Returns without action when resourceCode is empty; source 3 sets it to "3" so local files
	 * get past this check. It resumes from curPosition when a position and both URLs exist,
	 * otherwise it starts fresh by source type.
	 */
	private void startPlay() {
		if (resourceCode == null || "".equals(resourceCode)) {
			return;
		}
		bStart = true;
		bExit = false;
		showWait(true);
		// All three values must be present, since the resume path needs the URL of the earlier
		// play and a position to continue from.
		if (curPosition != 0 && dlnaPlayUrl != null && Utils.mobilePlayUrl != null) {
			if (mediaControler.isNullMediaPlayer()) {
				mediaControler.initMediaPlayer();
			}
			showPlayStatus(View.GONE);
			mediaControler.playContinue(Utils.mobilePlayUrl, curPosition);
			startUpdateProgressThread();
		} else {
			// Sources 1 and 5 fall to default and start nothing here.
			switch (playSource) {
			case 2:
				playNetVideo(resourceCode, "", "", 1, timeCode,
						"", "");
				break;
			case 3:
			case 4:
				playLocalVideo(LocalPath, playSource);
				break;
			case 6:
				playLive(resourceCode);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Synchronized so two callers cannot both see a dead thread and start two tick loops.
	 */
	private synchronized void startUpdateProgressThread() {
		if (updateProgressThread == null || !updateProgressThread.isAlive()) {
			updateProgressThread = new UpdateProgressThread();
			updateProgressThread.start();
		}
	}

	/**
	 * Starts playback when surfaceCreated did not, for example after onStop cleared
	 * isSurfaceCreated but the surface survived; bExit blocks this once the activity has stopped.
	 */
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		surfaceholder.setSizeFromLayout();
		IDFLog.d("[surface Changed]");
		// setSizeFromLayout is applied again inside the guard before playback starts.
		if (!isSurfaceCreated && !bExit) {
			surfaceholder.setSizeFromLayout();
			isSurfaceCreated = true;
			if (!DlnaBridging.isDlnaMode) {
				startPlay();
			}
		}
	}

	/**
	 * Stops the local player without releasing it, because the surface it draws on is gone.
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		IDFLog.d("[surface Destroyed]");
		isSurfaceCreated = false;
		mediaControler.onlyStop();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		IDFLog.d("[ onConfigurationChanged ]");
		configurationAction();
	}

	/**
	 * The gravity sensor is registered only in landscape, so push and pull gestures open or close
	 * the renderer only in that orientation.
	 */
	private void configurationAction() {
		if (isLandscape()) {
			changViewLandscape();
			 // Enable the gravitysensor
			SensorMonitorFacade.getInstance().addSensorEventListener(this, this);
		} else {
			changViewPortrait();
			 // Disable the gravitysensor
			SensorMonitorFacade.getInstance().removeSensorEventListener(this);
		}
	}

	private boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Landscape fills the screen with the preview and shows the full control panel. It restores
	 * the layout params captured from the XML layout in initViews, when they were captured.
	 */
	private void changViewLandscape() {
		playedTime.setVisibility(View.VISIBLE);
		durationTextView.setVisibility(View.VISIBLE);
		mCtrlPanel.setVisibility(View.VISIBLE);
		getWindowWidth();
		mPreview.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mLayoutChangPortrait.setVisibility(View.GONE);
		pauseButtonPortrait.setVisibility(View.GONE);
		mTitlePortrait.setVisibility(View.GONE);
		if (playSource != 3) {
			mLayoutChangLandscape.setVisibility(View.VISIBLE);
		}

		if (mLockParamsLandscape != null) {
			mLockButton.setLayoutParams(mLockParamsLandscape);
		}

		if (mVolumeParamsLandscape != null) {
			volumeCtrlPanel.setLayoutParams(mVolumeParamsLandscape);
		}

		if (mPlayStatusParamsLandscape != null) {
			mPlayStatusTip.setLayoutParams(mPlayStatusParamsLandscape);
		}

		if (mProgressDialogParamsLandscape != null) {
			mProgressDialog.setLayoutParams(mProgressDialogParamsLandscape);
		}
	}

	/**
	 * Portrait uses a 16:9 preview band and only the compact controls, and hides the title panel
	 * and lock button.
	 */
	private void changViewPortrait() {
		playedTime.setVisibility(View.GONE);
		durationTextView.setVisibility(View.GONE);
		mCtrlPanel.setVisibility(View.GONE);
		getWindowWidth();
		// Width 1080 gives 1080 * 9 / 16 = 607 px, rounded down by integer division.
		winHeight = winWidth * 9 / 16;
		mPreview.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, winHeight));
		mLayoutChangPortrait.setVisibility(View.VISIBLE);
		pauseButtonPortrait.setVisibility(View.VISIBLE);
		mLayoutChangLandscape.setVisibility(View.GONE);
		mTitlePortrait.setVisibility(View.VISIBLE);

		mTitlePanel.hide();
		hidenLockButton();
		if (mLockParamsPortrait != null) {
			mLockButton.setLayoutParams(mLockParamsPortrait);
		}

		if (mVolumeParamsPortrait != null) {
			volumeCtrlPanel.setLayoutParams(mVolumeParamsPortrait);
		}

		if (mPlayStatusParamsPortrait != null) {
			mPlayStatusTip.setLayoutParams(mPlayStatusParamsPortrait);
		}

		if (mProgressDialogParamsPortrait != null) {
			mProgressDialog.setLayoutParams(mProgressDialogParamsPortrait);
		}
	}

	protected void initGuide() {
		guide_content = (RelativeLayout) findViewById(R.id.guide_content);
		guide_content.setOnClickListener(this);

		guide_one_left = (ImageView) findViewById(R.id.guide_one_left);
		guide_one_right = (Button) findViewById(R.id.guide_one_right);
		guide_one_right.setOnClickListener(this);
		guide_two_left = (ImageView) findViewById(R.id.guide_two_left);

		guide_two_right = (Button) findViewById(R.id.guide_two_right);
		guide_two_right.setOnClickListener(this);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * Looks up every view, wires listeners, and builds the mediaControler on the surface holder.
	 * It also fixes the portrait preview height and saves the XML layout params as the landscape
	 * ones.
	 */
	protected void initViews() {
		if (winWidth == 0 || winHeight == 0) {
			getWindowWidth();
		}
		mWaitDialog = (RelativeLayout) findViewById(R.id.wait_dialog_view);
		mStartPlayView = (RelativeLayout) findViewById(R.id.start_play_view);
		mWaitView = (LinearLayout) findViewById(R.id.wait_view);
		mContainer = (RelativeLayout) findViewById(R.id.container);
		mCtrlPanel = (RelativeLayout) findViewById(R.id.ctrl_panel);
		mLayoutChangPortrait = (ImageButton) findViewById(R.id.layout_chang_portrait);
		mLayoutChangPortrait.setOnClickListener(this);
		mLayoutChangLandscape = (ImageButton) findViewById(R.id.layout_chang_landscape);
		mLayoutChangLandscape.setOnClickListener(this);
	
		//add the new lock button listener
		mLockButton = (ImageButton)findViewById(R.id.lock);	
		mLockButton.setOnClickListener(this);

		mFlow = (TextView) findViewById(R.id.wait_flow);
		mButtonBack = (ImageButton) findViewById(R.id.button_back);
		mButtonBackPortrait = (ImageButton) findViewById(R.id.button_back_portrait);

		mButtonBack.setOnClickListener(this);
		mButtonBackPortrait.setOnClickListener(this);
		mTitlePanel = (TitlePanel) findViewById(R.id.title_menu);
		mTitlePanel.setMTitle((TextView) findViewById(R.id.movie_title));

		mTitlePortrait = (RelativeLayout) findViewById(R.id.title_portrait);
		mMovieTitlePortrait = (TextView) findViewById(R.id.movie_title_portrait);
		ProgressCtrlPanel progressCtrlPanel = (ProgressCtrlPanel) findViewById(R.id.progrss_menu);
		mProgressCtrl = new ProgressCtrlProxy(progressCtrlPanel);
		volumeCtrlPanel = (VolumeCtrlPanel) findViewById(R.id.volume_menu);
		mVolumeCtrl = new VolumeCtrlProxy(volumeCtrlPanel);

		durationTextView = (TextView) findViewById(R.id.movie_duration);

		mPreview = (SurfaceView) findViewById(R.id.surface_view);

		progressBar = (SeekBar) findViewById(R.id.progress_bar);
		volumeBar = (com.galtedex.dvbott.video.widget.SeekBar) findViewById(R.id.volume_bar);

		pauseButton = (ImageButton) findViewById(R.id.play_button);
		pauseButtonPortrait = (ImageButton) findViewById(R.id.play_button_portrait);

		volumeButton = (ImageButton) findViewById(R.id.volume_button);

		dlnaButton = (ImageButton) findViewById(R.id.dlna_button);
		prevButton = (ImageButton) findViewById(R.id.prev);
		nextButton = (ImageButton) findViewById(R.id.next);

		pauseButton.setOnClickListener(this);
		pauseButtonPortrait.setOnClickListener(this);
		volumeButton.setOnClickListener(this);
		dlnaButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		if (DeviceManager.newInstance().getChoiceDevice() != null) {
			dlnaButton.setBackgroundResource(R.drawable.disc_render_press);
		}
		playedTime = (TextView) findViewById(R.id.played_time);
		// PUSH_BUFFERS and keep-screen-on are set before addCallback, so the surface callbacks
		// arrive with the holder already set up.
		holder = mPreview.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setKeepScreenOn(true);
		holder.addCallback(this);
		// The player is bound to this holder, and its listener is set right away so no start or
		// pause callback is missed.
		mediaControler = new MediaControler(this, holder);
		mediaControler.setPlayerListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		volumeBar.setOnSeekBarChangeListener(volumeBarChangeListener);

		mProgressDialog = (ImageView) findViewById(R.id.progress_dialog);
		mProgressDialog.setVisibility(View.GONE);
		mWaitDialogProgress = (ImageView) findViewById(R.id.wait_dialog_progress);

		userCode = Session.getInstance().getUserCode();
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		streamMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The volume bar uses the player's volume scale; getProgressVolume and getStreamVolume
		// convert between this and streamMaxVolume.
		sysMaxVolume = mediaControler.getMaxVolume();
		volumeBar.setMax(sysMaxVolume);
		mGestureDetector = new GestureDetector(this, new LearnGestureListener());
		mPreview.setOnTouchListener(this);
		mPlayStatusTip = (ImageButton) findViewById(R.id.play_status);
		mPlayStatusTip.setOnClickListener(this);

		mStartPlay = (ImageButton) findViewById(R.id.start_play);
		mStartPlay.setOnClickListener(this);

		volumeBar.setProgress(defualtVolume);

		dlnaTip = (RelativeLayout) findViewById(R.id.dlna_tip);
		rendererControlTip = (TextView) findViewById(R.id.renderer_control_tip);

		getLayoutInflater().inflate(R.layout.device_popup_window, null);

		hidenTitleProgressImmediately();
		// The landscape params are taken only when starting in portrait, while the views still
		// carry the layout's own params.
		if (!isLandscape()) {
			winHeight = winWidth * 9 / 16;
			mPreview.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, winHeight));
			// The null checks keep the first captured params; later calls never overwrite them.
			if (mLockParamsLandscape == null) {
				mLockParamsLandscape = (RelativeLayout.LayoutParams) mLockButton
						.getLayoutParams();
			}

			if (mVolumeParamsLandscape == null) {
				mVolumeParamsLandscape = (RelativeLayout.LayoutParams) volumeCtrlPanel
						.getLayoutParams();
			}

			if (mPlayStatusParamsLandscape == null) {
				mPlayStatusParamsLandscape = (RelativeLayout.LayoutParams) mPlayStatusTip
						.getLayoutParams();
			}

			if (mProgressDialogParamsLandscape == null) {
				mProgressDialogParamsLandscape = (RelativeLayout.LayoutParams) mProgressDialog
						.getLayoutParams();
			}
		}
	}

	/**
	 * 获取窗口宽度
	 */
	private void getWindowWidth() {
		// Also recomputes the seek/volume split, for example 1920 px wide gives (long)(1920 *
		// 0.87) = 1670.
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		winWidth = wm.getDefaultDisplay().getWidth();
		winHeight = wm.getDefaultDisplay().getHeight();
		// Touches that start at x above this value control volume in onScroll and are ignored by
		// the fling handling.
		X_DISTANCE_SHOW_DLNA_WINDOW = (long) (winWidth * 0.87);
	}

	/**
	 * Fills the asset fields from the extras by source type. A null Intent only resets playType
	 * and the title.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			// A missing extra gives -1, which matches no case, so nothing else is read.
			playSource = intent.getIntExtra("sourceType", -1);
			switch (playSource) {
			case 1:
				assetName = intent.getStringExtra("assertTitle");
				if (assetName != null && !assetName.equals("")) {
					mMovieTitlePortrait.setText(assetName);
				}
				posterUrl = intent.getStringExtra("posterUrl");
				break;
			case 2:
				// Without an active network the activity closes at once and none of the source 2
				// fields are read.
				if (!getNetworkIsAvailable()) {
					IDFToast.makeTextShort(VideoPlayer.this, getString(R.string.net_connect_time_out));
					hidenWait();
					finish();
					return;
				}
				guide_content.setVisibility(View.GONE);
				type = intent.getIntExtra("type", 0) == 0 ? AssetType.RESOURCE : AssetType.PACKAGE;
				playType = PlayType.getEnum(intent.getIntExtra("playType",
						PlayType.VOD.getValue()));
				resourceCode = intent.getStringExtra("resourceCode");
				assetName = intent.getStringExtra("assertTitle");
				timeCode = intent.getIntExtra("bookMark", 0);
				parentCode = intent.getStringExtra("parentCode");
				posterUrl = intent.getStringExtra("posterUrl");

				mTitlePanel.setTitle(assetName);
				if (type == AssetType.PACKAGE) {
					loadAssertPackage(parentCode);
				}
				break;
			case 6:
				isLIVE = true;
				guide_content.setVisibility(View.GONE);
				progressBar.setVisibility(View.INVISIBLE);
				durationTextView.setVisibility(View.INVISIBLE);
				playedTime.setVisibility(View.INVISIBLE);
				type = intent.getIntExtra("type", 0) == 0 ? AssetType.RESOURCE
						: AssetType.PACKAGE;
				playType = PlayType.getEnum(intent.getIntExtra("playType",
						PlayType.DELAY.getValue()));
				resourceCode = intent.getStringExtra("resourceCode");
				assetName = intent.getStringExtra("assertTitle");
				mTitlePanel.setTitle(assetName);

				break;
			case 3:
				// The two-step guide overlay is shown for local files until the user has gone
				// through it once.
				if (!sharedPreferences.getBoolean("isVideoFirst", false)) {
					guide_content.setVisibility(View.VISIBLE);
				}
				Utils.resetUrl();
				LocalPath = intent.getStringExtra("playUrl");
				assetName = intent.getStringExtra("assertTitle");
				// A fixed non-empty code so startPlay does not return early for local files.
				resourceCode = "3";
				mTitlePanel.setTitle(assetName);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				((ImageButton) findViewById(R.id.favourt_video))
						.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.menu_video))
						.setVisibility(View.GONE);
				((Button) findViewById(R.id.goback_live_button))
						.setVisibility(View.GONE);
				((Button) findViewById(R.id.bite_button))
						.setVisibility(View.GONE);
				((ImageButton) findViewById(R.id.prev)).setVisibility(View.GONE);
				((ImageButton) findViewById(R.id.next)).setVisibility(View.GONE);
				break;
			case 4:
			case 5:
				// Sources 4 and 5 restore what saveRendererParameter stored; asset code fields
				// only come back when the saved source was 2.
				StateSave mStateSave = DlnaBridging.mStateSave;
				if (mStateSave != null) {
					switch (mStateSave.playSource) {
					case 2:

						type = mStateSave.type;
						playType = mStateSave.playType;
						resourceCode = mStateSave.resourceCode;
						timeCode = mStateSave.timeCode;
						parentCode = mStateSave.parentCode;
						posterUrl = mStateSave.posterUrl;
						if (type == AssetType.PACKAGE) {
							loadAssertPackage(parentCode);
						}
						break;

					default:
						break;
					}
					assetName = mStateSave.assetName;
					mTitlePanel.setTitle(assetName);
					Utils.mobilePlayUrl = mStateSave.mobilePlayUrl;
					dlnaPlayUrl = mStateSave.dlnaPlayUrl;
				}
				break;
			default:
				break;
			}
		} else {
			playType = PlayType.VOD;
			assetName = null;
		}
	}

	/**
	 * Removing the pending message first makes every call restart the full 8 s countdown instead
	 * of queuing extra hides.
	 */
	private void timingForHidenPanel() {
		handler.removeMessages(MSG_DELAY_HIDEN);
		handler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN, DELAY_HIDEN_DURATION);
	}

	/**
	 * Shows the panels unless locked. In DLNA mode the auto-hide is cancelled and the volume panel
	 * stays, so the renderer controls remain on screen.
	 */
	private void showTitleProgressPanel() {
		showOrHienLockButton();
		if(!isLock){
			if (!mTitlePanel.isVisible() && isLandscape()) {
				mTitlePanel.animateShow();
			}
			if (!mProgressCtrl.isVisible()) {
				if (isLandscape()) {
					mProgressCtrl.animateShow();
				} else {
					mProgressCtrl.show();
				}
			}
			if (mVolumeCtrl.isVisible()) {
				mVolumeCtrl.hide();
			}
		}
		// This runs even when locked, so the lock button that may have just appeared still hides
		// on the timer.
		if (DlnaBridging.isDlnaMode) {
			handler.removeMessages(MSG_DELAY_HIDEN);
			mVolumeCtrl.show();
		} else {
			timingForHidenPanel();
		}
	}

	/**
	 * Skips everything in DLNA mode so the renderer controls are not hidden.
	 */
	private void hidenTitleProgressImmediately() {
		if (!DlnaBridging.isDlnaMode) {
			hidenLockButton();
			if (mTitlePanel.isVisible()) {
				mTitlePanel.hide();
			}
			if (mProgressCtrl.isVisible()) {
				mProgressCtrl.hide();
			}
		}
	}

	/**
	 * The lock button is hidden in both modes; panels, the EPG window and the bites window only
	 * outside DLNA mode.
	 */
	private void hidenTitleProgressAnimate() {
		hidenLockButton();
		if (!DlnaBridging.isDlnaMode) {
			if (mTitlePanel.isVisible()) {
				if (isLandscape()) {
					mTitlePanel.animateHide();
				} else {
					mTitlePanel.hide();
				}
			}
			if (mProgressCtrl.isVisible()) {
				if (isLandscape()) {
					mProgressCtrl.animateHide();
				} else {
					mProgressCtrl.hide();
				}
			}
			if (epgWindow != null && epgWindow.isVisible()) {
				epgWindow.dimiss();
			}

			if (bitesWindow != null && bitesWindow.isVisible()) {
				bitesWindow.dimiss();
			}
		}

	}
	
	// show the lock button in landscape when it is hidden, otherwise hide it while locked
	private void showOrHienLockButton(){
		// The lock button is shown only in landscape and outside DLNA mode; when it is already
		// visible and locked, a tap hides it.
		if(mLockButton.getVisibility() != View.VISIBLE && !DlnaBridging.isDlnaMode && isLandscape()){
			mLockButton.setVisibility(View.VISIBLE);
		}else if(isLock){
			hidenLockButton();
		}
	}
	
	//show the lock button when lock state
	private void showLockButton(){
		// Starts the 8 s hide timer only when the button was actually made visible here.
		if(mLockButton.getVisibility() != View.VISIBLE && !DlnaBridging.isDlnaMode && isLandscape()){
			mLockButton.setVisibility(View.VISIBLE);
			//after 8 seconds automatic hide 
			timingForHidenPanel();
		}
	}
	
	/**
	 * Uses INVISIBLE, which keeps the button's space in the layout.
	 */
	private void hidenLockButton(){
		if(mLockButton.getVisibility() == View.VISIBLE){
			mLockButton.setVisibility(View.INVISIBLE);
		}
	}

	private void showVolumePanel() {
		mVolumeCtrl.show();
		timingForHidenPanel();
	}

	private void hidenVolumePanel() {
		mVolumeCtrl.hide();
	}

	/**
	 * Shown only for PACKAGE assets and only if the buttons were hidden with INVISIBLE; a GONE
	 * button, as set for source 3, stays hidden.
	 */
	private void showPrevNextBtn() {
		if (type == AssetType.PACKAGE) {
			if (prevButton != null
					&& prevButton.getVisibility() == View.INVISIBLE) {
				prevButton.setVisibility(View.VISIBLE);
			}
			if (nextButton != null
					&& nextButton.getVisibility() == View.INVISIBLE) {
				nextButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void HidenPrevNextBtn() {
		if (prevButton != null && prevButton.getVisibility() == View.VISIBLE) {
			prevButton.setVisibility(View.INVISIBLE);
		}
		if (nextButton != null && nextButton.getVisibility() == View.VISIBLE) {
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	private void exit() {
		hidenWait();
		finish();
	}

	/**
	 * Debounce for drag seeks: each scroll step pushes the commit back, so only the last position
	 * is applied, 1000 ms after the last movement.
	 */
	private void seekMediaPlayProgress() {
		handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
		// The 700 is added to checkIntervalTime to give the 1000 ms delay.
		handler.sendEmptyMessageDelayed(MSG_SEEK_MEDIAPLAY_PROGRESS, checkIntervalTime + 700);

		isTracking = false;
	}

	/**
	 * Toggles local playback. A released player is rebuilt and continued from curPosition, and
	 * that path also leaves DLNA mode.
	 */
	public boolean pressPause() {
		showTitleProgressPanel();
		// Pauses only when playing and not already paused; every other state takes the resume
		// branch.
		if (mediaControler.isPalying() && !mediaControler.isPause()) {
			mediaControler.pause();
		} else {
			// Resuming locally clears the static DLNA flag, so later clicks and seeks go to the
			// local player.
			DlnaBridging.isDlnaMode = false;
			if (!mediaControler.isNullMediaPlayer()) {
				mediaControler.resume();
			} else {
				mediaControler.initMediaPlayer();
				showPlayStatus(View.GONE);
				mediaControler.playContinue(Utils.mobilePlayUrl, curPosition);
				startUpdateProgressThread();
			}
		}
		return true;

	}

	/**
	 * Back exits, and the volume keys go to the local player or the renderer. Only key-down events
	 * are handled here; all other events go to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
				exit();
				consumed = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (!DlnaBridging.isDlnaMode) {
					volumeDown();
				} else {
					onDlnaVolumeDown();
				}
				consumed = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (!DlnaBridging.isDlnaMode) {
					volumeUp();
				} else {
					onDlnaVolumeUp();
				}
				consumed = true;
				break;
			}
		}
		if (!consumed) {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}

	private void playNetVideo(final String resourceCode, String productCode,
			String subID, int playType, int timeCode, String assertId,
			String providerId) {
	}

	/**
	 * Blank paths are ignored. Source 3 gives the local player a file URL and the renderer an HTTP
	 * URL built from the path; other sources use the path for both.
	 */
	public void playLocalVideo(final String path, int sourceType) {
		if (path == null || path.trim().equals("")) {
			return;
		}
		if (sourceType == 3) {
			dlnaPlayUrl = MediaHandleUtil.generateHttp(path);
			Utils.mobilePlayUrl = "file://" + path;
		} else {
			dlnaPlayUrl = path;
			Utils.mobilePlayUrl = path;
		}
		mediaControler.play(Utils.mobilePlayUrl);

	}

	/**
	 * The URL is set on a worker thread, and playback starts from the handler on the main thread.
	 */
	private void playLive(final String resourceCode) {
		if (mediaControler != null) {
			mediaControler.setAssertName("");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "";
				if (url != null) {
					// After onStop no playback is started, even if the worker finishes late.
					if (!bExit) {
						Utils.mobilePlayUrl = url;
						Utils.tvPlayUrl = url;
						dlnaPlayUrl = url;
						handler.sendEmptyMessage(MSG_GET_PLAY_URL_SUCCESS);
					}
				} else
					handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
			}
		}).start();

	}

	/**
	 * Returns false when there is no active network, otherwise whatever NetworkInfo.isAvailable
	 * reports.
	 */
	public boolean getNetworkIsAvailable() {
		ConnectivityManager conManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		return (networkInfo != null) ? networkInfo.isAvailable() : false;
	}

	/**
	 * Runs on each 500 ms tick. It updates the buffering spinner, then moves the bar to the player
	 * position unless a seek is still pending.
	 */
	private void updateProgress() {
		int curPos = mediaControler.getCurrentPos();
		showBufferWait();
		// Skipped while a gesture drag or bookmark seek is pending, so the bar keeps the target
		// the user chose.
		if (bUpdate && !isSeeking) {
			curPosition = curPos;
			// Example: lastProgress 60000 and a reported 61000 give 1000, so the seek counts as
			// landed. A report of 10000 gives 50000, and the waiting count goes up instead. A
			// difference of exactly 0 counts as not landed.
			int difference = Math.abs(curPosition - lastProgress);
			if (difference != 0 && difference < 5000) {
				realSeekComplete = true;
			} else if (!realSeekComplete) {
				updateProgressCount++;
			}
			// After 41 waiting ticks, about 20 s, the bar follows the player again even if the
			// seek never came near its target.
			if (realSeekComplete || updateProgressCount > 40) {
				realSeekComplete = true;
				updateProgressCount = 0;
				progressBar.setProgress(curPosition);
			}
		}
		// the bookmark seek has taken effect once playback reports a position
		if (timeCode > 0 && curPos > 0) {
			IDFLog.d("TAG", "timeCode1==" + timeCode + "curPos==" + curPos);
			isSeeking = false;
			timeCode = 0;
		}
	}

	/**
	 * The label shows whole seconds of the bar position; 83500 ms becomes convertTime(83).
	 */
	private void updatePlayedTimeView() {
		int progress = progressBar.getProgress();
		playedTime.setText(Utils.convertTime(progress / 1000));
	}

	/**
	 * Reads the player volume and shows it on the volume bar, converted to bar units.
	 */
	private void updateVolume() {
		if (mediaControler != null) {
			int currentVol = mediaControler.getVolume();
			int progressVol = getProgressVolume(currentVol);
			volumeBar.setProgress(progressVol);
		}
	}

	/**
	 * 将系统音量换算为滚动条音量
	 * 
	 * @param currentVol
	 *            系统音量
	 * @return 滚动条音量
	 */
	protected int getProgressVolume(int currentVol) {
		// Integer math: with a bar scale of 32, a stream max of 15 and a volume of 6, 192 / 15
		// gives 12.
		return sysMaxVolume * currentVol / streamMaxVolume;
	}

	/**
	 * 将滚动条音量换算为系统音量
	 * 
	 * @param progressVol
	 *            滚动条音量
	 * @return 系统音量
	 */
	protected int getStreamVolume(int progressVol) {
		// With a stream max of 15 and a bar scale of 32, one bar unit gives 15 / 32 = 0. For that
		// reason volumeUp and volumeDown step by at least 1.
		return streamMaxVolume * progressVol / sysMaxVolume;
	}

	/**
	 * Polls on a worker thread every 300 ms, first until the position leaves 0 and then until the
	 * duration is known. It posts the result as MSG_PLAY_START_INIT; if bExit ends a loop early,
	 * the value sent can be 0.
	 */
	private void getVideoDuration() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				IDFLog.d("duration start.....");
				int duration = 0;
				IDFLog.d("duration=" + duration);
				// Live playback (source 6) sends the first nonzero position instead of a duration.
				if (playSource != 6) {
					duration = mediaControler.getCurrentPos();
					while (duration == 0 && !bExit) {
						try {
							Thread.sleep(checkIntervalTime);
						} catch (InterruptedException e) {
						}
						duration = mediaControler.getCurrentPos();
					}
					// The duration is asked for only after the position has moved, so the player
					// has already started by then.
					duration = mediaControler.getDuration();
					while (duration == 0 && !bExit) {
						try {
							Thread.sleep(checkIntervalTime);
						} catch (InterruptedException e) {
						}
						duration = mediaControler.getDuration();
					}
				} else {
					duration = mediaControler.getCurrentPos();
					while (duration == 0 && !bExit) {
						try {
							Thread.sleep(checkIntervalTime);
						} catch (InterruptedException e) {
						}
						duration = mediaControler.getCurrentPos();
					}
				}
				IDFLog.d("duration=" + duration);
				Message mess = handler.obtainMessage();
				mess.what = MSG_PLAY_START_INIT;
				mess.arg1 = Integer.valueOf(duration);
				handler.sendMessage(mess);
			}
		}).start();
	}

	/**
	 * Starts the duration polling for VOD and DELAY and arms the panel hide timer. The wait dialog
	 * is hidden here only for source 3; for other sources MSG_PLAY_START_INIT hides it.
	 */
	@Override
	public void onPlayStart() {
		IDFLog.d("~~> onPlayStart");
		if (playType == PlayType.VOD || playType == PlayType.DELAY) {
			IDFLog.d(TAG, "updatePlayStart");
			getVideoDuration();
		}
		timingForHidenPanel();
		if (playSource == 3) {
			hidenWait();
		}

		pauseButtonPortrait.setBackgroundResource(R.drawable.btn_pause);
		pauseButton.setBackgroundResource(R.drawable.btn_pause);
	}

	/**
	 * Hides the buffering spinner, stops ticks and posts the paused button state to the handler.
	 */
	@Override
	public void onPlayPause() {
		IDFLog.d("~~> onPlayPause");
		hidenProgressWait();
		Message msg = new Message();
		msg.what = MSG_UPDATE_PLAY_BUTTON_STATUS;
		msg.arg1 = 1;
		handler.sendMessage(msg);
		bStart = false;
	}

	@Override
	public void onPlayResume() {
		IDFLog.d("~~> onPlayResume");
		Message msg = new Message();
		msg.what = MSG_UPDATE_PLAY_BUTTON_STATUS;
		msg.arg1 = 2;
		handler.sendMessage(msg);
		bStart = true;
	}

	@Override
	public void onPlayStop() {
		IDFLog.d("~~> onPlayStop");
		bStart = false;
	}

	@Override
	public void onVolume() {
		IDFLog.d("~~> onVolume");
	}

	@Override
	public void onControlStop() {
		IDFLog.d("~~> onControlStop");
		finish();
	}

	/**
	 * Plays the next episode of a PACKAGE when there is one, otherwise closes. With 3 episodes,
	 * index 2 closes and index 1 moves on to 2.
	 */
	@Override
	public void onPlayCompletion() {
		IDFLog.d("~~> onPlayCompletion");
		if (serialList != null && currentIndex < serialList.size()
				&& type == AssetType.PACKAGE) {
			// The outer check already requires currentIndex below the size, so this only tests
			// whether the current episode is the last one.
			if (serialList.size() <= currentIndex + 1) {
				finish();
			} else {
				playNext();
			}

		} else {
			finish();
		}
	}

	@Override
	public void onPlayInit() {
		IDFLog.d("~~> onPlayInit");
		showWait(true);
		progressBar.setProgress(0);
		durationTextView.setText("00:00:00");
	}

	@Override
	public void onPlayBack() {
		IDFLog.d("~~> onPlayBack");

	}

	@Override
	public void onSnycStatus() {

	}

	/**
	 * Allows bar updates again, but keeps isSeeking set for another 1000 ms so a stale position
	 * just after the seek is not drawn.
	 */
	@Override
	public void onSeekComplete() {
		IDFLog.d("~~> onSeekComplete");
		bUpdate = true;
		handler.sendEmptyMessageDelayed(MSG_SEEK_FINISH, (long) 1000);
	}

	/**
	 * Does nothing at the last episode.
	 */
	private void playNext() {
		if (serialList != null && currentIndex + 1 < serialList.size()) {
			currentIndex++;
			AssetListInfo info = serialList.get(currentIndex);
			resetAndPlay(info.getResourceCode(),info.getAssetName());
		}
	}

	private void playPrev() {
		if (serialList != null && currentIndex > 0) {
			currentIndex--;
			AssetListInfo info = serialList.get(currentIndex);
			resetAndPlay(info.getResourceCode(),info.getAssetName());
		}
	}

	/**
	 * Clears the shared URLs and the bookmark so the next episode does not resume at the previous
	 * position.
	 */
	private void resetAndPlay(String resourceCode,String assetName) {
		showWait(true);
		Utils.mobilePlayUrl = null;
		Utils.tvPlayUrl = null;
		timeCode = 0;
		playNetVideo(resourceCode, "", "", 1, 0, "",
				"");
	}

	/**
	 * Adds one step in stream units; above streamMaxVolume it changes nothing and only shows the
	 * panel. Example: max 15, volume 15 gives 16, which is refused.
	 */
	private void volumeUp() {
		int cur = mediaControler.getVolume()
				+ Math.max(1, getStreamVolume(mVolumeIncreamentRate));
		// The bar is refreshed through MSG_UPDATE_VOLUME_BAR, which also shows the panel and
		// restarts the hide timer.
		if (cur > streamMaxVolume) {
			if (!mVolumeCtrl.isVisible())
				showVolumePanel();
		} else {
			mediaControler.setVolume(cur);
			handler.sendEmptyMessage(MSG_UPDATE_VOLUME_BAR);
		}
	}

	private void volumeDown() {
		int cur = mediaControler.getVolume()
				- Math.max(1, getStreamVolume(mVolumeIncreamentRate));
		if (cur < 0) {
			if (!mVolumeCtrl.isVisible())
				showVolumePanel();
		} else {
			mediaControler.setVolume(cur);
			handler.sendEmptyMessage(MSG_UPDATE_VOLUME_BAR);
		}
	}

	/**
	 * Moves the bar forward by accumulation ms and schedules the delayed commit; the renderer or
	 * player only seeks when that fires.
	 */
	private boolean progressFF(int accumulation) {
		if (DlnaBridging.isDlnaMode) {
			progressFFDlna(accumulation);
		} else {
			progressFFVod(accumulation);
		}
		seekMediaPlayProgress();
		return true;
	}

	private void progressFFDlna(int accumulation) {
		progressBar.incrementProgressBy(accumulation);
	}

	/**
	 * Marks a seek as pending and stores the target in lastProgress, which updateProgress compares
	 * against.
	 */
	private void progressFFVod(int accumulation) {
		bUpdate = false;
		isTracking = true;
		if (!mProgressCtrl.isVisible())
			showTitleProgressPanel();
		progressBar.incrementProgressBy(accumulation);
		realSeekComplete = false;
		// Read after incrementProgressBy, so the stored target is already clamped to the bar
		// range.
		lastProgress = progressBar.getProgress();
	}

	private boolean progressFB(int accumulation) {
		if (DlnaBridging.isDlnaMode) {
			progressFBDlna(accumulation);
		} else {
			progressFBVod(accumulation);
		}
		seekMediaPlayProgress();
		return true;
	}

	private void progressFBDlna(int accumulation) {
		progressBar.incrementProgressBy(-accumulation);
	}

	private void progressFBVod(int accumulation) {
		bUpdate = false;
		isTracking = true;
		if (!mProgressCtrl.isVisible())
			showTitleProgressPanel();
		progressBar.incrementProgressBy(-accumulation);
		realSeekComplete = false;
		lastProgress = progressBar.getProgress();
	}

	/**
	 * The orientation buttons work in both modes; every other click is routed by the static DLNA
	 * flag.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_chang_portrait
				|| v.getId() == R.id.layout_chang_landscape) {
			if (!isLandscape()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			if (DlnaBridging.isDlnaMode) {
				onClickDlna(v);
			} else {
				onClickVod(v);
			}
		}
	}

	/**
	 * Renderer-mode clicks. Pause/resume is delegated with both buttons and the URL; the DLNA
	 * button leaves the renderer, and back exits.
	 */
	private void onClickDlna(View v) {
		int id = v.getId();
		if (id == R.id.play_button_portrait || id == R.id.play_button) {
			pauseButtonPortrait.setBackgroundResource(R.drawable.btn_play);
			pauseButton.setBackgroundResource(R.drawable.btn_play);
			rendererControler.doPauseResume(pauseButton, pauseButtonPortrait,dlnaPlayUrl);
		} else if (id == R.id.volume_button) {
			if (mVolumeCtrl.isVisible()) {
				hidenVolumePanel();
			} else {
				showVolumePanel();
			}
		} else if (id == R.id.dlna_button) {
			hidenDlnaWindows();
		} else if (id == R.id.button_back) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK);
			dispatchKeyEvent(event);
		} else if (id == R.id.guide_content) {
			// The guide overlay steps through its two pages the same way in both modes.
			if (guideClick == 0) {
				guideClick++;
				guide_one_left.setVisibility(View.GONE);
				guide_one_right.setVisibility(View.GONE);
				guide_two_left.setVisibility(View.VISIBLE);
				guide_two_right.setVisibility(View.VISIBLE);
			} else if (guideClick == 1) {
				guide_content.setVisibility(View.GONE);
				SharedPreferences.Editor sharedata = sharedPreferences.edit();
				sharedata.putBoolean("isVideoFirst", true);
				sharedata.commit();
			}
		} else if (id == R.id.guide_one_right) {
			guide_one_left.setVisibility(View.GONE);
			guide_one_right.setVisibility(View.GONE);
			guide_two_left.setVisibility(View.VISIBLE);
			guide_two_right.setVisibility(View.VISIBLE);
		} else if (id == R.id.guide_two_right) {
			guide_content.setVisibility(View.GONE);
			SharedPreferences.Editor sharedata = sharedPreferences.edit();
			sharedata.putBoolean("isVideoFirst", true);
			sharedata.commit();
		}
	}

	/**
	 * Local-mode clicks for play, volume, renderer hand-over, share, back, episode stepping,
	 * guide, lock and the start-play button.
	 */
	private void onClickVod(View v) {
		int id = v.getId();
		if (id == R.id.play_status || id == R.id.play_button_portrait
				|| id == R.id.play_button) {
			pressPause();

		} else if (id == R.id.volume_button) {
			if (mVolumeCtrl.isVisible()) {
				hidenVolumePanel();
			} else {
				showVolumePanel();
			}
		} else if (id == R.id.dlna_button) {
			showDlnaWindows();
		} else if (id == R.id.share_video) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, assetName
					+ getString(R.string.share_from));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getString(R.string.share)));
		} else if (id == R.id.button_back_portrait || id == R.id.button_back) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK);
			dispatchKeyEvent(event);
		} else if (id == R.id.prev) {
			playPrev();
		} else if (id == R.id.next) {
			playNext();
		} else if (id == R.id.guide_content) {
			if (guideClick == 0) {
				guideClick++;
				guide_one_left.setVisibility(View.GONE);
				guide_one_right.setVisibility(View.GONE);
				guide_two_left.setVisibility(View.VISIBLE);
				guide_two_right.setVisibility(View.VISIBLE);
			} else if (guideClick == 1) {
				guide_content.setVisibility(View.GONE);
				SharedPreferences.Editor sharedata = sharedPreferences.edit();
				sharedata.putBoolean("isVideoFirst", true);
				sharedata.commit();
			}
		} else if (id == R.id.guide_one_right) {
			guide_one_left.setVisibility(View.GONE);
			guide_one_right.setVisibility(View.GONE);
			guide_two_left.setVisibility(View.VISIBLE);
			guide_two_right.setVisibility(View.VISIBLE);
		} else if (id == R.id.guide_two_right) {
			guide_content.setVisibility(View.GONE);
			SharedPreferences.Editor sharedata = sharedPreferences.edit();
			sharedata.putBoolean("isVideoFirst", true);
			sharedata.commit();
		} else if (id == R.id.lock) {
			// isUserLock records the user's choice, so hidenWait can restore it after showWait
			// forced a lock while loading.
			if(isLock){
				isLock = false;
				isUserLock = false;
				mLockButton.setBackgroundResource(R.drawable.unlock);				
			}else{
				isLock = true;
				isUserLock = true;
				mLockButton.setBackgroundResource(R.drawable.lock);
				hidenTitleProgressAnimate();
				hidenVolumePanel();
				showLockButton();
			}
		} else if (id == R.id.start_play) {
			startPlay();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int paramInt,
			boolean paramBoolean) {
		updatePlayedTimeView();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		isTracking = true;
	}

	/**
	 * Applies the dragged position to the renderer or local player, then records it as the target
	 * for the seek check in updateProgress.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		if (DlnaBridging.isDlnaMode) {
			onStopTrackingTouchDlna(seekbar);
		} else {
			onStopTrackingTouchVod(seekbar);
		}
		// Set after the seek call so updateProgress compares later reports with the dragged
		// position.
		lastProgress = seekbar.getProgress();
		updatePlayedTimeView();
		isTracking = false;
	}

	private void onStopTrackingTouchVod(SeekBar seekbar) {
		realSeekComplete = false;
		mediaControler.seek(seekbar.getProgress());
	}

	private void onStopTrackingTouchDlna(SeekBar seekbar) {
		rendererControler.setProgress(seekbar.getProgress());
	}

	@Override
	public void onProgress(int curPosition) {

	}

	@Override
	public void onSeek() {
		IDFLog.d("onSeek mProgress:" + mProgress);
		mediaControler.seek(mProgress);
		progressBar.setProgress(mProgress);
	}

	/**
	 * Maps gestures on the preview: horizontal drags seek, vertical drags at the right edge change
	 * volume, flings switch the renderer and taps toggle the panels. All of these are skipped
	 * while locked.
	 */
	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
		int volumeCount = 0;

		/**
		 * Records the start point and bar position for the following scroll; true is returned so
		 * the detector keeps sending scroll and fling events.
		 */
		@Override
		public boolean onDown(MotionEvent ev) {
			if(!isLock){
				lastLocationX = (int) ev.getX();
				lastLocationY = (int) ev.getY();
				lastPgIndex = progressBar.getProgress();
			}
			return true;
		}

		/**
		 * Landscape only. An upward fling left of the split opens the renderer when unlocked, and
		 * a downward fling closes it in DLNA mode. Each needs more than 100 px of travel and more
		 * than 200 px/s vertical speed.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			IDFLog.d("---onFling");
			if (isLandscape()) {
				if (DlnaBridging.isDlnaMode) {
					if (e1.getX() < X_DISTANCE_SHOW_DLNA_WINDOW
							&& (e2.getY() - e1.getY()) > 100
							&& Math.abs(velocityY) > 200)
						hidenDlnaWindows();
				} else {
					if(!isLock){
						if (e1.getX() < X_DISTANCE_SHOW_DLNA_WINDOW
								&& (e1.getY() - e2.getY()) > 100
								&& Math.abs(velocityY) > 200)
							showDlnaWindows();
					}
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent ev) {
		}

		/**
		 * Horizontal-dominant drags seek, except in DLNA mode, live playback or drags started at
		 * the right edge. Other drags that start at the right edge adjust volume.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if(!isLock){
				// Horizontal movement from the down point must exceed vertical movement for a
				// seek.
				if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
						- e2.getY())
						&& !DlnaBridging.isDlnaMode) {
					if (isLIVE)
						return true;
					// Drags that start in the volume zone never seek, even when they move mostly
					// sideways.
					if (e1.getX() > X_DISTANCE_SHOW_DLNA_WINDOW)
						return true;

					if (e2.getX() < lastLocationX) {
						if (playWidth == 0 && progressBar != null) {
							playWidth = progressBar.getMeasuredWidth();
							if (playWidth == 0)
								return true;
						}
						// Milliseconds of media per pixel of the bar, in floating point. A 7200000
						// ms bar 1000 px wide gives 7200, so a 10 px drag moves 72000 ms.
						float acu = progressBar.getMax() / (float) playWidth;
						// The width comes from the measured bar; while it is still 0 the drag is
						// ignored, which avoids dividing by zero.
						acc = (int) ((lastLocationX - e2.getX()) * acu);
						progressFB(acc);
					} else {
						if (playWidth == 0 && progressBar != null) {
							playWidth = progressBar.getMeasuredWidth();
							if (playWidth == 0)
								return true;
						}
						float acu = progressBar.getMax() / (float) playWidth;
						acc = (int) ((e2.getX() - lastLocationX) * acu);
						progressFF(acc);
					}
				} else {
					if (e1.getX() > X_DISTANCE_SHOW_DLNA_WINDOW
							&& !DlnaBridging.isDlnaMode) {
						// Acts on every fifth scroll event only, and needs more than 15 px of
						// vertical travel from the down point, which slows the rate of volume
						// steps.
						if ((volumeCount % 5) == 0) {
							IDFLog.d("========(e1.getY() - e2.getY()):"
									+ (e1.getY() - e2.getY())
									+ "(volumeCount% 5):" + volumeCount % 5);
							if (e1.getY() > e2.getY()
									&& (e1.getY() - e2.getY()) > 15) {
								volumeUp();
							} else if ((e2.getY() - e1.getY()) > 15) {
								volumeDown();
							}
						}
						volumeCount++;
					}
				}
				// Saving the current point makes the next scroll step measure only the new
				// movement.
				lastLocationX = (int) e2.getX();
				lastLocationY = (int) e2.getY();
				lastPgIndex = progressBar.getProgress();
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {
		}

		/**
		 * Toggles the title, progress and volume panels, unless the tap lands on a visible panel.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			IDFLog.d("---onSingleTapUp");
			if (!isHideProgressTitlePanle(ev)) {
				if (!mProgressCtrl.isVisible() && !mVolumeCtrl.isVisible()) {
					showTitleProgressPanel();
				} else if (mProgressCtrl.isVisible()
						|| mVolumeCtrl.isVisible()) {
					hidenTitleProgressAnimate();
					mVolumeCtrl.hide();
				}
			}
			return true;
		}

		/**
		 * True for a tap below the top edge of a visible progress panel or above the bottom of a
		 * visible title panel. Example: window 1080 and panel 150 means taps below 930.
		 */
		private boolean isHideProgressTitlePanle(MotionEvent ev) {
			int playControlHeight = getWindowHight()
					- mProgressCtrl.getHeight();
			float clickY = ev.getRawY();
			return ((playControlHeight < clickY && mProgressCtrl.isVisible()) || (clickY < mTitlePanel
					.getHeight() && mTitlePanel.isVisible()));
		}

		public boolean onSingleTapComfirmed(MotionEvent ev) {
			return true;

		}
	}

	/**
	 * Runs before the gesture detector. When a drag seek was tracking, the finger lift is consumed
	 * here and starts the delayed commit.
	 */
	@Override
	public boolean onTouch(View mView, MotionEvent event) {
		if (!this.isLock) {
			// Measures the bar once, when any cached value is still 0, before the first gesture
			// needs it.
			if (playHeight == 0 || playWidth == 0 || location[0] == 0
					|| location[1] == 0) {
				progressBar.getLocationOnScreen(location);
				playHeight = progressBar.getMeasuredHeight();
				playWidth = progressBar.getMeasuredWidth();
			}
			// Consuming this ACTION_UP keeps the detector from also treating the lift as a tap.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (isTracking) {
					seekMediaPlayProgress();
					return true;
				}
			}
		}
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * The centre play tip is always hidden in DLNA mode; otherwise the visibility is only changed
	 * when it differs.
	 */
	private void showPlayStatus(int visible) {
		if (DlnaBridging.isDlnaMode) {
			mPlayStatusTip.setVisibility(View.GONE);
		} else {
			int vis = mPlayStatusTip.getVisibility();
			if (vis != visible) {
				mPlayStatusTip.setVisibility(visible);
			}
		}
	}

	/**
	 * Shows the wait overlay, full screen in landscape or the 16:9 band in portrait. immediately
	 * chooses the spinner instead of the start-play button.
	 */
	protected void showWait(boolean immediately) {

		if (mWaitDialog.getVisibility() != View.VISIBLE) {
			mWaitDialog.setVisibility(View.VISIBLE);

			if (isLandscape()) {
				mWaitDialog
						.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));
			} else {
				mWaitDialog
						.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								winHeight));
			}
		}
		// The spinner animation only restarts when the wait view was not already visible.
		if (immediately) {
			if (mWaitView.getVisibility() != View.VISIBLE) {
				mStartPlayView.setVisibility(View.GONE);
				mWaitView.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.loading);
				LinearInterpolator lir = new LinearInterpolator();
				anim.setInterpolator(lir);
				mWaitDialogProgress.setVisibility(View.GONE);
				mWaitDialogProgress.setVisibility(View.VISIBLE);
				mWaitDialogProgress.startAnimation(anim);
			}
		} else {
			if (mStartPlayView.getVisibility() != View.VISIBLE) {
				mWaitView.setVisibility(View.GONE);
				mStartPlayView.setVisibility(View.VISIBLE);
			}
		}
		// Locks gestures while the overlay is up; hidenWait restores the lock the user chose.
		isLock = true;
	}

	/**
	 * Hides the overlay and stops its spinner if shown, then always restores isLock to isUserLock.
	 */
	private void hidenWait() {
		if (mWaitDialog.getVisibility() == View.VISIBLE) {
			stopFlow();
			mWaitDialogProgress.clearAnimation();
			mWaitDialog.setVisibility(View.GONE);
		}
		// Restores isLock to the lock chosen with the lock button.
		isLock = isUserLock;
	}

	/**
	 * Shows the small buffering spinner; hidenProgressWait hides it with INVISIBLE.
	 */
	private void showProgressWait() {
		if (mProgressDialog != null) {
			if (mProgressDialog.getVisibility() != View.VISIBLE) {
				mProgressDialog.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hidenProgressWait() {
		if (mProgressDialog != null) {
			if (mProgressDialog.getVisibility() == View.VISIBLE) {
				stopFlow();
				mProgressDialog.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void BufferingUpdate(MediaPlayer mp, int percent) {
	}

	private int lastProgress;

	/**
	 * Posts a progress tick every 500 ms while bStart is set, until bExit; the handler does all
	 * view work.
	 */
	class UpdateProgressThread extends Thread {
		@Override
		public void run() {
			while (!bExit) {
				if (bStart) {
					handler.sendEmptyMessage(MSG_UPDATE_PROGRESS_VIEW);
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Compares the position with the one at the previous tick. A stall is an advance under 200 ms;
	 * from the second stalled tick in a row the spinner shows, and any advance hides it.
	 */
	private void showBufferWait() {
		int curPos = mediaControler.getCurrentPos();
		// A stored position of 0 makes the first difference 202, at or above 200, so the first
		// call hides the spinner. A position stuck at 0 is reset this way on every tick and never
		// shows it.
		if (lastCurPos == 0) {
			lastCurPos = curPos - 202;
		}
		// Example: stalled ticks give probability 0 then 1 with no show, then the spinner shows
		// and probability ends at 1, so it shows again on each further stall.
		if ((curPos - lastCurPos) < 200) {
			if ((probability % 2) > 0) {
				showProgressWait();
				probability = 0;
			}
			probability++;
		} else {
			hidenProgressWait();
			probability = 0;
		}
		lastCurPos = curPos;
	}

	/**
	 * Hides the transfer-rate text and resets the stored count.
	 */
	public void stopFlow() {
		isStopFlow = true;
		mFlow.setVisibility(View.INVISIBLE);
		oldInstanceCount = 0;
	}

	/**
	 * Values above 1024 K/s are shown in M/s with two decimals. 2560 becomes "2.5M/s"; 1024 stays
	 * "1024K/s".
	 */
	private void updateFlowView() {
		float newFlow;
		if (flow > 1024) {
			newFlow = flow / 1024.0F;
			BigDecimal b = new BigDecimal(newFlow);
			newFlow = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			mFlow.setText(newFlow + "M/s");
		} else
			mFlow.setText(flow + "K/s");
	}

	/**
	 * Does nothing when already in DLNA mode. With no device it takes the selected device or opens
	 * the device dialog; a device used before is reused, otherwise the renderer is started.
	 */
	private void showDlnaWindows() {
		if (!DlnaBridging.isDlnaMode) {

			// A device already chosen in DeviceManager starts the renderer without showing the
			// dialog.
			if (dev == null) {
				if (DeviceManager.newInstance().getChoiceDevice() != null
						&& DeviceManager.newInstance().getDlnaDevice() != null) {
					dev = DeviceManager.newInstance().getDlnaDevice();
					startRendererControl();
				} else {
					showDecviceDialog();
				}
			} else if (have_connected_dev) {
				DlnaBridging.isDlnaMode = true;
				DlnaBridging.renderIsShow = true;
				hidenLockButton();
				showPlayStatus(View.GONE);
				dlnaTip.setVisibility(View.VISIBLE);
				dlnaButton.setBackgroundResource(R.drawable.button_connect_render);
				HidenPrevNextBtn();
				showTitleProgressPanel();
				//保存视频进度
				mediaControler.pause();
				// Stored in seconds; onLocalPlayerResume multiplies by 1000 on the way back.
				DlnaBridging.mCurrentProgress = mediaControler.getCurrentPos() / 1000;
				onDlnaPlayerResume();
				mLayoutChangLandscape.setVisibility(View.GONE);
			} else {
				startRendererControl();
				mLayoutChangLandscape.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops the renderer and restores the local-mode controls. It does nothing when no renderer
	 * was ever created.
	 */
	private void hidenDlnaWindows() {
		if (rendererControler != null) {
			rendererControler.stopDlna();
			rendererControler.onStop();
			dlnaTip.setVisibility(View.GONE);
			dlnaButton.setBackgroundResource(R.drawable.button_disc_render);
			showPrevNextBtn();
			mLayoutChangLandscape.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The DLNA flag is set first, so showTitleProgressPanel keeps the panels up without the
	 * auto-hide. The local player is paused before onCreateRendererControl reads its position.
	 */
	private void startRendererControl() {
		DlnaBridging.isDlnaMode = true;
		DlnaBridging.renderIsShow = true;
		showTitleProgressPanel();
		HidenPrevNextBtn();
		have_connected_dev = true;
		mediaControler.pause();
		onCreateRendererControl();
		hidenLockButton();
		showPlayStatus(View.GONE);
		dlnaTip.setVisibility(View.VISIBLE);
		dlnaButton.setBackgroundResource(R.drawable.button_connect_render);
		rendererControler.setRendererControlTip(rendererControlTip);
		saveRendererParameter();
	}

	/**
	 * Stores the state a later Intent with source 4 or 5 needs, and only copies non-empty names
	 * and URLs. Asset code fields are saved only for source 2.
	 */
	private void saveRendererParameter() {
		StateSave mStateSave = new StateSave();
		mStateSave.show_fragment = 4;
		if (assetName != null && !assetName.equals("")) {
			mStateSave.assetName = assetName;
		}
		if (Utils.mobilePlayUrl != null && !Utils.mobilePlayUrl.equals("")) {
			mStateSave.mobilePlayUrl = Utils.mobilePlayUrl;
		}
		if (dlnaPlayUrl != null && !dlnaPlayUrl.equals("")) {
			mStateSave.dlnaPlayUrl = dlnaPlayUrl;
		}
		if (playSource == 2) {
			mStateSave.type = type;
			mStateSave.playType = playType;
			mStateSave.resourceCode = resourceCode;
			mStateSave.timeCode = timeCode;
			mStateSave.parentCode = parentCode;
			mStateSave.posterUrl = posterUrl;
		}
		mStateSave.playSource = playSource;
		DlnaBridging.mStateSave = mStateSave;
	}

	/**
	 * Builds the renderer controller once. Unless the source is 5, which comes with a restored
	 * session, it starts the URL at the current position when that is past resumeLimit, otherwise
	 * from 0.
	 */
	private void onCreateRendererControl() {
		int curProgress = mediaControler.getCurrentPos();
		if (rendererControler == null) {
			rendererControler = new RendererControler(this, null, dev);
		}
		// Source 5 skips the play call, since its URLs came back from the saved state.
		if (dlnaPlayUrl != null && dlnaPlayUrl != "" && playSource != 5) {
			if (curProgress > resumeLimit) {
				playDlna(dlnaPlayUrl, curProgress / 1000);
				rendererControler.onResume(true);
			} else {
				playDlna(dlnaPlayUrl, 0);
				rendererControler.onResume(false);
			}
			rendererControler.saveFileName(assetName);
		}
		isTracking = false;
	}

	/**
	 * Returns from the renderer to the local player at the renderer's last position. A released
	 * player is rebuilt with playContinue; otherwise it resumes, seeking only when the position is
	 * at least 10000 ms.
	 */
	@Override
	public void onLocalPlayerResume() {
		showPlayStatus(View.GONE);
		// Example: 125 seconds from the renderer becomes 125000 ms, so the resume seeks there and
		// marks the seek as pending.
		int seekProgress = DlnaBridging.mCurrentProgress * 1000;

		if (mediaControler.isNullMediaPlayer()) {
			if (dlnaPlayUrl != null && Utils.mobilePlayUrl != null) {
				showPlayStatus(View.GONE);
				mediaControler.initMediaPlayer();
				mediaControler.playContinue(Utils.mobilePlayUrl, seekProgress);
				lastProgress = seekProgress;
				realSeekComplete = false;
				startUpdateProgressThread();
			}
		} else {

			// Under the threshold, -1 resumes in place and the bar takes the player's own
			// position.
			if (seekProgress < resumeLimit) {
				mediaControler.resumeAndseek(-1);
				progressBar.setProgress(mediaControler.getCurrentPos());
			} else {
				lastProgress = seekProgress;
				realSeekComplete = false;
				mediaControler.resumeAndseek(seekProgress);
				progressBar.setProgress(seekProgress);
			}
			updatePlayedTimeView();
		}

		showTitleProgressPanel();
		volumeBar.setMax(sysMaxVolume);
		int currentVol = mediaControler.getVolume();
		int progressVol = getProgressVolume(currentVol);
		volumeBar.setProgress(progressVol);
	}

	/**
	 * Lowers the renderer volume by a tenth of the bar scale, stopping at 0. Example: max 100 and
	 * progress 35 give 25, sent as 25 percent.
	 */
	@Override
	public void onDlnaVolumeDown() {
		int unit = volumeBarMaxProgress / 10;
		int curProgress = volumeBar.getProgress();
		if ((curProgress - unit) < 0) {
			curProgress = 0;
		} else {
			curProgress -= unit;
		}
		int curProgressPercent = curProgress * 100 / volumeBarMaxProgress;
		rendererControler.setVolume(curProgressPercent);
	}

	/**
	 * Raises the renderer volume by a tenth of the bar scale, capped at the maximum. Example: max
	 * 100 and progress 95 give 100 percent.
	 */
	@Override
	public void onDlnaVolumeUp() {
		int unit = volumeBarMaxProgress / 10;
		int curProgress = volumeBar.getProgress();
		if ((curProgress + unit) > volumeBarMaxProgress) {
			curProgress = volumeBarMaxProgress;
		} else {
			curProgress += unit;
		}
		int curProgressPercent = curProgress * 100 / volumeBarMaxProgress;
		rendererControler.setVolume(curProgressPercent);
	}

	@Override
	public void onDlnaPlayerBack() {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		dispatchKeyEvent(event);
	}

	/**
	 * The asset name is sent with the URL and a start position in seconds.
	 */
	private void playDlna(String httpUrl, int progress) {
		rendererControler.play(httpUrl, progress, assetName);
	}

	/**
	 * Replays the current URL on an existing renderer; positions past resumeLimit are passed on in
	 * seconds, others start at 0.
	 */
	public void onDlnaPlayerResume() {
		rendererControler.reSetPlayMaxProgress();
		int curProgress = mediaControler.getCurrentPos();
		if (curProgress > resumeLimit) {
			playDlna(dlnaPlayUrl, curProgress / 1000);
			rendererControler.onResume(true);
		} else {
			playDlna(dlnaPlayUrl, 0);
			rendererControler.onResume(false);
		}
	}

	/**
	 * Maps the renderer's transport state to the button icons; the strings are UPnP AVTransport
	 * TransportState values. STOPPED also resets the bar to 0.
	 */
	public void updateDlnaPauseBtnState() {
		if (rendererControler.state.equals("PLAYING")) {
			pauseButtonPortrait.setBackgroundResource(R.drawable.btn_pause);
			pauseButton.setBackgroundResource(R.drawable.btn_pause);
		} else if (rendererControler.state.equals("STOPPED")) {
			pauseButtonPortrait.setBackgroundResource(R.drawable.btn_play);
			pauseButton.setBackgroundResource(R.drawable.btn_play);
			progressBar.setProgress(0);
		} else if (rendererControler.state.equals("PAUSED_PLAYBACK")) {
			pauseButtonPortrait.setBackgroundResource(R.drawable.btn_play);
			pauseButton.setBackgroundResource(R.drawable.btn_play);
		} else if (rendererControler.state.equals("TRANSITIONING")) {
			IDFLog.e("tagckb", "state is TRANSITIONING");
		}
	}

	/**
	 * Stores the renderer status and posts a view refresh. A report of 0/0 right after the last
	 * report was within 5 s of the end counts as playback finished and closes the activity.
	 */
	public void updateDlnaStateView(String pastTime, String totalTime, int pastSec, int totalSec, int currentVolume) {
		// Example: total 3600 and past 3597, followed by a report of 0 and 0, triggers exit.
		if (dlnaTotalSec > 0
				&& (dlnaPastSec > 0)
				&& (dlnaTotalSec - dlnaPastSec) < 5
				&& pastSec == 0 && totalSec == 0) {
			DlnaBridging.renderIsShow = false;
			exit();
		}
		this.dlnaPastTime = pastTime;
		this.dlnaTotalTime = totalTime;
		this.dlnaPastSec = pastSec;
		this.dlnaTotalSec = totalSec;
		this.dlnaCurrentVolume = currentVolume;
		handler.sendEmptyMessage(MSG_UPDATE_DLNA_VIEW);
	}

	public void removeCallUpdateDlnaStateView() {
		handler.removeMessages(MSG_UPDATE_DLNA_VIEW);
	}

	/**
	 * Makes the next refresh set the volume bar maximum again and rebuild the bar range from the
	 * reported total.
	 */
	public void resetUpdateUI() {
		hasSetMaxVolume = false;
		hasInitPosition = false;
	}
	public boolean hasSetMaxVolume = false;
	public boolean hasInitPosition = false;

	/**
	 * Runs on the handler thread. It sets the bar range from the renderer total in ms and then
	 * copies the latest times, position, button state and volume into the views.
	 */
	public void updateDlnaStateViewImpl() {
		if (!hasSetMaxVolume) {
			volumeBar.setMax(volumeBarMaxProgress);
			hasSetMaxVolume = true;
		}
		// A total of 3600 s against a bar max of 3600000 matches; any other total rebuilds the
		// range.
		if (dlnaTotalSec != progressBar.getMax() / 1000) {
			hasInitPosition = false;
		}
		if (!hasInitPosition) {
			if (dlnaTotalSec > 0) {
				progressBar.setMax(dlnaTotalSec * 1000);
				hasInitPosition = true;
			}
		}
		rendererControler.hidenWaitPlayDialog();
		playedTime.setText(this.dlnaPastTime);
		durationTextView.setText(this.dlnaTotalTime);
		progressBar.setProgress(dlnaPastSec * 1000);
		updateDlnaPauseBtnState();
		volumeBar.setProgress(this.dlnaCurrentVolume);
	}

	public void loadAssertPackage(String resourceCode) {
	}

	/**
	 * Switches to a new streamed asset as source 2 VOD. immediately starts it now; otherwise only
	 * the start-play button is shown.
	 */
	public void play(boolean immediately, String resourceCode,
			String assertTitle, int bookMark, AssetType type, String posterUrl) {
		this.resourceCode = resourceCode;
		assetName = assertTitle;
		timeCode = bookMark;
		this.type = type;
		this.posterUrl = posterUrl;

		playSource = 2;
		playType = PlayType.VOD;

		if (immediately) {
			resetAndPlay(resourceCode, assetName);
		} else {
			showWait(false);
		}

	}

	/**
	 * Called after the device dialog selection; reads the chosen device and opens the renderer
	 * view.
	 */
	@Override
	public void afterSelectedDevice() {
		dev = DeviceManager.newInstance().getDlnaDevice();
		showDlnaWindows();
	}

	@Override
	protected void findView() throws Exception {
	}

	@Override
	protected void initView() throws Exception {
	}

	@Override
	protected void setListener() throws Exception {
	}

	/**
	 * Reuses one dialog. On dismiss, a chosen device starts the renderer and the button icon shows
	 * whether a device is set.
	 */
	protected void showDecviceDialog() {

		// The dismiss listener is set on every call, so only the newest one applies.
		if (mDeviceDialog == null){
			mDeviceDialog = new DeviceDialog(this, R.style.transparentDialog,
				true);
		}
		mDeviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface paramDialogInterface) {
				if (DeviceManager.newInstance().getChoiceDevice() != null
						&& DeviceManager.newInstance().getDlnaDevice() != null) {
					dev = DeviceManager.newInstance().getDlnaDevice();
					startRendererControl();
					dlnaButton.setBackgroundResource(R.drawable.disc_render_press);
				} else {
					dlnaButton.setBackgroundResource(R.drawable.disc_render_normal);
				}

			}
		});
		mDeviceDialog.show(-550, 300);
	}


	/**
	 * Turns the gravity sensor off while switching to the renderer and back on afterwards.
	 */
	@Override
	public void onSensorPushEvent() {
		//Disable the gravitysensor
		SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();

		showDlnaWindows();
		//Enable the gravitysensor
		SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
	}
	/**
	 * Turns the gravity sensor off while leaving the renderer and back on afterwards.
	 */
	@Override
	public void onSensorPullEvent() {
		//Disable the gravitysensor
		SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();

		hidenDlnaWindows();
		//Enable the gravitysensor
		SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
	}

	@Override
	public void onRecordBookMark(int postion) {
	}

}
