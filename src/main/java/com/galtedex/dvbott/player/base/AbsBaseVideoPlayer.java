/*
 * Runs a video playback screen as an abstract fragment. It asks the service for a play URL for the
 * current play type (VOD, PLAYBACK, VOB or DELAY), passes that URL to an IMediaControl bound to
 * the surface, and keeps the progress bar, time labels, volume bar, panels and waiting overlays in
 * step with the player. Background threads (progress ticker, duration poller, traffic meter) never
 * touch views; they post message codes to the shared handler, which does all UI work on the main
 * thread. While DlnaBridging.isDlnaMode is set, clicks, seeks and volume go to a RendererControler
 * instead of the local player. Subclasses fill in hooks such as playNext, playPrev and
 * changeEpgDatas.
 */
package com.galtedex.dvbott.player.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.UDRMWatch;
import com.galtedex.dvbott.sensor.ISensorEventListener;
import com.galtedex.dvbott.sensor.SensorMonitorFacade;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.MediaControllerFactory;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.util.Utils;
import com.galtedex.dvbott.video.player.dlna.DlnaBridging;
import com.galtedex.dvbott.video.player.dlna.DlnaBridgingInterface;
import com.galtedex.dvbott.video.player.dlna.RendererControler;
import com.galtedex.dvbott.video.player.dlna.StateSave;
import com.galtedex.dvbott.video.widget.PlayerBitesWindow;
import com.galtedex.dvbott.video.widget.PlayerEcisodeWindow;
import com.galtedex.dvbott.video.widget.ProgressCtrlPanel;
import com.galtedex.dvbott.video.widget.ProgressCtrlProxy;
import com.galtedex.dvbott.video.widget.TitlePanel;
import com.galtedex.dvbott.video.widget.VolumeCtrlPanel;
import com.galtedex.dvbott.video.widget.VolumeCtrlProxy;
import com.galtedex.dvbott.view.LiveEPGWindow;
import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.enums.AssetType;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.device.Device;
import com.galtedex.multiscreen.flysee.adapter.DeviceDialog;
import com.galtedex.multiscreen.flysee.util.ResourceInfo;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.bookmark.BookMark;
import com.galtedex.transport.dto.bookmark.BookMarksJson;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.system.BitRate;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.PlayURLJson;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddBookMarkParameters;
import com.galtedex.transport.requestparameters.DelBookMarkParameters;
import com.galtedex.transport.requestparameters.GetBookMarkParameters;
import com.galtedex.transport.requestparameters.GetPlayURLParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Besides being the fragment, the class is its own click, touch, seek-bar, surface, player,
 * renderer-bridge, device-selection, sensor and bit-rate listener, so every one of these callbacks
 * lands on the shared fields below.
 */
@SuppressLint({"NewApi" })
public abstract class AbsBaseVideoPlayer extends BasePlayer implements
		View.OnClickListener, IPlayerListener, SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener, SurfaceHolder.Callback, DlnaBridgingInterface,
		IAfterSelectedDevice, ISensorEventListener, PlayerBitesWindow.OnChangeBitRateListener {

	private static final String preTag = "VideoPlayer";
	private static final boolean IF_DEBUG = true;
	// These codes are the only messages the handler below understands; background threads and
	// delayed calls post them so that view changes run on the main thread.
	private static final int MSG_UPDATE_PROGRESS_VIEW = 101;
	private static final int MSG_UPDATE_PLAY_BUTTON_STATUS = 102;
	private static final int MSG_DELAY_HIDEN = 100;
	private static final int MSG_UPDATE_VOLUME_BAR = 105;
	private static final int MSG_PLAY_START_INIT = 106;
	public static final int MSG_SHOW_PRE_NEXT = 111;
	public static final int MSG_HIDE_PRE_NEXT = 112;
	private static final int MSG_GET_PLAY_URL_FAIL = 113;
	private static final int MSG_GET_PLAY_URL_SUCCESS = 114;
	private static final int PLAYCOMPLETE_AND_CHANGETO_NEXT = 118;
	private static final int MSG_SEEK_FINISH = 107;
	private static final int MSG_SEEK_MEDIAPLAY_PROGRESS = 108;
	private static final int MSG_UPDATE_DLNA_VIEW = 109;
	private static final int MSG_UPDATE_FLOW = 110;
	
	public PlayerBitesWindow bitesWindow;
	public LiveEPGWindow epgWindow;
	protected PlayerEcisodeWindow mPlayerEcisodeWindow;
	public OnChangeLayoutOrientationListener onChangeLayoutOrientationListener;
	protected boolean isBackFromFlyControlActivity=false;
	
	// Set by UpdateProgressThread when it reports completion and cleared by onPlayStart; volatile
	// because the ticker thread reads it and other threads write it.
	private volatile boolean changeEciscode=false;
	private boolean resetPlay = false;
	protected boolean isSpecial = false;
	
	public  boolean isLand=false;
	public boolean isChnangeProgram = false;
	
	public interface OnChangeLayoutOrientationListener {
		public void changeLayoutOrientanLand(boolean land);
	}
	public OnChangeLayoutOrientationListener getOnChangeLayoutOrientationListener() {
		return onChangeLayoutOrientationListener;
	}

	public void setOnChangeLayoutOrientationListener(OnChangeLayoutOrientationListener onChangeLayoutOrientationListener) {
		this.onChangeLayoutOrientationListener = onChangeLayoutOrientationListener;
	}
	public OnchangeEsicodeListener onchangeEsicodeListener;

	public interface OnchangeEsicodeListener {
		public void turnToNext(int index,boolean fromClick);
	}
	public OnchangeEsicodeListener getOnchangeEsicodeListener() {
		return onchangeEsicodeListener;
	}
	public void setOnchangeEsicodeListener(OnchangeEsicodeListener onchangeEsicodeListener) {
		this.onchangeEsicodeListener = onchangeEsicodeListener;
	}
	
	// Panels hide this many milliseconds after the last call to timingForHidenPanel, so every user
	// action restarts an eight-second countdown.
	private static final int DELAY_HIDEN_DURATION = 8000;
	public static final int defualtVolume = 8;
	public static final int checkIntervalTime = 300;
	// Static gate for progress-bar refreshes after a seek: false from the moment a seek starts
	// until the player position comes within 5000 of lastProgress, or until more than 40 ticks
	// pass without that.
	public static boolean realSeekComplete = true;
	public static int guideClick = 0;
	// Threshold in milliseconds: below it a DLNA handover or return starts from the beginning or
	// resumes without a jump instead of seeking to the stored position.
	private static int resumeLimit = 10000;
	private static final int fmd = 100;
	private static final int fmv = 200;
	
	public String LocalPath;
	public int playSource;
	public PlayType playType = PlayType.VOD;
	public VideoType videoType = VideoType.SD;
	public AssetType type = AssetType.RESOURCE;
	public boolean bStart = false;
	public boolean bExit = false;
	public boolean bUpdate = true;
	public int updateProgressCount = 0;
	public int mProgress = 0;
	public int curPosition = 0;
	public String dlnaPlayUrl = null;
	public boolean isSurfaceCreated = false;
	public boolean isSeeking = false;
	public int mVolumeIncreamentRate = 1;
	public GestureDetector mGestureDetector = null;
	public boolean have_connected_dev = false;
	public AudioManager mAudioManager;
	// Scale of the volume bar; initViews replaces the default with mediaControler.getMaxVolume(),
	// and getStreamVolume and getProgressVolume convert between this and streamMaxVolume.
	public int sysMaxVolume = 32;
	public int currentIndex = 0;
	public Channelbrand channelbrand;
	public List<ProgramInfo> channelPrograms;
	
	private ImageButton mLayoutChangLandscape;
	private ImageButton mLayoutChangPortrait;

	private int lastLocationX = 0;
	private int lastLocationY = 0;
	private int lastPgIndex = 0;
	private int lastvolumeIndex = 0;
	private int acc = 0;
	private int winWidth = 0;
	protected int winHeight = 0;
	private int playHeight = 0;
	private int playWidth = 0;
	// Screen position of the progress bar, filled lazily in onTouch; a zero entry makes onTouch
	// measure again.
	private int[] location = new int[2];
	private int lastCurPos = 0;
	private int probability = 0;
	protected com.galtedex.dvbott.video.widget.SeekBar volumeBar;
	public boolean isTracking = false;
	public int volumeBarMaxProgress = 0;

	private ImageView mProgressDialog;
	private RelativeLayout.LayoutParams mProgressDialogParamsLandscape;
	private RelativeLayout.LayoutParams mProgressDialogParamsPortrait;

	protected ImageView mWaitDialogProgress;

	private TextView mFlow;
	private boolean isStopFlow = false;
	private boolean isStopFlowThread = true;
	private long flow;
	private double tempInstanceCount;
	private double oldInstanceCount = 0;
	private double newInstanceCount;

	public ImageButton preButton, nextButton, pauseButton;
	private ImageButton pauseButtonPortrait;
	private ImageButton volumeButton;
	public ImageButton btn_favourt;
	protected ImageView btn_ecisode;
	private ImageButton dlnaButton;
	private ImageButton mLockButton;
	private RelativeLayout.LayoutParams mLockParamsLandscape;
	private RelativeLayout.LayoutParams mLockParamsPortrait;
	private RelativeLayout.LayoutParams mVolumeParamsLandscape;
	private RelativeLayout.LayoutParams mVolumeParamsPortrait;
	private RelativeLayout.LayoutParams mPlayStatusParamsLandscape;
	private RelativeLayout.LayoutParams mPlayStatusParamsPortrait;
	public boolean isLock = false;

	// Horizontal pixel limit for scroll seeking, reset by getWindowWidth to 87% of the window
	// width; a scroll that starts right of it is not treated as a seek.
	private long X_DISTANCE_SHOW_DLNA_WINDOW = 950;
	// -1 means resetLayout has not yet computed the portrait positions.
	private int mLockPortraitY = -1;
	private int mVolumePortraitY = -1;

	protected RelativeLayout mWaitDialog;

	private RelativeLayout mCtrlPanel;
	public ImageView mLine;
	public View view_menu;
	public View view_bit;
	private ImageButton mButtonBack;
	private ImageButton mButtonBackPortrait;

	protected ImageButton mStartPlay;

	protected RelativeLayout mStartPlayView;
	protected RelativeLayout mTitlePortrait;
	protected TextView mMovieTitlePortrait;
	protected TextView mTitle;
	protected TitlePanel mTitlePanel;
	private ProgressCtrlProxy mProgressCtrl;
	private ImageButton mPlayStatusTip;
	protected LinearLayout mWaitView;
	protected boolean isFromSearch;
	protected int initTimePlayback;
	protected TextView durationTextView;
	protected TextView durationTextViewPortrait;

	protected TextView playedTime;
	protected TextView playedTimePortrait;

	public SurfaceView mPreview;

	protected SeekBar progressBar;

	public SurfaceHolder holder;
	private VolumeCtrlProxy mVolumeCtrl;
	private VolumeCtrlPanel volumeCtrlPanel;
	public IMediaControl mediaControler;

	public SharedPreferences sharedPreferences;
	protected RelativeLayout guide_content;
	private ImageView guide_one_left;
	private Button guide_one_right;
	private ImageView guide_two_left;
	private Button guide_two_right;

	public String resourceCode;
	public String curProductCode;
	protected String curSubID;
	private GetPlayURLParameters currentParams;
	public int timeCode;
	public String userCode;
	public String assetName;
	public String brandID;
	public String parentCode;
	public String posterUrl;
	public String curAssetID;
	public String curProviderId;
	public String curBitRate;
	public List<BitRate> bitRates;
	public long curShilfBigin;
	public long curShiftEnd;
	public AssetInfo assetInfo;
	public AssetListInfo assetListInfo;
	protected List<AssetListInfo> ecisodeList;
	public List<ProgramInfo> programInfoDatas;
	public ProgramInfo curProgramInfo;
	public int curPlayprogramIndex = 0;
	public boolean hasInitPosition = false;
	public boolean hasSetMaxVolume = false;
	// Start offset in milliseconds of the current playback request; playPlayBack sets it and
	// updateProgress adds it to the player position in PLAYBACK mode.
	private long lastPlaybackTimeCode=0;

	public Button btn_EPG;
	public Intent intent;
	public Activity mContext;
	public Device dev;

	protected DeviceDialog mDeviceDialog;
	protected LocalActivityManager manager = null;

	private RelativeLayout dlnaTip;
	private TextView rendererControlTip;
	private RendererControler rendererControler;
	private Thread updateProgressThread;
	private String dlnaPastTime;
	private String dlnaTotalTime;
	public int dlnaPastSec;
	private int dlnaTotalSec;
	private int dlnaCurrentVolume;
	protected AsyncTask mGetBookmarkAsyncTask;
	public AsyncTask mGetPlayUrlAsyncTask;
	Thread flowThread;
	// Last seek target, compared with the live position in updateProgress to decide when the seek
	// has landed.
	public int lastProgress;

	private String imageUrl;
	public Button btn_goback_live;
	public boolean isVod = false;
	public boolean isLIVE = true;
	public boolean isLIVEPlayback = false;
	public long delay = 0;
	protected ArrayList<BookMark> bookMarkList = new ArrayList<BookMark>();
	public Button btn_bite;
	private int fmt = 0;
	private boolean hasPlayback = true;
	protected boolean isChangeBitrate = false;
	// -1010 is the sentinel for "no saved position"; any other value makes getPlayUrlSucess resume
	// there once.
	protected int saveBitrateTimeCode = -1010;

	// Runs on the main thread and is the single place where message codes from threads and delayed
	// calls become view and player changes.
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_UPDATE_FLOW:
				updateFlowView();
				break;
			case MSG_DELAY_HIDEN:
				// While the waiting overlay is up, the panels are not hidden; the check repeats
				// every three seconds until the overlay is gone.
				if (mWaitDialog.getVisibility() != View.VISIBLE) {
					hidenTitleProgressAnimate();
				} else {
					this.sendEmptyMessageDelayed(MSG_DELAY_HIDEN, 3000);
				}
				hidenVolumePanel();
				break;
			// getVideoDuration posts this with the duration in arg1 once the player reports one;
			// it sets the bar range and starts the progress ticker.
			case MSG_PLAY_START_INIT:
				switch (playType) {
				case VOD:
					int duration = msg.arg1;
					IDFLog.d("MSG_PLAY_START_INIT ---> duration:" + duration
							+ "^^timeCode:" + timeCode);
					progressBar.setMax(duration);
					durationTextView.setText(Utils.convertTime(duration / 1000));

					// VOD starts the bar at lastPlaybackTimeCode; durations and positions are in
					// milliseconds.
					progressBar.setProgress((int)lastPlaybackTimeCode);
					break;
				case PLAYBACK:
					int duration1 = msg.arg1;
					IDFLog.d("MSG_PLAY_START_INIT ---> duration:" + duration1
							+ "^^timeCode:" + timeCode);
					progressBar.setMax(duration1);
					if(mediaControler instanceof MediaControler_TopWay){
						initTimePlayback = (int) ((MediaControler_TopWay)mediaControler).getInitPlayBackTime();
					}
					// isSpecial is set by the seek path in onStopTrackingTouch that requests a new
					// playback URL; that request restarts the stream at the seek point, so the bar
					// adds timeCode to the offset once and then clears the flag.
					if(isSpecial) {
						isSpecial = false;
						progressBar.setProgress(timeCode + (int)lastPlaybackTimeCode);
					} else {
						progressBar.setProgress((int)lastPlaybackTimeCode);
					}
					
					durationTextView.setText(Utils.convertTime(duration1 / 1000));

				// PLAYBACK runs on into default, which adds nothing.
				default:
					break;
				}

				// A positive timeCode means playback resumes from a stored position; isSeeking
				// keeps updateProgress from overwriting the bar until the player reports a
				// position past zero.
				if (timeCode > 0) {
					isSeeking = true;
				}
				showTitleProgressPanel();
				timingForHidenPanel();

				// bStart lets UpdateProgressThread post ticks; startUpdateProgressThread starts a
				// new thread only if none is alive.
				bStart = true;
				startUpdateProgressThread();
				break;
			case MSG_UPDATE_PROGRESS_VIEW:
				updateProgress();
				break;
			case MSG_UPDATE_PLAY_BUTTON_STATUS:
				// arg1 1 comes from onPlayPause and shows the play icon and centre tip; 2 comes
				// from onPlayResume and shows pause. The listeners are set again in both cases.
				if (msg.arg1 == 1) {
					pauseButtonPortrait
							.setBackgroundResource(R.drawable.btn_play);
					pauseButton.setBackgroundResource(R.drawable.btn_play);
					showPlayStatus(View.VISIBLE);
				} else if (msg.arg1 == 2) {
					pauseButtonPortrait
							.setBackgroundResource(R.drawable.btn_pause);
					pauseButton
							.setBackgroundResource(R.drawable.btn_pause);
					showPlayStatus(View.GONE);
				}
				pauseButtonPortrait.setOnClickListener(AbsBaseVideoPlayer.this);
				pauseButton.setOnClickListener(AbsBaseVideoPlayer.this);
				break;

			case MSG_UPDATE_VOLUME_BAR:
				showVolumePanel();
				updateVolume();
				break;
			case MSG_SEEK_FINISH:
				isSeeking = false;
				break;
			// Posted one second after the last gesture seek step by seekMediaPlayProgress. In DLNA
			// mode the bar value goes to the renderer. Otherwise, for VOD, only the TOPWAY package
			// types seek here; DELAY, VOB and PLAYBACK go through onStopTrackingTouch so their
			// type-specific handling runs.
			case MSG_SEEK_MEDIAPLAY_PROGRESS:
				if (DlnaBridging.isDlnaMode) {
					int curProgress = progressBar.getProgress();
					rendererControler.setProgress(curProgress);
					bStart = false;
				} else {
					IDFLog.d("MSG_SEEK_MEDIAPLAY_PROGRESS");
					IDFLog.d("progressBar.getProgress():"+progressBar.getProgress()+" lastProgress:"+lastProgress);
					bStart = true;
					if(playType!=PlayType.DELAY&&playType!=PlayType.VOB&&playType!=PlayType.PLAYBACK){
						IDFLog.d("========isTracking:"+isTracking);
						if(MyApplication.packageType==PackageType.TOPWAY
						||MyApplication.packageType==PackageType.TOPWAY_PAD){
								timeCode = progressBar.getProgress();
								mediaControler.seek(progressBar.getProgress());
						}
					}
					else{
						onStopTrackingTouch(progressBar);
					}

				}
				break;
			case MSG_UPDATE_DLNA_VIEW:
				updateDlnaStateViewImpl();
				break;
			case MSG_SHOW_PRE_NEXT:
				showPrevNextBtn();
				break;

			case MSG_HIDE_PRE_NEXT:
				HidenPrevNextBtn();
				break;
			case MSG_GET_PLAY_URL_FAIL:
				getPlayUrlFailed();
				break;

			case MSG_GET_PLAY_URL_SUCCESS:
				// The new URL also becomes the DLNA URL, so a later handover to a renderer plays
				// the same stream.
				dlnaPlayUrl = Utils.mobilePlayUrl;
				getPlayUrlSucess();
				break;
			case PLAYCOMPLETE_AND_CHANGETO_NEXT:
				// Sent by UpdateProgressThread at most once per playback, because changeEciscode
				// stays set until onPlayStart.
				onPlayCompletion();
				break;
			}
		}
	};

	// Only PACKAGE assets get previous and next buttons.
	protected void showPrevNextBtn() {
		if (type == AssetType.PACKAGE) {
			if(preButton!=null){
				preButton.setVisibility(View.VISIBLE);
			}
			if(nextButton!=null){
				nextButton.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void HidenPrevNextBtn() {
		if(preButton!=null && preButton.getVisibility() == View.VISIBLE){
			preButton.setVisibility(View.INVISIBLE);
		}
		if(nextButton!=null && nextButton.getVisibility() == View.VISIBLE){
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	protected void getPlayUrlFailed() {
		IDFToast.makeTextShort(mContext, getString(R.string.get_play_url_fail));
	}

	// Called through MSG_GET_PLAY_URL_SUCCESS once a request has stored Utils.mobilePlayUrl.
	// Clearing bExit lets the ticker and duration loops run again. The go-back-to-live button
	// shows only for DELAY, and for PLAYBACK when isLIVEPlayback is set.
	protected void getPlayUrlSucess() {
		bExit = false;

		IDFLog.d("GET_PLAY_URL_SUCCESS  Path=== " + Utils.mobilePlayUrl);
		switch (playType) {

		case VOD:
			btn_goback_live.setVisibility(View.INVISIBLE);
			break;
		case PLAYBACK:
			if(isLIVEPlayback) {
				btn_goback_live.setVisibility(View.VISIBLE);
			}else {
				btn_goback_live.setVisibility(View.INVISIBLE);
			}
			break;
		case DELAY:
			btn_goback_live.setVisibility(View.VISIBLE);
			break;
		case VOB:
		default:
			btn_goback_live.setVisibility(View.INVISIBLE);
			break;
		}
		
		// A position saved before a bit-rate change resumes through playContinue and is reset to
		// the sentinel so it applies once; otherwise playback starts from the beginning.
		if(saveBitrateTimeCode != -1010) {
			mediaControler.playContinue(Utils.mobilePlayUrl, saveBitrateTimeCode);		
			saveBitrateTimeCode = -1010;
		}else {
			mediaControler.play(Utils.mobilePlayUrl);
		}
		
		isChangeBitrate = false;
	}

	public void showTimePortrait() {
		playedTimePortrait.setVisibility(View.VISIBLE);
		durationTextViewPortrait.setVisibility(View.VISIBLE);
	}

	public void hideTimePortrait() {
		playedTimePortrait.setVisibility(View.GONE);
		durationTextViewPortrait.setVisibility(View.GONE);
	}

	// Wires the two-step first-use guide; its clicks end by writing isVideoFirst to the default
	// preferences obtained here.
	protected void initGuide(View view) {
		guide_content = (RelativeLayout) view.findViewById(R.id.guide_content);
		guide_content.setOnClickListener(this);

		guide_one_left = (ImageView) view.findViewById(R.id.guide_one_left);
		guide_one_right = (Button) view.findViewById(R.id.guide_one_right);
		guide_one_right.setOnClickListener(this);

		guide_two_left = (ImageView) view.findViewById(R.id.guide_two_left);
		guide_two_right = (Button) view.findViewById(R.id.guide_two_right);
		guide_two_right.setOnClickListener(this);

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
	}

	public int getWindowHight() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	// Must run before any other method touches views. It finds every control, binds the surface
	// holder and media controller, and captures the landscape layout params. Views that later code
	// reads without a null check are all assigned here.
	protected void initViews(View view) {
		// Window size is read once here if unknown; the orientation switches read it again.
		if (winWidth == 0 || winHeight == 0) {
			getWindowWidth();
		}

		mWaitDialog = (RelativeLayout) view.findViewById(R.id.wait_dialog_view);

		mStartPlayView = (RelativeLayout) view
				.findViewById(R.id.start_play_view);

		mWaitView = (LinearLayout) view.findViewById(R.id.wait_view);
		btn_favourt = (ImageButton) view.findViewById(R.id.favourt_video_vod);
		btn_ecisode = (ImageView) view.findViewById(R.id.menu_video_vod);
		mCtrlPanel = (RelativeLayout) view.findViewById(R.id.ctrl_panel);

		mLayoutChangPortrait = (ImageButton) view
				.findViewById(R.id.layout_chang_portrait);
		mLayoutChangPortrait.setOnClickListener(AbsBaseVideoPlayer.this);
		
		mLayoutChangLandscape = (ImageButton) view.findViewById(R.id.layout_chang_landscape);
		mLayoutChangLandscape.setOnClickListener(this);

		mLockButton = (ImageButton) view.findViewById(R.id.lock);
		mLockButton.setOnClickListener(this);

		mFlow = (TextView) view.findViewById(R.id.wait_flow);
		mButtonBack = (ImageButton) view.findViewById(R.id.button_back);
		mButtonBackPortrait = (ImageButton) view
				.findViewById(R.id.button_back_portrait);
		mButtonBack.setOnClickListener(this);
		mButtonBackPortrait.setOnClickListener(this);

		// VOD and other screens use different title panels; both titles still get click listeners.
		if (isVod) {
			mTitlePanel = (TitlePanel) view.findViewById(R.id.title_menu_vod);
			mTitlePanel.setMTitle((TextView)view.findViewById(R.id.movie_title_vod));
		} else {
			mTitlePanel = (TitlePanel) view.findViewById(R.id.title_menu);
			mTitlePanel.setMTitle((TextView)view.findViewById(R.id.movie_title));
		}
		view.findViewById(R.id.movie_title_vod).setOnClickListener(this);
		view.findViewById(R.id.button_back_vod).setOnClickListener(this);

		mTitlePortrait = (RelativeLayout) view
				.findViewById(R.id.title_portrait);
		mMovieTitlePortrait = (TextView) view
				.findViewById(R.id.movie_title_portrait);
		mMovieTitlePortrait.setOnClickListener(this);
		mTitle = (TextView) view.findViewById(R.id.movie_title);
		mTitle.setOnClickListener(this);
		ProgressCtrlPanel progressCtrlPanel = (ProgressCtrlPanel) view
				.findViewById(R.id.progrss_menu);
		
		mProgressCtrl = new ProgressCtrlProxy(progressCtrlPanel);
		
		mLine = (ImageView) view.findViewById(R.id.player_line);
		volumeCtrlPanel = (VolumeCtrlPanel) view
				.findViewById(R.id.volume_menu);
		 mVolumeCtrl = new VolumeCtrlProxy(volumeCtrlPanel);

		durationTextView = (TextView) view
				.findViewById(R.id.movie_duration_new);
		durationTextViewPortrait = (TextView) view
				.findViewById(R.id.movie_duration_portrait);

		playedTime = (TextView) view.findViewById(R.id.played_time);
		playedTimePortrait = (TextView) view
				.findViewById(R.id.played_time_portrait);
		mPreview = (SurfaceView) view.findViewById(R.id.surface_view);
		progressBar = (SeekBar) view.findViewById(R.id.progress_bar);
		volumeBar = (com.galtedex.dvbott.video.widget.SeekBar) view
				.findViewById(R.id.volume_bar);
		pauseButton = (ImageButton) view.findViewById(R.id.play_button);
		pauseButtonPortrait = (ImageButton) view
				.findViewById(R.id.play_button_portrait);
		volumeButton = (ImageButton) view.findViewById(R.id.volume_button);
		dlnaButton = (ImageButton) view.findViewById(R.id.dlna_button);
		dlnaButton.setOnClickListener(this);
		// TOPWAY package types hide the DLNA button and its title.
		if(MyApplication.packageType == PackageType.TOPWAY
				|| MyApplication.packageType == PackageType.TOPWAY_PAD) {
			dlnaButton.setVisibility(View.INVISIBLE);
			view.findViewById(R.id.titile_dlna).setVisibility(View.INVISIBLE);
		}
		
		preButton = (ImageButton) view.findViewById(R.id.prev);
		preButton.setOnClickListener(this);
		nextButton = (ImageButton) view.findViewById(R.id.next);
		nextButton.setOnClickListener(this);

		pauseButton.setOnClickListener(this);
		pauseButtonPortrait.setOnClickListener(this);
		volumeButton.setOnClickListener(this);

		if(null!=Client.getInstance().getCurrentDevice()){
			setFlyseeBtnStyle(Client.getInstance().getCurrentDevice().getConnectionStatus());
		} else{
			setFlyseeBtnStyle(ConnectionStatus.DISCONNECTED);
		}
		
		// The surface callbacks (surfaceCreated, surfaceChanged, surfaceDestroyed) reach this
		// fragment through the holder registered here.
		holder = mPreview.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


		holder.setKeepScreenOn(true);
		holder.addCallback(this);

		// The controller renders into this holder and reports player events back through
		// IPlayerListener (onPlayStart, onPlayPause and others).
		mediaControler = MediaControllerFactory.getMediaController(MediaControllerFactory.MediaControlType.TYPE_ORIGIN,mContext, holder);
		mediaControler.setPlayerListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		volumeBar.setOnSeekBarChangeListener(volumeBarChangeListener);

		mProgressDialog = (ImageView) view.findViewById(R.id.progress_dialog);
		mProgressDialog.setVisibility(View.GONE);
		mWaitDialogProgress = (ImageView) view
				.findViewById(R.id.wait_dialog_progress);

		userCode = Session.getInstance().getUserCode();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);

		// Two volume scales are kept: the system music stream maximum and the controller's maximum
		// used for the bar; later conversions divide by both, so neither may be zero.
		streamMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		sysMaxVolume = mediaControler.getMaxVolume();

		volumeBar.setMax(sysMaxVolume);
		mGestureDetector = new GestureDetector(mContext,
				new LearnGestureListener());
		mPreview.setOnTouchListener(this);

		mPlayStatusTip = (ImageButton) view.findViewById(R.id.play_status);
		mPlayStatusTip.setOnClickListener(this);
		mStartPlay = (ImageButton) view.findViewById(R.id.start_play);
		mStartPlay.setOnClickListener(this);

		volumeBar.setProgress(defualtVolume);

		dlnaTip = (RelativeLayout) view.findViewById(R.id.dlna_tip);
		rendererControlTip = (TextView) view
				.findViewById(R.id.renderer_control_tip);

		mContext.getLayoutInflater().inflate(R.layout.device_popup_window,
				null);

		// Title and progress panels start hidden until playback or a tap shows them.
		hidenTitleProgressImmediately();

		// Params taken from the XML in portrait are stored as the landscape params so
		// changViewLandscape can restore them. The portrait volume params start at the
		// bottom-right with 10 px right and 40 px bottom margins; resetLayout later replaces them.
		if (!isLand) {
			if (mLockParamsLandscape == null) {
				mLockParamsLandscape = (RelativeLayout.LayoutParams) mLockButton
						.getLayoutParams();
			}
			if (mVolumeParamsLandscape == null) {
				mVolumeParamsLandscape = (RelativeLayout.LayoutParams) volumeCtrlPanel
						.getLayoutParams();
			}
			if (mVolumeParamsPortrait == null) {
				mVolumeParamsPortrait = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				mVolumeParamsPortrait.setMargins(0, 0, 10, 40);
				mVolumeParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mVolumeParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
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
		
		btn_bite = (Button)view.findViewById(R.id.bite_button);
		// With a non-empty bit-rate list, a tap opens the bit-rate popup, created once and reused;
		// if isOrder() returns false it starts playback instead.
		btn_bite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!IDFTextUtil.isNull(bitRates)) {
					boolean isOrder = isOrder();
					if(!isOrder) {
						startPlay();
					}else {
						if(bitesWindow==null){
							bitesWindow = new PlayerBitesWindow(mContext);
							IDFLog.d("bitRates size:"+bitRates.size());
							bitesWindow.initDatas(bitRates, AbsBaseVideoPlayer.this);
						}
						
						// The popup offset depends on how many bit rates exist; only sizes one to
						// four have a placement, and the pad package type uses its own offsets for
						// three or four.
						if(bitRates.size() == 1) {
							bitesWindow.showAgain(btn_bite, -20, -PlayerUtils.Dp2Px(mContext, 150) );
						}else if(bitRates.size() == 2){
							bitesWindow.showAgain(btn_bite, -20, -PlayerUtils.Dp2Px(mContext, 200) );
						}else if(bitRates.size() == 3) {
							if(MyApplication.packageType == PackageType.TOPWAY_PAD) {
								bitesWindow.showAbove(btn_bite, PlayerUtils.Dp2Px(mContext, 50), PlayerUtils.Dp2Px(mContext, 60) );
							}else {
								bitesWindow.showAbove(btn_bite, PlayerUtils.Dp2Px(mContext, 250), PlayerUtils.Dp2Px(mContext, 40) );
							}
						}else if(bitRates.size() == 4) {
							if(MyApplication.packageType == PackageType.TOPWAY_PAD) {
								bitesWindow.showAbove(btn_bite, PlayerUtils.Dp2Px(mContext, 50), PlayerUtils.Dp2Px(mContext, 60) );
							}else {
								bitesWindow.showAbove(btn_bite, PlayerUtils.Dp2Px(mContext, 250), PlayerUtils.Dp2Px(mContext, 40) );
							}
						}
						timingForHidenPanel();
					}
				}
			}
		});
		
		btn_goback_live = (Button)view.findViewById(R.id.goback_live_button);
		if(isVod){
			btn_goback_live.setVisibility(View.GONE);
		}else{
			btn_goback_live.setVisibility(View.VISIBLE);
		}
		// When not live, it leaves delay or playback mode, requests the live stream at the current
		// bit rate, names the title after the program airing now, and tells the listener to move
		// its selection. When already live it shows a tip instead.
		btn_goback_live.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isLIVE) {
					keepOrientation();
					
					delay = 0;
					playLive(resourceCode,0,curBitRate);
					getCurrentProgramfromList();
					if(curProgramInfo!=null){
						assetName = curProgramInfo.getEventName();
					}
					IDFLog.d("btn_goback_live..........."+assetName);
					mMovieTitlePortrait.setText(assetName);
					mTitlePanel.setTitle(assetName);
					if(onchangeEsicodeListener!=null){
						onchangeEsicodeListener.turnToNext(currentIndex,true);
					}
				}else {
					IDFToast.makeTextShort(mContext, getResources().getString(R.string.live_tips_last) );
				}
			}
		});
		
		btn_EPG = (Button)view.findViewById(R.id.btn_playback);
		setHasPlayback(hasPlayback);
	}

	public boolean isOrder() {
		return true;
	}

	// Also rescales the DLNA swipe limit; for example, a 1280 px wide window gives (long)(1280 ×
	// 0.87) = 1113.
	private void getWindowWidth() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		winWidth = wm.getDefaultDisplay().getWidth();
		winHeight = wm.getDefaultDisplay().getHeight();

		X_DISTANCE_SHOW_DLNA_WINDOW = (long) (winWidth * 0.87);
	}

	// Removing before sending leaves at most one pending hide message, so the countdown restarts
	// from each call.
	public void timingForHidenPanel() {
		handler.removeMessages(MSG_DELAY_HIDEN);
		handler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN,
				DELAY_HIDEN_DURATION);
	}

	// Shows the lock button as needed and, unless locked, the title and progress controls (title
	// panel animated only in landscape) while hiding the volume panel. In DLNA mode the auto-hide
	// is cancelled and the volume panel stays up; otherwise the countdown restarts.
	private void showTitleProgressPanel() {
		showOrHienLockButton();
		if (!isLock) {
			if (!mTitlePanel.isVisible()) {
				if(isLand){
					mTitlePanel.animateShow();
				}
			}
			
			if(mTitlePortrait.getVisibility() == View.INVISIBLE 
					|| mTitlePortrait.getVisibility() == View.GONE  	) {
				if(MyApplication.packageType == PackageType.TOPWAY_PAD) {
					mTitlePortrait.setVisibility(View.INVISIBLE);
				}else {
					if(!isLand){
						mTitlePortrait.setVisibility(View.VISIBLE);
					}
				}
			}
			
			if (!mProgressCtrl.isVisible()) {
				if(isLand){
					mProgressCtrl.animateShow();
				}else{
					mProgressCtrl.show();
				}
				
			}
			if (mVolumeCtrl.isVisible()) {
				mVolumeCtrl.hide();
			}
		}

		if (DlnaBridging.isDlnaMode) {
			handler.removeMessages(MSG_DELAY_HIDEN);
			mVolumeCtrl.show();
		} else {
			handler.removeMessages(MSG_DELAY_HIDEN);
			timingForHidenPanel();
		}

	}

	// Hides panels without animation; in DLNA mode nothing is hidden, because those controls drive
	// the renderer.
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
	// Animates panels away in landscape and hides them directly in portrait, and closes the EPG,
	// bit-rate and episode popups with them; the lock button hides even in DLNA mode.
	private void hidenTitleProgressAnimate() {
		
		hidenLockButton();
		if (!DlnaBridging.isDlnaMode) {
			if (mTitlePanel.isVisible()) {
				if(isLand){
					mTitlePanel.animateHide();
				}else{
					mTitlePanel.hide();
				}
				
			}
			if (mTitlePortrait.getVisibility() == View.VISIBLE) {
				mTitlePortrait.setVisibility(View.INVISIBLE);
			}
			if (mProgressCtrl.isVisible()) {
				if(isLand){
					mProgressCtrl.animateHide();
				}else{
					mProgressCtrl.hide();
				}
				
			}
			if(epgWindow!=null&&epgWindow.isVisible()){
				epgWindow.dimiss();
			}
			if(bitesWindow!=null&&bitesWindow.isVisible()){
				bitesWindow.dimiss();
			}
			if(mPlayerEcisodeWindow!=null&&mPlayerEcisodeWindow.isVisible()){
				mPlayerEcisodeWindow.dimiss();
			}
		}
	}

	// When the button is hidden and DLNA is off, it appears only in landscape. When it is already
	// visible, or DLNA is on, a locked screen hides it, so taps toggle it.
	private void showOrHienLockButton() {
		if ((mLockButton.getVisibility() != ImageButton.VISIBLE)
				&& !DlnaBridging.isDlnaMode) {
			if (isLand) {
				mLockButton.setVisibility(ImageButton.VISIBLE);
			}
		} else if (isLock) {
			hidenLockButton();
		}
	}
	// Same landscape-only reveal as above, but it also restarts the hide countdown so the button
	// disappears again.
	public void showLockButton() {
		if ((mLockButton.getVisibility() != ImageButton.VISIBLE)
				&& !DlnaBridging.isDlnaMode) {
			if (isLand) {
				mLockButton.setVisibility(ImageButton.VISIBLE);
				timingForHidenPanel();
			}
		} 
	}
	private void hidenLockButton() {
		if (mLockButton.getVisibility() == ImageButton.VISIBLE) {
			mLockButton.setVisibility(ImageButton.INVISIBLE);
		}
	}

	private void showVolumePanel() {
		mVolumeCtrl.show();
		timingForHidenPanel();
	}

	private void hidenVolumePanel() {
		mVolumeCtrl.hide();
	}

	private void exit() {
		hidenWait();
		mContext.finish();
	}

	// Debounces gesture seeks: each call replaces the pending seek message, so a continuous drag
	// seeks once, one second after the last step. Clearing isTracking lets updateProgress run
	// again.
	private void seekMediaPlayProgress() {
		handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
		handler.sendEmptyMessageDelayed(MSG_SEEK_MEDIAPLAY_PROGRESS, 1000);
		isTracking = false;
	}

	 /**
	 * 播放暂停方法
	 * @return boolean
	 */
	public boolean pressPause() {
		// Any press first shows the panels and restarts their countdown.
		showTitleProgressPanel();
		timingForHidenPanel();
		
		// Three cases: playing and not paused pauses; not playing resumes, or rebuilds the player
		// and continues from curPosition if it was released; playing and paused changes nothing
		// here.
		if (mediaControler.isPalying() && !mediaControler.isPause()) {
			mediaControler.pause();
			pauseButtonPortrait.setBackgroundResource(R.drawable.btn_play);
			pauseButton.setBackgroundResource(R.drawable.btn_play);
		} else if (!mediaControler.isPalying()) {
			pauseButtonPortrait.setBackgroundResource(R.drawable.pause);
			pauseButton.setBackgroundResource(R.drawable.pause);
			// Local playback takes over again, so DLNA mode is switched off.
			DlnaBridging.isDlnaMode = false;
			if (!mediaControler.isNullMediaPlayer()) {
				mediaControler.resume();
			} else {
				IDFLog.d("pressPause", "initMediaPlayer");
				mediaControler.initMediaPlayer();
				showPlayStatus(View.GONE);
				mediaControler.playContinue(Utils.mobilePlayUrl, curPosition);
				startUpdateProgressThread();
			}
		}
		return true;
	}

	// Pauses and then stops, and shows the play icon; nothing else is reset.
	public boolean playerStop() {
		mediaControler.pause();
		mediaControler.stop();
		pauseButtonPortrait.setBackgroundResource(R.drawable.btn_play);
		pauseButton.setBackgroundResource(R.drawable.btn_play);
		return true;
	}

	// Pauses and hides the surface, and brings back the start view through showWait(false).
	public boolean playerDestory() {
		mediaControler.pause();

		mPreview.setVisibility(View.GONE);
		showWait(false);

		pauseButtonPortrait.setBackgroundResource(R.drawable.btn_play);
		pauseButton.setBackgroundResource(R.drawable.btn_play);
		return true;
	}

	public void playerResume() {
		mediaControler.resume();
		mPreview.setVisibility(View.VISIBLE);
	}

	public void playerVisible() {
		mPreview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle icicle) {
		// Registration on the event bus lets onEvent receive EventAction codes; onDestroy
		// unregisters it.
		super.onCreate(icicle);
		MyApplication.eventBus.register(this);
		intent = new Intent();
		// Fragment arguments are copied into a fresh Intent so subclasses can read extras the same
		// way as from an activity.
		intent.putExtras(getArguments());
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.video_player_main, container,false);
		
		// DlnaBridging is initialised before initViews, because initViews already hides panels
		// based on its mode flag.
		DlnaBridging.init();
		initViews(fragview);
		initGuide(fragview);
		registerReceiver();

		// Bit-rate tables are loaded once, and only for non-TOPWAY package types.
		if (MyApplication.BitStates == null && MyApplication.packageType != PackageType.TOPWAY && MyApplication.packageType != PackageType.TOPWAY_PAD) {
			MyApplication.initBitStates();
		}
		return fragview;
	}

	// Forwards every broadcast to receviceBroadcast so subclasses can override the handling.
	protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			receviceBroadcast(intent);
		}
	};

	/** 接收广播 */
	protected void receviceBroadcast(Intent intent) {
		// Subclasses may override this; the LOGIN_SUCCESS branch here takes no action.
		IDFLog.d("onReceive");
		String action = intent.getAction();
		if ("LOGIN_SUCCESS".equals(action)) {
		}
	}

	@Override
	public void onStart() {
		bExit = false;
		IDFLog.d("[VideoPlayer onStart]");
		super.onStart();
	}

	@Override
	public void onResume() {
		IDFLog.d("[VideoPlayer onResume]");
		// Returning from the fly-control activity keeps its orientation; otherwise the layout is
		// rebuilt for the current orientation.
		if(!isBackFromFlyControlActivity){
			configurationAction();
		}
		if (mPreview instanceof GLSurfaceView) {
			((GLSurfaceView) mPreview).onResume();
		} else if (mPreview instanceof SurfaceView) {

		}
		
		showWait(false);
		super.onResume();
	}

	@Override
	public void onPause() {
		IDFLog.d("[VideoPlayer onPause]");
		if (mPreview instanceof GLSurfaceView) {
			((GLSurfaceView) mPreview).onPause();
		} else if (mPreview instanceof SurfaceView) {

		}
		// The bar position is saved in timeCode and every queued progress tick is removed, so no
		// update runs while paused.
		if (mediaControler != null) {
			mediaControler.pause();
		}
		
		timeCode = progressBar.getProgress();
		while (handler.hasMessages(MSG_UPDATE_PROGRESS_VIEW)) {
			handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		// bExit ends the UpdateProgressThread loop and the duration polling loops; the traffic
		// meter and the waiting overlay stop as well.
		bExit = true;
		stopFlow();
		IDFLog.d("[VideoPlayer onStop]");
		hidenWait();
		if (mediaControler != null) {
			mediaControler.stop();
		}
		if (rendererControler != null) {
			rendererControler.onStop();
			rendererControler.hidenWaitPlayDialog();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {

		IDFLog.d("[VideoPlayer onDestroy]");
		MyApplication.eventBus.unregister(this);
		// The DLNA mode flag is static, so it is reset here or the next player would start in
		// renderer mode.
		DlnaBridging.isDlnaMode = false;
		if (mediaControler != null) {
			mediaControler.stop();
			mediaControler.Destroy();
		}
		if (rendererControler != null) {
			rendererControler.onDestroy();
		}

		// For playSource 5 the shared URL is cleared when the screen goes away.
		if (playSource == 5) {
			Utils.mobilePlayUrl = null;
		}
		SensorMonitorFacade.getInstance().removeSensorEventListener(this);

		mPreview = null;
		
		// Cancels in-flight URL and bookmark requests so their callbacks do not start playback
		// after the screen is gone.
		if(mGetPlayUrlAsyncTask!=null) {
			mGetPlayUrlAsyncTask.cancel(true);
		}
		if(mGetBookmarkAsyncTask!=null) {
			mGetBookmarkAsyncTask.cancel(true);
		}
		
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		IDFLog.d("[surface created] curPosition :" + curPosition);
		// Outside DLNA mode, a new surface brings back the start view (except for playSource 1),
		// switches to portrait unless the screen came back from fly control, and drops the sensor
		// listener.
		isSurfaceCreated = true;

		if (!DlnaBridging.isDlnaMode) {
			if (playSource != 1) {
				showWait(false);
			}
			if(!isBackFromFlyControlActivity){
				changViewPortrait();
			}
			SensorMonitorFacade.getInstance().removeSensorEventListener(this);
		}
	}
	
	
	/**
	 * 检查用户是否已经登陆及绑定
	 * 
	 * */
	public void checkBindStatues(final UDRMWatch.UDRMListener listener){
		
		if(!Session.getInstance().isLogined()){
			showWait(false);
			MyApplication.getInstance().gotoUserLoginDialog(mContext);
		}else{
			
			IDFLog.d("=====>++checkBindStatues");
			if (MyApplication.packageType == PackageType.TOPWAY||MyApplication.packageType == PackageType.TOPWAY_PAD) {
				if(MyApplication.hasBind){
					if(listener != null){
						listener.success();
					}
				}else{
					UDRMWatch watcher = UDRMWatch.getInstance(getActivity(),listener,false);
					watcher.startCheckBind();
				}
			}else{
				if(listener != null){
					listener.success();
				}
			}
		}
	}

	// Computes the portrait positions once, centred on the preview, and applies them. For example,
	// a preview at Y 100 with height 600 gives a half height of 300 and a lock button Y of 100 +
	// 300 − 120/2 = 340; the 220 px status tip gets Y 290.
	private void resetLayout() {

		if (!isLand && mLockPortraitY == -1) {
			int mPreviewHeight = mPreview.getHeight() / 2;
			mLockParamsPortrait = new RelativeLayout.LayoutParams(120, 120);
			mLockPortraitY = (int) mPreview.getY();
			mLockPortraitY = mLockPortraitY + mPreviewHeight
					- mLockParamsPortrait.height / 2;

			mLockParamsPortrait.setMargins(0, mLockPortraitY, 0, 0);
			mLockParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mLockButton.setLayoutParams(mLockParamsPortrait);

			mVolumeParamsPortrait = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mVolumePortraitY = (int) mPreview.getY() + 5;
			mVolumeParamsPortrait.setMargins(0, mVolumePortraitY, 10, 0);
			mVolumeParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mVolumeParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			volumeCtrlPanel.setLayoutParams(mVolumeParamsPortrait);

			mPlayStatusParamsPortrait = new RelativeLayout.LayoutParams(220,
					220);
			int playStatusY = (int) mPreview.getY() + mPreviewHeight
					- mPlayStatusParamsPortrait.height / 2;
			mPlayStatusParamsPortrait.setMargins(0, playStatusY, 0, 0);
			mPlayStatusParamsPortrait
					.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mPlayStatusTip.setLayoutParams(mPlayStatusParamsPortrait);

			mProgressDialogParamsPortrait = new RelativeLayout.LayoutParams(150,
					150);
			int progressDialogY = (int) mPreview.getY() + mPreviewHeight
					- mProgressDialogParamsPortrait.height / 2;
			mProgressDialogParamsPortrait.setMargins(0, progressDialogY, 0, 0);
			mProgressDialogParamsPortrait
					.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mProgressDialog.setLayoutParams(mProgressDialogParamsPortrait);
		}

	}

	// Synchronized so that two callers cannot both see no live thread and start two tickers.
	private synchronized void startUpdateProgressThread() {
		if (updateProgressThread == null || !updateProgressThread.isAlive()) {
			updateProgressThread = new UpdateProgressThread();
			updateProgressThread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {
		// The holder size follows the view layout; the first change after creation also marks the
		// surface as created if surfaceCreated was missed and the screen is not exiting.
		surfaceHolder.setSizeFromLayout();
		IDFLog.d("[surface Changed]");
		if (!isSurfaceCreated && !bExit) {
			surfaceHolder.setSizeFromLayout();
			isSurfaceCreated = true;
			if (!DlnaBridging.isDlnaMode) {
				IDFLog.d("surfaceChanged^^");
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		IDFLog.d("[surface Destroyed]");
		isSurfaceCreated = false;
		// A lost surface stops only the output; the controller is kept for a later resume.
		mediaControler.onlyStop();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		IDFLog.d("[ onConfigurationChanged ]");
		super.onConfigurationChanged(newConfig);
		// A locked screen stays landscape. Otherwise, except on the pad package type, returning
		// from fly control flips orientation, a recent program or bit-rate change (the
		// keepOrientation window) forces landscape, and any other change is handled by
		// configurationAction.
		if (isLock) {
			mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			if(MyApplication.packageType != PackageType.TOPWAY_PAD) {
				if(isBackFromFlyControlActivity){
					if(!isLand){
						mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						changViewLandscape();
						
					}else{
						mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						changViewPortrait();
					}
				}else if(!isChnangeProgram){
					configurationAction();
				}else{
					mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					changViewLandscape();
				}

			}
		}
	}

	// The pad package type always uses the portrait layout. Elsewhere the sensor listener is
	// active only in landscape, so push and pull gestures work only there.
	protected void configurationAction() {
		if(MyApplication.packageType == PackageType.TOPWAY_PAD) {
			changViewPortrait();
		}else {
			if (isLandscape()) {
				changViewLandscape();
				SensorMonitorFacade.getInstance().addSensorEventListener(mContext,
						this);
			} else {
				changViewPortrait();
				SensorMonitorFacade.getInstance().removeSensorEventListener(this);
			}
		}
	}

	protected boolean isLandscape() {
		return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// Lets onPlayInit show the waiting overlay for VOB only the first time.
	boolean isFirst = true;

	// Switches to the full-screen layout. The preview is sized to the whole window and the
	// progress bar to four fifths of its width, for example 1920 px gives 1920 / 5 × 4 = 1536 px,
	// placed right of the played-time label.
	public void changViewLandscape() {
		isLand=true;
		IDFLog.d("changViewLandscape");
		PlayerUtils.setFullScreen(mContext);

		hideTimePortrait();
		playedTime.setVisibility(View.VISIBLE);
		durationTextView.setVisibility(View.VISIBLE);
		mCtrlPanel.setVisibility(View.VISIBLE);
		mLine.setVisibility(View.VISIBLE);
		if(onChangeLayoutOrientationListener!=null){
			onChangeLayoutOrientationListener.changeLayoutOrientanLand(true);
		}
		getWindowWidth();
		mPreview.setLayoutParams(new RelativeLayout.LayoutParams(winWidth, winHeight));
		mLayoutChangPortrait.setVisibility(View.GONE);
		pauseButtonPortrait.setVisibility(View.GONE);
		mTitlePortrait.setVisibility(View.GONE);
		mTitlePanel.show();

		if (mVolumeCtrl.isVisible()) {
			mVolumeCtrl.hide();
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				winWidth / 5 * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(PlayerUtils.Dp2Px(mContext, 2),0,0, 0);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.played_time);
		progressBar.setLayoutParams(params);
		// For playSource 3 the lock button keeps its current params.
		if(playSource != 3) {
			
			if(mLockParamsLandscape!=null){
				mLockButton.setLayoutParams(mLockParamsLandscape);
			}
		}
		if(mVolumeParamsLandscape!=null){
		volumeCtrlPanel.setLayoutParams(mVolumeParamsLandscape);
		}
		if(mPlayStatusParamsLandscape!=null){
		mPlayStatusTip.setLayoutParams(mPlayStatusParamsLandscape);
		}
		if(mProgressDialogParamsLandscape!=null){
		mProgressDialog.setLayoutParams(mProgressDialogParamsLandscape);
		}
	}

	// A locked screen refuses portrait and shows a tip instead. Otherwise it leaves full screen,
	// closes the popups, shows the portrait title (invisible on pad) and restores the portrait
	// params that resetLayout computed, if any.
	public void changViewPortrait() {
		if (!isLock) {
			isLand=false;
			IDFLog.d("changViewPortrait");
			PlayerUtils.quitFullScreen(mContext);

			showTimePortrait();
			playedTime.setVisibility(View.GONE);
			durationTextView.setVisibility(View.GONE);
			mCtrlPanel.setVisibility(View.GONE);
			mLine.setVisibility(View.INVISIBLE);
			if(onChangeLayoutOrientationListener!=null){
				onChangeLayoutOrientationListener.changeLayoutOrientanLand(false);
			}
			getWindowWidth();
			if (mVolumeCtrl.isVisible()) {
				mVolumeCtrl.hide();
			}
			if(bitesWindow!=null&&bitesWindow.isVisible()){
				bitesWindow.dimiss();
			}
			if(epgWindow!=null&&epgWindow.isVisible()){
				epgWindow.dimiss();
			}
			if(mPlayerEcisodeWindow!=null&&mPlayerEcisodeWindow.isVisible()){
				mPlayerEcisodeWindow.dimiss();
			}

			mLayoutChangPortrait.setVisibility(View.VISIBLE);
			pauseButtonPortrait.setVisibility(View.VISIBLE);
			mLayoutChangLandscape.setVisibility(View.GONE);
			
			if(MyApplication.packageType == PackageType.TOPWAY_PAD) {
				mTitlePortrait.setVisibility(View.INVISIBLE);
			}else {
				mTitlePortrait.setVisibility(View.VISIBLE);
			}
			
			mTitlePanel.hide();
			hidenLockButton();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(PlayerUtils.Dp2Px(mContext, 6), 0,
					PlayerUtils.Dp2Px(mContext, 40), 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.RIGHT_OF,R.id.play_button_portrait);
			progressBar.setLayoutParams(params);
			
			if(mLockParamsPortrait!=null){
				mLockButton.setLayoutParams(mLockParamsPortrait);
			}
			if(mVolumeParamsPortrait!=null){
				volumeCtrlPanel.setLayoutParams(mVolumeParamsPortrait);
			}
			if(mPlayStatusParamsPortrait!=null){
				mPlayStatusTip.setLayoutParams(mPlayStatusParamsPortrait);
			}
			if(mProgressDialogParamsPortrait!=null){
				mProgressDialog.setLayoutParams(mProgressDialogParamsPortrait);
			}
		}else{
			IDFToast.makeTextShort(mContext, getResources().getString(R.string.video_lock_tips));
		}
	}

	@Override
	public void onClick(View v) {

		// Orientation buttons also recompute the playback button: a logged-in user whose type is
		// not "0" loses it, and because nothing here sets it back to true, it stays hidden for
		// this instance.
		if (v.getId() == R.id.layout_chang_portrait || v.getId() == R.id.layout_chang_landscape
				|| v.getId() == R.id.title_menu) {
			if(Session.getInstance().isLogined() && (!"0".equals(Session.getInstance().getUserInfo().getUserType()))) {
				hasPlayback = false;
			}
			setHasPlayback(hasPlayback);
			changeLayoutOrientation();
		} else {
			// All other clicks are split by mode, so each control acts on the renderer or the
			// local player.
			if (DlnaBridging.isDlnaMode) {
				onClickDlna(v);
			} else {
				onClickVod(v);
			}
		}
	}

	// The pad package type changes the layout directly. Other types force the requested
	// orientation and hand rotation back to the sensor three seconds later, so the device can
	// rotate freely again afterwards.
	private void changeLayoutOrientation() {
		if(MyApplication.packageType == PackageType.TOPWAY_PAD) {
			if(isLand){
				changViewPortrait();
			}else{
				changViewLandscape();
			}
		}else {
			if (!isLand) {
				mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}, 3000);
		}
	}

	private void onClickDlna(View v) {
		int id = v.getId();
		// Pause and resume go to the renderer, which updates both pause buttons itself.
		if (id == R.id.play_button_portrait || id == R.id.play_button) {
			pauseButtonPortrait.setBackgroundResource(R.drawable.btn_play);
			pauseButton.setBackgroundResource(R.drawable.btn_play);
			rendererControler.doPauseResume(pauseButton, pauseButtonPortrait,
					dlnaPlayUrl);
		} else if (id == R.id.volume_button) {
			if (mVolumeCtrl.isVisible()) {
				hidenVolumePanel();
			} else {
				showVolumePanel();
			}
		} else if (id == R.id.dlna_button) {
			hidenDlnaWindows();
		} else if (id == R.id.movie_title
				|| id == R.id.movie_title_portrait
				|| id == R.id.button_back_portrait
				|| id == R.id.button_back) {
			// Title and back taps are turned into a synthetic back key, so they exit the same way
			// as the hardware key.
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK);
			dispatchKeyEvent(event);
		} else if (id == R.id.guide_content) {
			// guideClick is static, so the guide step is shared by every player instance: the
			// first tap shows step two, the second hides the guide and stores isVideoFirst.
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

	private void onClickVod(View v) {

		int id = v.getId();
		// 锁屏时只响应解锁按钮
		if((isLock)
				&&(id != R.id.lock)){
			IDFToast.makeTextShort(mContext, getString(R.string.isLock));
			showLockButton();
		}else if (id == R.id.play_status || id == R.id.play_button_portrait || id == R.id.play_button) {
			// Pausing or resuming first passes the login and bind check; a failed check does
			// nothing.
			checkBindStatues(new UDRMWatch.UDRMListener() {
				public void success() {
					pressPause();
				}
				public void failed() {
				}
			});
		} else if (id == R.id.volume_button) {
			if (mVolumeCtrl.isVisible()) {
				hidenVolumePanel();
			} else {
				showVolumePanel();
			}
		} else if (id == R.id.dlna_button) {
			showDlnaWindows();
		} else if (id == R.id.button_back_portrait
				|| id == R.id.button_back) {
			// Back in landscape returns to portrait first; only a back in portrait leaves the
			// screen. The pad package type never leaves from here.
			if(MyApplication.packageType == PackageType.TOPWAY_PAD) {
				if(isLand){
					changViewPortrait();
				}
			}else {
				if(isLand){
					mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					changViewPortrait();
				}else{
					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
					dispatchKeyEvent(event);
				}
			}
		} else if (id == R.id.button_back_vod) {
			if(MyApplication.packageType == PackageType.TOPWAY_PAD) {
				if(isLand){
					changViewPortrait();
				}
			}else {
				if(isLand){
					mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					changViewPortrait();
					// After the forced portrait switch, rotation returns to the sensor after three
					// seconds.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
						}
					}, 3000);
				}else{
					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
					dispatchKeyEvent(event);
				}
			}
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
			// Unlocking gives rotation back to the sensor. Locking hides the panels, keeps only
			// the lock button and fixes the orientation with NOSENSOR.
			if (isLock) {
				isLock = false;
				mLockButton.setBackgroundResource(R.drawable.unlock);
				mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				isLock = true;
				mLockButton.setBackgroundResource(R.drawable.lock);
				hidenTitleProgressAnimate();
				hidenVolumePanel();
				showLockButton();
				mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}

		} else if (id == R.id.start_play) {
			// Start needs a login; then the waiting overlay appears and playback starts only after
			// the bind check succeeds.
			if(!Session.getInstance().isLogined()){
				showWait(false);
				MyApplication.getInstance().gotoUserLoginDialog(mContext);
			}else{
				showWait(true);
				checkBindStatues(new UDRMWatch.UDRMListener() {
					public void success() {
						startPlay();
					}
					public void failed() {
					}
				});
			}
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for programmatic updates as well as drags, so the time labels follow every bar
		// change.
		updatePlayedTimeView();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// While a finger is on the bar, panels do not auto-hide and isTracking stops
		// updateProgress from moving the bar.
		if (mProgressCtrl.isVisible()
				|| mVolumeCtrl.isVisible()) {
			handler.removeMessages(MSG_DELAY_HIDEN);
		}
		isTracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mProgressCtrl.isVisible()
				|| mVolumeCtrl.isVisible()) {
			timingForHidenPanel();
		}
		
		if (DlnaBridging.isDlnaMode) {
			onStopTrackingTouchDlna(seekBar);
		} else {
			// timeCode and lastProgress take the released position before the type-specific
			// handling below, because the DELAY and PLAYBACK paths read them.
			timeCode = seekBar.getProgress();
			onStopTrackingTouchVod(seekBar);
		}
		lastProgress = seekBar.getProgress();
		isTracking = false;
		
		switch (playType) {
		case DELAY:
		case VOB:
			if(IDFTextUtil.isNull(curProgramInfo)){
				onPlayStop();
				IDFToast.makeTextShort(mContext,getString(R.string.no_program));
			}else{
			// For DELAY and VOB the bar holds seconds since the program began. For example, a
			// program that began 3600 s ago dragged to 3000 gives delay = 3600 − 3000 = 600 s, so
			// a delayed stream is requested; a delay of zero or less returns to live.
			long startTime = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
			long nowTime =System.currentTimeMillis() / 1000 +MyApplication.deltatime;
			delay = nowTime - startTime-lastProgress;
			keepOrientation();
				playType = PlayType.DELAY;

				// If the extranet auth set does not contain this play type, the player stays live,
				// moves the bar to the live edge and shows a no-permission toast.
				Set<String> authSet = IDFServiceAgentConfig.getInstance().getExtranetAuthSet();
				String lanStr="";
				if(IDFServiceAgentConfig.getInstance().getLAN()){
					lanStr="在内网";
				}else{
					lanStr="在外网";
				}
				IDFLog.e("---------"+authSet.toString()+playType.getValue());
				if(!authSet.contains(playType.getValue()+"")){
					IDFLog.e(lanStr+ "无权限操作此功能");
					lastProgress = (int) (nowTime - startTime);
					delay = 0;
					playLive(resourceCode,0,curBitRate);
					IDFToast.makeTextLong(mContext,lanStr+ "无权限操作此功能");
					return;
				}				
				if(delay>0){
					playDelay(resourceCode,0,delay,curBitRate);
				}else{
					lastProgress = (int) (nowTime - startTime);
					if(!isLIVE){
						playLive(resourceCode,0,curBitRate);
					}else{
						delay = 0;
					}
				}
					
			}
			
			break;
		case PLAYBACK:
			if(MyApplication.packageType == PackageType.TOPWAY
			|| MyApplication.packageType == PackageType.TOPWAY_PAD) {
			
				// For TOPWAY package types the seek depends on the URL: one containing "iss1"
				// requests a new playback URL whose shift start is moved by the offset in seconds,
				// so 90000 ms adds 90; one containing "iss2" seeks the running stream.
				timeCode = lastProgress;
				
				if(Utils.mobilePlayUrl.contains("iss1")) {
					keepOrientation();
					IDFLog.e("seek ..........");
					isSpecial = true;
					playPlayBack(resourceCode,curProductCode,curSubID,playType,timeCode,curShilfBigin + lastProgress/1000,curShiftEnd,"","",curBitRate);
				} else if(Utils.mobilePlayUrl.contains("iss2") ){
					mediaControler.seekTo(curShilfBigin+timeCode);
				}
			}
			break;
		default:
			break;
		}
	}

	private void onStopTrackingTouchVod(SeekBar seekBar) {
		// Marks a seek in progress, so updateProgress holds the bar until the position catches up.
		realSeekComplete = false;
		// TOPWAY 回看的拖动在 onStopTrackingTouch 中处理
		if(playType!=PlayType.PLAYBACK 
				|| (MyApplication.packageType != PackageType.TOPWAY
				&& MyApplication.packageType != PackageType.TOPWAY_PAD )) {
			mediaControler.seek(seekBar.getProgress());
		}
	}

	private void onStopTrackingTouchDlna(SeekBar seekBar) {
		rendererControler.setProgress(seekBar.getProgress());
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onSeek() {
		IDFLog.d("onSeek mProgress:" + mProgress);
		// Seeks to the progress value held in mProgress and moves the bar to it.
		mediaControler.seek(mProgress);
		progressBar.setProgress(mProgress);
	}

	// Runs on the main thread for each 500 ms tick from UpdateProgressThread. It clears the
	// waiting overlay once playback runs (play state 3 clears it on every package type) and then,
	// unless the user is dragging, moves the bar in the units of the current play type.
	private void updateProgress() {
		if(MyApplication.packageType!=PackageType.TOPWAY&&MyApplication.packageType!=PackageType.TOPWAY_PAD){
			if (mediaControler.isPalying()) {
				hidenWait();
			}
		}
		if(mediaControler.getPlayState()==3){
			hidenWait();
		}
	
		if (!isTracking) {
			switch (playType) {
			case DELAY:
			case VOB:
				if(mediaControler.isPalying()){
					if(IDFTextUtil.isNull(curProgramInfo)){
						onPlayStop();
						IDFToast.makeTextShort(mContext,getString(R.string.no_program));
						return;
					}else{
						// For DELAY and VOB the position comes from the clock, not the player.
						// With begin 1000, now 1500 and delay 100, the bar shows 1500 − 100 − 1000
						// = 400 of a maximum of end − begin. Once now reaches the end time,
						// changeEpgDatas moves to the next program.
						long startTime = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
						long nowTime =System.currentTimeMillis() / 1000 +MyApplication.deltatime;
						long endTime = PlayerUtils.dataToSeconds(curProgramInfo.getEndTime());
						if(nowTime>=endTime){
							assetName = curProgramInfo.getEventName();
							changeEpgDatas(channelPrograms);
						}else{
							long curPosition = nowTime-delay-startTime;
							long difference = Math.abs(curPosition-lastProgress);
							IDFLog.d("========difference:"+difference);
							// At live (delay 0) the bar always follows. After a delayed seek it
							// waits until the clock position is within 5 s of lastProgress, or
							// forces the update after more than 40 ticks, about 20 seconds.
							if(delay==0){
								realSeekComplete=true;
							}else if(difference!=0&&difference*1000<5000){
								realSeekComplete=true;
							}else if(!realSeekComplete){
								updateProgressCount++;
							}
							if(realSeekComplete||updateProgressCount>40){
								realSeekComplete=true;
								updateProgressCount =0;
								// The duration label keeps the formatted end time from character
								// index 11 on.
								durationTextView.setText(PlayerUtils.secondsToData(endTime).substring(11));
								progressBar.setProgress((int) (nowTime-delay-startTime));
								progressBar.setMax((int) (endTime-startTime));
							}
						}
						
						
					}
					
				}else{
					return;
				}
				break;
			case PLAYBACK:
				if(mediaControler instanceof MediaControler_TopWay){
					initTimePlayback = (int) ((MediaControler_TopWay)mediaControler).getInitPlayBackTime();
				}
				
				// The playback position is the player position minus its start value plus the
				// request offset; for example, 125000 − 120000 + 60000 = 65000 ms.
				long curPosPlayback =0;
				long curPosTemp = mediaControler.getCurrentPosition();
				curPosPlayback = curPosTemp-initTimePlayback + lastPlaybackTimeCode;
								
				showBufferWait();
				if(curProgramInfo==null&&!isFromSearch&&playType==PlayType.PLAYBACK){
					return;
				}
				if (!isSeeking) {
					IDFLog.d("当前播放时间："+curPosPlayback+"/当前播放状态:"+mediaControler.getPlayState()+"/总时长:"+mediaControler.getDuration()+"/begin:"+curShilfBigin);
					curPosition = (int)curPosPlayback;
					int difference = Math.abs(curPosition-lastProgress);
					if(difference!=0&&difference<5000){
							realSeekComplete=true;
					}else if(!realSeekComplete){
						updateProgressCount++;
					}
					if(realSeekComplete||updateProgressCount>40){
						realSeekComplete=true;
						updateProgressCount =0;
						// The bar moves only while the player reports state 3.
						if(mediaControler.getPlayState()==3){
							progressBar.setProgress(curPosition);
						}
					}
				}
				// The first positive position after a resume means the stored start point was
				// reached, so the seek flags are cleared.
				if(timeCode>0&&curPosPlayback>0){
					isSeeking=false;
					timeCode = 0;
				}
				break;
			case VOD:
				int curPos = mediaControler.getCurrentPos();
				showBufferWait();
				
				if(curProgramInfo==null&&playType==PlayType.PLAYBACK){
					return;
				}
				if (!isSeeking) {
					curPosition = curPos;
					int difference = Math.abs(curPosition-lastProgress);
					if(difference!=0&&difference<5000){
						realSeekComplete=true;
					}else if(!realSeekComplete){
						updateProgressCount++;
					}
					if(realSeekComplete||updateProgressCount>40){
						realSeekComplete=true;
						updateProgressCount =0;
						// VOD uses the player position in milliseconds directly, under the same
						// 5000 tolerance and 40-tick rule as above.
						progressBar.setProgress(curPosition);
					}
				}
				
				if(timeCode>0&&curPos>0){
					isSeeking=false;
					timeCode = 0;
				}
				break;
			default:
				break;
			}

			// The portrait labels copy the landscape ones, and the duration gets a leading slash.
			playedTimePortrait.setText(playedTime.getText());			
			durationTextViewPortrait.setText('/'+durationTextView.getText().toString());
			
		}

	}

	// Returns null past the end of the list; for example, index 4 in a five-item list has no next
	// program.
	public ProgramInfo getNextProgram(int curPlayprogramIndex, List<ProgramInfo> channelPrograms) {
		int nextIndex = curPlayprogramIndex + 1;
		if (nextIndex >= channelPrograms.size()) {
			return null;
		}
		return channelPrograms.get(nextIndex);
	}

	protected void changeEpgDatas(List<ProgramInfo> program) {
	}

	protected void setCurrentFragmentIndex(int fragmentIndex) {

	}

	// DELAY and VOB turn the bar's seconds into a clock time from the program start; PLAYBACK and
	// VOD show the bar's milliseconds as elapsed time.
	private void updatePlayedTimeView() {

		int progress = progressBar.getProgress();
		switch (playType) {
		case DELAY:
		case VOB:
				if(IDFTextUtil.isNull(curProgramInfo)){
					onPlayStop();
					IDFToast.makeTextShort(mContext,getString(R.string.no_program));
				}else{
				long startTime = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
				String timePlayedLive = PlayerUtils.secondsToData(progress+startTime).substring(11);
				playedTime.setText(timePlayedLive);
				playedTimePortrait.setText(timePlayedLive);
			}
			break;
		case PLAYBACK:
		case VOD:
			String timePlayedPlayback = Utils.convertTime(progress / 1000);
			playedTime.setText(timePlayedPlayback);
			playedTimePortrait.setText(timePlayedPlayback);
			break;
		default:
				break;
		}
	}

	// Turns touches on the preview into panel toggles, horizontal seek drags, right-edge volume
	// swipes and DLNA flings; every handler except tap and fling does nothing while locked.
	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
		int volumeCount = 0;
		@Override
		public boolean onDown(MotionEvent ev) {
			// Records the anchor point and bar value that onScroll measures movement from.
			if(!isLock){
				lastLocationX = (int) ev.getX();
				lastLocationY = (int) ev.getY();
				lastPgIndex = progressBar.getProgress();
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {

		}

		@Override
		public void onLongPress(MotionEvent ev) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			IDFLog.d("---onSingleTapUp");
			// Taps that land on a visible progress strip or title panel are ignored, so touching a
			// control does not also toggle the panels.
			if(!isHideProgressTitlePanle(ev)){
			if (!mProgressCtrl.isVisible()
					&& !mVolumeCtrl.isVisible()) {
				showTitleProgressPanel();
			} else if (mProgressCtrl.isVisible()
					|| mVolumeCtrl.isVisible()) {
				hidenTitleProgressAnimate();
				mVolumeCtrl.hide();
			}
			}

			return true;
		}

		public boolean onSingleTapComfirmed(MotionEvent event) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if(!isLock){
				IDFLog.d("onScroll");
				IDFLog.d("Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY() == "
						+ (Math.abs(e1.getX() - e2.getX())-Math.abs(e1.getY() - e2.getY())));
				IDFLog.d("DlnaBridging.isDlnaMode== " + DlnaBridging.isDlnaMode);
				IDFLog.d("isLIVE == " + isLIVE);
				IDFLog.d("e1.getX() > X_DISTANCE_SHOW_DLNA_WINDOW == " + e1.getX());
				IDFLog.d("e2.getX() < lastLocationX == " + e2.getX()+"   "+lastLocationX);
				// A scroll counts as a seek when horizontal movement exceeds vertical movement by
				// more than 50 px outside DLNA mode; a scroll starting right of the DLNA limit is
				// ignored.
				if (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY()) > 50.0f && !DlnaBridging.isDlnaMode) {
					if (e1.getX() > X_DISTANCE_SHOW_DLNA_WINDOW) {
						return true;
					} else if (e2.getX() < lastLocationX) {
						// The bar width is measured lazily; until layout gives a width, the scroll
						// is swallowed.
						if (playWidth == 0 && progressBar != null) {
							playWidth = progressBar.getMeasuredWidth();
							if (playWidth == 0) {
								return true;
							}
						}

						// Scales the finger movement in pixels to progress units. Example: max
						// 600000 ms on a 1200 px bar gives 500 per pixel, so a 40 px drag moves
						// 20000 ms. The ratio is computed in floating point.
						acc = (int) ((lastLocationX - e2.getX()) * (progressBar.getMax() / (float) playWidth));
						// For DELAY and VOB, rewinding is allowed only while the computed delay is
						// positive.
						if(playType!=PlayType.DELAY&&playType!=PlayType.VOB){
							progressFB(acc);
						}else{
							long startTime = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
							long nowTime =System.currentTimeMillis() / 1000 +MyApplication.deltatime;
							delay = nowTime - startTime-lastProgress;
							if(delay>0){
								progressFB(acc);
							}
						}

					} else {
						if (playWidth == 0 && progressBar != null) {
							playWidth = progressBar.getMeasuredWidth();
							if (playWidth == 0) {
								return true;
							}
						}
						// Forward drags use the same pixel-to-progress scale as rewinds, measured
						// from the last anchor.
						acc = (int) ((e2.getX() - lastLocationX ) * (progressBar.getMax() / (float) playWidth));
						if(playType!=PlayType.DELAY&&playType!=PlayType.VOB){
							progressFF(acc);
						}else{
							long startTime = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
							long nowTime =System.currentTimeMillis() / 1000 +MyApplication.deltatime;
							delay = nowTime - startTime-lastProgress;
							if(delay>0){
								progressFF(acc);
							}
						}
					}
				} else if (e1.getX() > mPreview.getRight() - 100 && !DlnaBridging.isDlnaMode) {
					// Volume reacts to every fifth scroll event near the right edge, and only when
					// the finger has moved more than 15 px vertically from the start, up to raise
					// and down to lower.
					if(volumeCount%5==0){
						IDFLog.d("========(e1.getY() - e2.getY()):"+(e1.getY() - e2.getY())+"(volumeCount% 5):"+volumeCount% 5);
						if ( e1.getY() >  e2.getY()  && e1.getY() - e2.getY() > 15) {
							volumeUp();
						} else if (e2.getY() - e1.getY() > 15) {
							volumeDown();
						}
					}
					volumeCount++;
				}
	
				// Moving the anchor makes each scroll event add only its own delta, not the total
				// from the first touch.
				lastLocationX = (int) e2.getX();
				lastLocationY = (int) e2.getY();
				lastPgIndex = progressBar.getProgress();
			}
			return true;
		}

		

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			IDFLog.d("---onFling");
			// Flings act only in landscape on non-TOPWAY package types: in DLNA mode a downward
			// fling over 100 px faster than 200 px/s ends the renderer; otherwise an upward one
			// opens it unless the screen is locked.
			if (MyApplication.packageType != PackageType.TOPWAY && MyApplication.packageType != PackageType.TOPWAY_PAD &&  isLand) {

				if (DlnaBridging.isDlnaMode) {
					if (e1.getX() < X_DISTANCE_SHOW_DLNA_WINDOW
							&& e2.getY() - e1.getY() > 100
							&& Math.abs(velocityY) > 200) {
						hidenDlnaWindows();
					}
				} else {
					if (!isLock 
						&& e1.getX() < X_DISTANCE_SHOW_DLNA_WINDOW
						&& e1.getY() - e2.getY() > 100
						&& Math.abs(velocityY) > 200) {
						showDlnaWindows();
					}
				}
			}
			return true;
		}

		/**
		 * True when the raw tap Y is inside the bottom progress strip or the top title panel while
		 * that panel is visible.
		 */
		private boolean isHideProgressTitlePanle(MotionEvent ev) {
			int playControlHeight = getWindowHight()
					- mProgressCtrl.getHeight();
			float clickY = ev.getRawY();
			return ((playControlHeight < clickY) && mProgressCtrl
					.isVisible())
					|| (clickY < mTitlePanel.getHeight() && mTitlePanel
							.isVisible());
		}
	}

	class UpdateProgressThread extends Thread {
		@Override
		public void run() {
			// Loops every 500 ms until bExit. It posts a progress tick while bStart is set and,
			// when the player reports completion, one completion message that changeEciscode
			// guards until the next onPlayStart.
			while (!bExit) {
				if (bStart) {
					handler.sendEmptyMessage(MSG_UPDATE_PROGRESS_VIEW);
					if (mediaControler.isComplete() && !changeEciscode) {
						changeEciscode = true;
						handler.removeMessages(PLAYCOMPLETE_AND_CHANGETO_NEXT);
						handler.sendEmptyMessage(PLAYCOMPLETE_AND_CHANGETO_NEXT);
					}
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showPlayStatus(int visible) {
		// In DLNA mode the centre play tip stays hidden whatever is asked.
		if (DlnaBridging.isDlnaMode) {
			mPlayStatusTip.setVisibility(View.GONE);
		} else {
			int vis = mPlayStatusTip.getVisibility();
			if (vis != visible) {
				mPlayStatusTip.setVisibility(visible);
			}
		}
	}

	protected void showWait(boolean immediately) {
		// Does nothing after a return from fly control. true shows the spinner and traffic meter
		// for loading; false shows the start-play view. In portrait the overlay height is the
		// window height.
		if(!isBackFromFlyControlActivity){
			if (mWaitDialog.getVisibility() != View.VISIBLE) {
				mWaitDialog.setVisibility(View.VISIBLE);
				if(isLand){
					mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				}else{
					mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, winHeight));
				}
			}
			if (immediately) { // 播放器加载
				if (mWaitView.getVisibility() != View.VISIBLE) {
					mStartPlayView.setVisibility(View.GONE);
					mWaitView.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.loading);
					LinearInterpolator lir = new LinearInterpolator();
					anim.setInterpolator(lir);
					mWaitDialogProgress.setVisibility(View.VISIBLE);
					mWaitDialogProgress.startAnimation(anim);
					startFlow();
				}
			} else { // 开始界面
				if (mStartPlayView.getVisibility() != View.VISIBLE) {
					mWaitView.setVisibility(View.GONE);
					mStartPlayView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	protected void hidenWait() {
		// Hiding the overlay also stops the traffic meter and, except on the pad package type,
		// gives rotation back to the sensor.
		if (mWaitDialog.getVisibility() == View.VISIBLE) {
			stopFlow();
			mWaitDialogProgress.clearAnimation();
			mWaitDialog.setVisibility(View.GONE);

			if (MyApplication.packageType != PackageType.TOPWAY_PAD) {
				mContext.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	private void showProgressWait() {
		if (mProgressDialog != null
				&& mProgressDialog.getVisibility() != View.VISIBLE) {
			startFlow();
			mProgressDialog.setVisibility(View.VISIBLE);
		}
	}

	protected void hidenProgressWait() {
		if (mProgressDialog != null
				&& mProgressDialog.getVisibility() == View.VISIBLE) {
			stopFlow();
			mProgressDialog.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void BufferingUpdate(MediaPlayer mp, int percent) {
	}

	// Detects stalls between ticks. The first call seeds lastCurPos 202 behind, so it counts as
	// moving. An advance under 200 counts as stalled: the first stalled tick only counts, and each
	// later consecutive stalled tick shows the buffering spinner; any advance of 200 or more hides
	// it and resets the count.
	private void showBufferWait() {
		int curPos = mediaControler.getCurrentPos();
		if (lastCurPos == 0) {
			lastCurPos = curPos - 202;
		}
		if (curPos - lastCurPos < 200) {
			if (probability % 2 > 0) {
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

	// Only one meter thread runs, guarded by isStopFlowThread. Each second it reads the bytes
	// received by this app's uid, in KB, and stores the difference; the first sample after a reset
	// is not shown, since there is no previous value.
	public void startFlow() {
		mFlow.setText("");
		mFlow.setVisibility(View.VISIBLE);
		isStopFlow = false;
		if (isStopFlowThread) {
			isStopFlowThread = false;
			flowThread = new Thread(new Runnable() {

				public void run() {
					while (!isStopFlow) {
						tempInstanceCount = oldInstanceCount;
						newInstanceCount = (TrafficStats
								.getUidRxBytes(android.os.Process.myUid())/1024);

						flow = (long) (newInstanceCount - oldInstanceCount);
						oldInstanceCount = newInstanceCount;
						if (tempInstanceCount != 0) {
							handler.sendEmptyMessage(MSG_UPDATE_FLOW);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					isStopFlowThread = true;
				}
			});
			flowThread.start();
		}
	}

	public void stopFlow() {
		// Zeroing the last sample keeps the next start from reporting all traffic since boot as
		// one second.
		isStopFlow = true;
		mFlow.setVisibility(View.INVISIBLE);
		oldInstanceCount = 0;
	}

	private void updateFlowView() {
		// Above 1024 KB the rate is shown in M/s, rounded half up to two places; 2560 KB gives
		// 2.5M/s, and smaller values show as K/s.
		if (flow > 1024) {
			float newFlow = flow / 1024f;

			newFlow = new BigDecimal(newFlow).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

			mFlow.setText(newFlow + "M/s");

		} else {
			mFlow.setText(flow + "K/s");
		}
	}

	private boolean progressFF(int accumulation) {
		if (DlnaBridging.isDlnaMode) {
			progressFFDlna(accumulation);
		} else {
			progressFFVod(accumulation);
		}

		// Both directions end in the debounced seek, so the player moves only after the drag
		// pauses.
		seekMediaPlayProgress();
		return true;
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

	private void progressFFDlna(int accumulation) {
		progressBar.incrementProgressBy(accumulation);
	}

	private void progressFFVod(int accumulation) {
		// isTracking keeps updateProgress from pulling the bar back during the drag, and
		// lastProgress records the target that the later seek check compares against.
		bUpdate = false;
		isTracking = true;
		if (!mProgressCtrl.isVisible()) {
			showTitleProgressPanel();
			timingForHidenPanel();
		}
				progressBar.incrementProgressBy(accumulation);
				realSeekComplete = false;
				lastProgress = progressBar.getProgress();

	}

	private void progressFBDlna(int accumulation) {
		// incrementProgressBy with a negative value moves the bar back.
		progressBar.incrementProgressBy(-accumulation);
	}

	private void progressFBVod(int accumulation) {
		IDFLog.d("progressFBVod");
		bUpdate = false;
		isTracking = true;
		if (!mProgressCtrl.isVisible()) {
			showTitleProgressPanel();
			timingForHidenPanel();
		}
				progressBar.incrementProgressBy(-accumulation);
				realSeekComplete = false;
				lastProgress = progressBar.getProgress();

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(!isLock){
			// Caches the bar location and size once they are measured.
			if (playHeight == 0 || playWidth == 0 || location[0] == 0
					|| location[1] == 0) {
				progressBar.getLocationOnScreen(location);
				playHeight = progressBar.getMeasuredHeight();
				playWidth = progressBar.getMeasuredWidth();

			}
			// Lifting the finger after a drag triggers the debounced seek and skips the gesture
			// detector; other lifts only restart the panel countdown.
			if ((event.getAction() == MotionEvent.ACTION_UP) && isTracking) {
				seekMediaPlayProgress();
				return true;
			} else if ((event.getAction() == MotionEvent.ACTION_UP)
					&& (mProgressCtrl.isVisible() || mVolumeCtrl.isVisible())) {
				timingForHidenPanel();
			}
		}
		return mGestureDetector.onTouchEvent(event);
	}

	private void updateVolume() {
		if (mediaControler != null) {
			// Converts the controller's stream volume to the bar scale.
			int progressVolume = getProgressVolume(mediaControler
					.getVolume());
			volumeBar.setProgress(progressVolume);
		}
	}

	// 获取播放时长
	private void getVideoDuration() {
		// Polls on a worker thread. VOD waits for a non-zero duration every 300 ms unless bExit is
		// set. PLAYBACK uses the shift window, for example 3600 s × 1000 = 3,600,000 ms. VOB waits
		// for a non-zero position. Other types report 0. The result goes to the handler as
		// MSG_PLAY_START_INIT.
		new Thread(new Runnable() {
			int duration = 0;

			@Override
			public void run() {
				
				switch(playType){
				case VOD:
					duration = mediaControler.getDuration();
					while ((duration == 0) && !bExit) {
						try {
							Thread.sleep(checkIntervalTime);
						} catch (InterruptedException e) {

						}
						duration = mediaControler.getDuration();
					}
					
					IDFLog.d("getVideoDuration=" + duration);
					break;
				case PLAYBACK:
					IDFLog.d("curShiftEnd:" + curShiftEnd + "_curShilfBigin:"
							+ curShilfBigin + "_shift:" + (curShiftEnd - curShilfBigin));
					duration = (int) (curShiftEnd - curShilfBigin)*1000;
					break;
				case VOB:
					duration = mediaControler.getCurrentPos();
					while ((duration == 0) && !bExit) {
						try {
							Thread.sleep(checkIntervalTime);
						} catch (InterruptedException e) {

						}
						duration = mediaControler.getCurrentPos();
					}
					
					IDFLog.d("duration=" + duration);
					break;	
				}

				Message mess = handler.obtainMessage();
				mess.what = MSG_PLAY_START_INIT;
				mess.arg1 = Integer.valueOf(duration);
				handler.sendMessage(mess);
			}
		}).start();

	}

	@Override
	public void onPlayStart() {
		IDFLog.d("~~> onPlayStart");
		// Playback start brings up the loading overlay, begins duration polling and clears the
		// completion guard so the next end can be reported.
		showWait(true);
		showPlayStatus(View.GONE);
		getVideoDuration();
		timingForHidenPanel();
		pauseButtonPortrait.setBackgroundResource(R.drawable.btn_pause);
		pauseButton.setBackgroundResource(R.drawable.btn_pause);

		changeEciscode=false;
	}

	@Override
	public void onPlayPause() {
		IDFLog.d("~~> onPlayPause");
		hidenProgressWait();
		// The icon change goes through the handler with arg1 1; clearing bStart stops the progress
		// ticks while paused.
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
		handler.sendEmptyMessage(MSG_UPDATE_VOLUME_BAR);
	}

	@Override
	public void onControlStop() {
		IDFLog.d("~~> onControlStop");

		// Finishes the hosting activity.
		mContext.finish();
	}

	@Override
	public void onPlayCompletion() {
		IDFLog.d("~~> onPlayCompletion");
		// DELAY and VOB pause, PLAYBACK moves to the next program, and VOD deletes the bookmark
		// and then plays the next episode if one exists.
		switch (playType) {
		case DELAY:
		case VOB:
			pressPause();
			break;
		case PLAYBACK:
			playNext();
			break;
		case VOD:
			DelBookMarkParameters params = new DelBookMarkParameters();
			params.setUserCode(Session.getInstance().getUserCode());
			params.setUserName(Session.getInstance().getUserName());
			params.setResourceCode(resourceCode);
			IDFUserCenterAgent.getInstance().delBookMark(params,new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					if (jsonBean.getRet() == 0) {
						IDFLog.e("播放完成，删除书签成功");
					} else {
						IDFLog.e("播放完成，删除书签失败");
					}
				}

				@Override
				public void onError(IDFError error) {
					IDFLog.e("删除书签onerro，传入参数异常");
					super.onError(error);
				}
			});
			
			// With three episodes, index 1 plays the next one and index 2 shows the start view;
			// without an episode list, bExit also stops the background loops.
			if(ecisodeList!=null 
					&& currentIndex < ecisodeList.size()){
				if(ecisodeList.size() > currentIndex+1 ) {
					playNext();
				}else{
					showWait(false);
				}
			}else{
			 	bExit=true; 
				showWait(false);
			}
			break;
		}

	}

	@Override
	public void onPlayInit() {
		IDFLog.d("~~> onPlayInit");
		switch (playType) {
		case VOB:
			// VOB shows the loading overlay only on its first init; PLAYBACK starts the bar at the
			// request offset and VOD at zero.
			if(isFirst){
 				showWait(true);
 				isFirst=false;
			}
			break;
		case PLAYBACK:
			showWait(true);
			progressBar.setProgress((int)lastPlaybackTimeCode);
			break;
		case VOD:
			showWait(true);
			progressBar.setProgress(0);
			durationTextView.setText("00:00:00");
			break;
		}
	}

	@Override
	public void onPlayBack() {
		IDFLog.d("~~> onPlayBack");
	}

	@Override
	public void onSnycStatus() {
	}

	@Override
	public void onSeekComplete() {
		IDFLog.d("~~> onSeekComplete");
		bUpdate = true;
		// isSeeking clears one second after the player confirms, giving the position time to
		// settle before the bar follows it again.
		handler.sendEmptyMessageDelayed(MSG_SEEK_FINISH, 1000);
	}

	public void playNext() {
	}

	public void playPrev() {
	}
	
	/**
	 * 回看 重置播放
	 * */
	protected void resetAndPlay(final long shilfBigin ,final long shiftEnd ,final String bitRate){
		// The player is stopped and rebuilt before the bind check. On success the shared URLs and
		// timeCode are cleared and playback of the given shift window is requested from its start.
		mediaControler.stop();
		mediaControler.initMediaPlayer();
		checkBindStatues(new UDRMWatch.UDRMListener() {
			public void success() {
				resetPlay=true;
				handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
				showWait(true);
				Utils.mobilePlayUrl = null;
				Utils.tvPlayUrl = null;
				timeCode=0;
				playPlayBack(resourceCode,curProductCode,"",PlayType.PLAYBACK,0,shilfBigin,shiftEnd,"","",bitRate);
			}
			public void failed() {
			}
		});
		
	}
	
	// Empty hook for subclasses.
	public void resetAssetInfo(AssetInfo assetInfo){
		
	}
	/**
	 * 公用播放封装
	 * */
	public void resetAndPlay(final String resourceCode,final String assetName,final PlayType playType,final long timeCode,final long shilfBigin ,final long shiftEnd ,final String bitRate){
		// After a successful bind check, requests VOB, PLAYBACK or VOD by type; any other type
		// requests nothing. A PLAYBACK request here also sets isLIVEPlayback, which shows the
		// go-back-to-live button.
		checkBindStatues(new UDRMWatch.UDRMListener() {
			public void success() {
				handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
				showWait(true);
				Utils.mobilePlayUrl = null;
				Utils.tvPlayUrl = null;
				if(playType==PlayType.VOB){
					playLive(resourceCode,timeCode,bitRate);
				}else if(playType==PlayType.PLAYBACK){
					playPlayBack(resourceCode,curProductCode,"",PlayType.PLAYBACK,timeCode,shilfBigin,shiftEnd,"","",bitRate);
					isLIVEPlayback = true;
				}else if(playType==PlayType.VOD){
					playOnlineVideo(resourceCode,curProductCode,"",playType,timeCode,"","",bitRate);
				}
			}
			public void failed() {
			}
		});
	}

	private void volumeUp() {
		// The step is at least one stream unit. For example, a stream max of 15, a bar max of 100
		// and a rate of 1 give 15 × 1 / 100 = 0, so the step is 1. A value past the stream maximum
		// only shows the volume panel.
		int volume = mediaControler.getVolume() + Math.max(1, getStreamVolume(mVolumeIncreamentRate));
		if (volume > streamMaxVolume) {
			if (!mVolumeCtrl.isVisible()) {
				showVolumePanel();
			}
		} else {
			mediaControler.setVolume(volume);
			handler.sendEmptyMessage(MSG_UPDATE_VOLUME_BAR);
		}
	}

	private void volumeDown() {
		// Mirrors volumeUp: going below zero shows the panel instead of changing the volume.
		int volume = mediaControler.getVolume() - Math.max(1, getStreamVolume(mVolumeIncreamentRate));
		if (volume < 0) {
			if (!mVolumeCtrl.isVisible()) {
				showVolumePanel();
			}
		} else {
			mediaControler.setVolume(volume);
			handler.sendEmptyMessage(MSG_UPDATE_VOLUME_BAR);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.e("", "dispatchKeyEvent");
		boolean bAction = true;
		// A locked screen consumes every key and only shows the tip.
		if(isLock){
			IDFToast.makeTextShort(mContext,getString(R.string.isLock));
			showLockButton();
		}else{
			int keyCode = event.getKeyCode();
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Any pending gesture seek is cancelled before leaving, so it cannot fire
					// after exit.
					handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
					exit();
					break;
				case KeyEvent.KEYCODE_VOLUME_UP:
					if (!DlnaBridging.isDlnaMode) {
						volumeUp();
					} else {
						onDlnaVolumeUp();
					}
	
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					if (!DlnaBridging.isDlnaMode) {
						volumeDown();
					} else {
						onDlnaVolumeDown();
					}
					break;
				default:
					bAction = false;
				}
			} else {
				// Only key-down events for back and the two volume keys count as handled.
				bAction = false;
			}
		}

		return bAction;
	}

	// Maximum of the system music stream, read in initViews.
	public int streamMaxVolume;

	protected int getStreamVolume(int progressVol) {
		// Integer conversions between the bar and stream scales. With a stream of 15 and a bar of
		// 100, bar 50 gives 15 × 50 / 100 = 7, and stream 7 gives 100 × 7 / 15 = 46.
		return streamMaxVolume * progressVol / sysMaxVolume;
	}

	protected int getProgressVolume(int currentVol) {
		return sysMaxVolume * currentVol / streamMaxVolume;
	}

	// Remembers the latest bar value and applies it when the drag ends: locally it is passed to
	// setVolume unchanged, and in DLNA mode it becomes a percentage of volumeBarMaxProgress, so 30
	// of 60 is 50.
	com.galtedex.dvbott.video.widget.SeekBar.OnSeekBarChangeListener volumeBarChangeListener = new com.galtedex.dvbott.video.widget.SeekBar.OnSeekBarChangeListener() {
		private int curProgress;

		@Override
		public void onStopTrackingTouch(com.galtedex.dvbott.video.widget.SeekBar seekBar) {
			if (mProgressCtrl.isVisible()
					|| mVolumeCtrl.isVisible()) {
				timingForHidenPanel();
			}
			if (DlnaBridging.isDlnaMode) {
				int curProgressPercent = curProgress * 100 / volumeBarMaxProgress;
				rendererControler.setVolume(curProgressPercent);
				rendererControler.giveupUpdateOnce();
			} else {
				mediaControler.setVolume(curProgress);
			}
		}

		@Override
		public void onStartTrackingTouch(com.galtedex.dvbott.video.widget.SeekBar seekBar) {
			if (mProgressCtrl.isVisible() || mVolumeCtrl.isVisible()) {
				handler.removeMessages(MSG_DELAY_HIDEN);
			}
		}

		@Override
		public void onProgressChanged(com.galtedex.dvbott.video.widget.SeekBar seekBar, int progress,
				boolean fromUser) {
			curProgress = progress;
			// Zero shows the mute icon; any other value shows the normal volume icon.
			if (curProgress == 0) {
				volumeButton.setBackgroundResource(R.drawable.btn_mute);
			} else {
				volumeButton.setBackgroundResource(R.drawable.btn_volume);
			}
		}
	};

	@Override
	public void onLocalPlayerResume() {
		showPlayStatus(View.GONE);
		// The renderer position is in seconds and is turned into milliseconds. A released player
		// is rebuilt at that position if both URLs exist. Otherwise, positions under resumeLimit
		// resume with -1 and keep the local position, while larger ones seek to the renderer
		// position and hold the bar until the seek lands.
		int seekProgress = DlnaBridging.mCurrentProgress * 1000;
		if (mediaControler.isNullMediaPlayer()) {
			if(dlnaPlayUrl != null && Utils.mobilePlayUrl != null) {
				showPlayStatus(View.GONE);
				IDFLog.d("onLocalPlayerResume", "initMediaPlayer");
				mediaControler.initMediaPlayer();
				mediaControler.playContinue(Utils.mobilePlayUrl, seekProgress);
				lastProgress = seekProgress;
				realSeekComplete=false;
				startUpdateProgressThread();
			}
		} else {
			if (seekProgress < resumeLimit) {
				mediaControler.resumeAndseek(-1);
				progressBar.setProgress(mediaControler.getCurrentPos());
			} else {
				lastProgress = seekProgress;
				realSeekComplete=false;
				mediaControler.resumeAndseek(seekProgress);
				progressBar.setProgress(seekProgress );
			}
			updatePlayedTimeView();
		}

		showTitleProgressPanel();
		timingForHidenPanel();
		// The volume bar goes back to the local scale, since DLNA mode set it to the renderer
		// scale.
		volumeBar.setMax(sysMaxVolume);
		int progressVolume = getProgressVolume(mediaControler.getVolume());
		volumeBar.setProgress(progressVolume);
	}

	@Override
	public void onDlnaVolumeDown() {
		// Steps a tenth of the renderer scale and clamps at zero; with a max of 100 and bar 35,
		// the new value is 25, sent as 25%.
		int unit = volumeBarMaxProgress / 10;
		int curProgress = volumeBar.getProgress();
		if (curProgress - unit < 0) {
			curProgress = 0;
		} else {
			curProgress = curProgress - unit;
		}
		int curProgressPercent = curProgress * 100 / volumeBarMaxProgress;
		rendererControler.setVolume(curProgressPercent);
	}

	@Override
	public void onDlnaVolumeUp() {
		int unit = volumeBarMaxProgress / 10;
		int curProgress = volumeBar.getProgress();
		// Clamps at the renderer maximum; with a max of 100 and bar 95, the value becomes 100%.
		if (curProgress + unit > volumeBarMaxProgress) {
			curProgress = volumeBarMaxProgress;
		} else {
			curProgress = curProgress + unit;
		}
		int curProgressPercent = curProgress * 100 / volumeBarMaxProgress;
		rendererControler.setVolume(curProgressPercent);
	}

	@Override
	public void onDlnaPlayerBack() {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		dispatchKeyEvent(event);
	}

	private void playDlna(String httpUrl, int progress) {
		rendererControler.play(httpUrl, progress, assetName);
	}

	public void onDlnaPlayerResume() {
		rendererControler.reSetPlayMaxProgress();
		// A local position over resumeLimit hands over in seconds, for example 95000 ms becomes
		// 95; anything shorter starts the renderer from zero.
		int curProgress = mediaControler.getCurrentPos();
		if (curProgress > resumeLimit) {
			playDlna(dlnaPlayUrl, curProgress / 1000);
			rendererControler.onResume(true);
		} else {
			playDlna(dlnaPlayUrl, 0);
			rendererControler.onResume(false);
		}
	}

	public void updateDlnaPauseBtnState() {
		// Maps the renderer transport state to the pause icon; STOPPED also resets the bar, and
		// TRANSITIONING is only logged.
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
		}else if(rendererControler.state.equals("TRANSITIONING")){
			IDFLog.e("tagckb", "state is TRANSITIONING");
		}
	}

	public void updateDlnaStateView(String pastTime, String totalTime,
			int pastSec, int totalSec, int currentVolume) {

		// If the last report was within 5 s of the end and the new one is all zeros, the renderer
		// has finished and the screen exits. For example, 3597 of 3600 followed by 0/0 exits.
		if (dlnaTotalSec >0&& dlnaPastSec>0 && (dlnaTotalSec-dlnaPastSec)<5 && pastSec == 0 && totalSec == 0) {
			DlnaBridging.renderIsShow=false;
			exit();
		}
		dlnaPastTime = pastTime;
		dlnaTotalTime = totalTime;
		dlnaPastSec = pastSec;
		dlnaTotalSec = totalSec;
		dlnaCurrentVolume = currentVolume;
		// Values are stored in fields and applied on the main thread by updateDlnaStateViewImpl.
		handler.sendEmptyMessage(MSG_UPDATE_DLNA_VIEW);
	}

	public void removeCallUpdateDlnaStateView() {
		handler.removeMessages(MSG_UPDATE_DLNA_VIEW);
	}

	public void resetUpdateUI() {
		// Makes the next state update set the volume bar range and bar maximum again.
		hasSetMaxVolume = false;
		hasInitPosition = false;
	}

	public void updateDlnaStateViewImpl() {
		if (!hasSetMaxVolume) {
			volumeBar.setMax(volumeBarMaxProgress);
			hasSetMaxVolume = true;
		}
		// The bar maximum is rebuilt when the renderer duration changes; 1800 s gives a maximum of
		// 1,800,000, and 60 s elapsed puts the bar at 60000.
		if (dlnaTotalSec != progressBar.getMax()/1000) {
			hasInitPosition = false;
		}
		if (!hasInitPosition && dlnaTotalSec > 0) {

			progressBar.setMax(dlnaTotalSec * 1000);
			hasInitPosition = true;
		}
		rendererControler.hidenWaitPlayDialog();

		playedTime.setText(dlnaPastTime);
		durationTextView.setText(dlnaTotalTime);
		progressBar.setProgress(dlnaPastSec * 1000);
		updateDlnaPauseBtnState();
		volumeBar.setProgress(dlnaCurrentVolume);
	}

	public void play(boolean immediately, String resourceCode, String assertTitle, int bookMark, int type, String posterUrl) {
		
	}

	public void play(boolean immediately, String resourceCode, String parentCode, String assertTitle, int bookMark, int type, String posterUrl, ArrayList<AssetListInfo> serialList, int currentIndex) {
		
	}

	public void startSubActivity(String resourceCode, String brandID,int type, String assertTitle) {
		
	}

	public void playLive(final String resourceCode, final long timeCode,final String bitRate) {
		// Plays live and lets the URL result start playback.
		playLive(resourceCode, timeCode, bitRate, false);
	}

	public void playLive(final String resourceCode, final long timeCode,final String bitRate,final boolean isGetProductCode) {
		// Marks the player as live with no delay before the request returns; fmt is sent only when
		// a bit-rate type was chosen.
		isLIVE = true;
		playType = PlayType.VOB;
		delay = 0;
		
		GetPlayURLParameters parameters = new GetPlayURLParameters();
		parameters.setResourceCode(resourceCode);
		parameters.setPlayType(PlayType.VOB.getValue());
		parameters.setTimecode(timeCode);
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setBitRate(bitRate);
		if(fmt!=0){
			parameters.setFmt(fmt);
		}
		mGetPlayUrlAsyncTask = IDFMsisAgent.getInstance().getPlayURL(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				try {
					if (jsonBean != null) {
						boolean bol = BaseJsonBean.checkResult(mContext, jsonBean);
						if(bol){
							mTitlePanel.setTitle(assetName);
							mMovieTitlePortrait.setText(assetName);
							PlayURLJson result = (PlayURLJson) jsonBean;
							Utils.mobilePlayUrl = result.getPalyURL();
						
							curSubID = result.getSubID();
							curProductCode = result.getProductCode();
							// With isGetProductCode set, the request only refreshes the sub ID and
							// product code; it neither starts playback nor shows errors.
							if (!isGetProductCode) {
								handler.sendEmptyMessage(MSG_GET_PLAY_URL_SUCCESS);
							}
							return;
						}else{
							if (!isGetProductCode) {
								IDFToast.makeTextShort(mContext,jsonBean.getRetInfo());
								IDFLog.d(jsonBean.getRetInfo());
							}
							return;
						}
					} else {
						if (!isGetProductCode) {
							IDFLog.e("jsonBean==null");
							handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
						}
					}
				} catch (Exception e) {
					if (!isGetProductCode) {
						IDFLog.e("Exception:" + e.getMessage());
						handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
					}
				}
			}

			@Override
			public void onError(IDFError error) {
				if(error.getRet()==IDFError.NO_EXTRANETAUTH){
					IDFToast.makeTextShort(mContext, error.getRetInfo());
				}
				super.onError(error);
			}
		});
	}

	public void playDelay(final String resourceCode, final long timeCode,final long delay,final String bitRate) {
		// DELAY requests send the delay in seconds; a rejected result shows the reason and falls
		// back to live.
		isLIVE = false;
		playType = PlayType.DELAY;
		GetPlayURLParameters parameters = new GetPlayURLParameters();
		parameters.setResourceCode(resourceCode);
		parameters.setPlayType(PlayType.DELAY.getValue());
		parameters.setTimecode(timeCode);
		parameters.setDelay(delay);
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setBitRate(bitRate);
		if(fmt!=0){
			parameters.setFmt(fmt);
		}
		mGetPlayUrlAsyncTask = IDFMsisAgent.getInstance().getPlayURL(parameters, new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						try {
							if (jsonBean != null) {
								boolean bol = BaseJsonBean.checkResult(mContext, jsonBean);
								if(bol){
									mTitlePanel.setTitle(assetName);
									mMovieTitlePortrait.setText(assetName);
									PlayURLJson result = (PlayURLJson) jsonBean;
									Utils.mobilePlayUrl = result.getPalyURL();
									handler.sendEmptyMessage(MSG_GET_PLAY_URL_SUCCESS);
								}else{
									IDFToast.makeTextShort(mContext,jsonBean.getRetInfo());
									playLive(resourceCode,0,curBitRate);
									IDFLog.e(jsonBean.getRetInfo());
								}
							} else {
								IDFLog.e("jsonBean==null");
								handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
							}
						} catch (Exception e) {
							IDFLog.e("Exception:" + e.getMessage());
							handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
						}
					}

					@Override
					public void onError(IDFError error) {
						if(error.getRet()==IDFError.NO_EXTRANETAUTH){
							IDFToast.makeTextShort(mContext, error.getRetInfo());
						}
						super.onError(error);
					}
				});
	}

	public void playPlayBack(final String resourceCode, final String productCode, final String subID,
			final PlayType playType, final long timeCode ,final long shifttime ,final long shiftend,
			final String assertID ,final String providerID,
			final String bitRate) {
		// The request type is always PLAYBACK whatever playType is passed. The start timeCode
		// becomes lastPlaybackTimeCode, the offset updateProgress adds to the player position.
		isLIVE = false;
		final PlayType type = PlayType.PLAYBACK;
		
		GetPlayURLParameters parameters = new GetPlayURLParameters();
		curAssetID = assertID;
		curProviderId = providerID;
		
		parameters.setResourceCode(resourceCode);
		parameters.setProductCode(productCode);
		parameters.setSubID(subID);
		parameters.setPlayType(type.getValue());
		parameters.setTimecode(timeCode);
		parameters.setShifttime(shifttime);
		parameters.setShiftend(shiftend);
		parameters.setAssetID(assertID);
		parameters.setProviderID(providerID);
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setBitRate(bitRate);
		if(fmt!=0){
			parameters.setFmt(fmt);
		}
		lastPlaybackTimeCode= timeCode;
		IDFLog.d("resourceCode:" + resourceCode + "  productCode:"+ productCode + "  subID:" + subID
				+ "  playType:" + type + "  timeCode:"
				+ timeCode + "  shifttime:" + shifttime + "  shiftend:"
				+ shiftend + "  assertID:" + assertID + "  providerID:"
				+ providerID + "  bitRate:" + bitRate);
		currentParams = parameters;
		
		mGetPlayUrlAsyncTask = IDFMsisAgent.getInstance().getPlayURL(currentParams, new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
					    super.onComplete(jsonBean);
						try {
							if (jsonBean != null) {
								boolean bol = BaseJsonBean.checkResult(mContext, jsonBean);
								if(bol){
									mTitlePanel.setTitle(assetName);
									mMovieTitlePortrait.setText(assetName);
									PlayURLJson result = (PlayURLJson) jsonBean;
									Utils.mobilePlayUrl = result.getPalyURL();
									
									curSubID = result.getSubID();
									curProductCode = result.getProductCode();
									handler.sendEmptyMessage(MSG_GET_PLAY_URL_SUCCESS);
								}else{
									IDFToast.makeTextShort(mContext, jsonBean.getRetInfo());
									IDFLog.e(jsonBean.getRetInfo());
								}
							} else {
								IDFLog.e("jsonBean==null");
								handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
							}
						} catch (Exception e) {
							IDFLog.e("Exception:" + e.getMessage());
							handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
						}
					}

					@Override
					public void onError(IDFError error) {
						if(error.getRet()==IDFError.NO_EXTRANETAUTH){
							IDFToast.makeTextShort(mContext, error.getRetInfo());
						}
						super.onError(error);
					}
				});
	}
	
	protected void playOnlineVideo(final String resourceCode,String productCode, String subID,PlayType playType,final long timeCode,String assertID, String providerID, String bitRate) {
		
		// An empty sub ID falls back to MyApplication.subId when that is non-zero.
		String subIdStr = subID;
		if(IDFTextUtil.isNull(subID) && MyApplication.subId != 0){
			subIdStr = String.valueOf(MyApplication.subId);
		}
		isLIVE = false;
	    GetPlayURLParameters parameters = new GetPlayURLParameters();
		parameters.setResourceCode(resourceCode);
		parameters.setProductCode(productCode);
		parameters.setSubID(subIdStr);
		parameters.setPlayType(playType.getValue());
		parameters.setAssetID(assertID);
		parameters.setProviderID(providerID);
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setBitRate(bitRate);
		if(fmt!=0){
			parameters.setFmt(fmt);
		}
		IDFLog.d("bitRate:" + bitRate);
		mGetPlayUrlAsyncTask = IDFMsisAgent.getInstance().getPlayURL(parameters, new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
					    super.onComplete(jsonBean);
						try {
							if (jsonBean != null){
								boolean bol = BaseJsonBean.checkResult(mContext,jsonBean);
								if(bol){
									mTitlePanel.setTitle(assetName);
									mMovieTitlePortrait.setText(assetName);
									PlayURLJson result = (PlayURLJson) jsonBean;
									Utils.mobilePlayUrl = result.getPalyURL();
									
									IDFLog.d("VodActivity",Utils.mobilePlayUrl + "---");
									// A zero timeCode fetches the bookmark first, and that
									// callback starts playback; otherwise the position is stored
									// and playback starts at once. Pending success messages are
									// removed first so only one start runs.
									if (timeCode == 0) {
										getBookMark(resourceCode);
									} else {
										AbsBaseVideoPlayer.this.timeCode = (int)timeCode;
										handler.removeMessages(MSG_GET_PLAY_URL_SUCCESS);
										handler.sendEmptyMessage(MSG_GET_PLAY_URL_SUCCESS);
									}
									curSubID = result.getSubID();
									curProductCode = result.getProductCode();
								}else{
									IDFToast.makeTextShort(mContext,jsonBean.getRetInfo());
								}
							}else {
								handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
							}
						} catch (Exception e) {
							IDFLog.e("Exception:" + e.getMessage());
							handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
						}
					}

					@Override
					public void onError(IDFError error) {
						if(error.getRet()==IDFError.NO_EXTRANETAUTH){
							IDFToast.makeTextShort(mContext, error.getRetInfo());
						}
						super.onError(error);
					}
				});
	}
	
	// On completion the list is replaced by the server bookmarks. The first entry matching
	// resourceCode sets timeCode from seconds to milliseconds (120 becomes 120000), and playback
	// starts whether or not a bookmark was found.
	protected void getBookMark(final String resourceCode) {
		GetBookMarkParameters parameters = new GetBookMarkParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setResourceCode(resourceCode);
		mGetBookmarkAsyncTask = IDFUserCenterAgent.getInstance().getBookMark(parameters, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean baseJsonBean) {
						bookMarkList.clear();
						BookMarksJson result = (BookMarksJson) baseJsonBean;
						if (!IDFTextUtil.isNull(result) && !IDFTextUtil.isNull(result.getBookMark())) {
							bookMarkList.addAll(result.getBookMark());
							int count = bookMarkList.size();
							for (int i = 0; i < count; i++) {
								BookMark booMark = bookMarkList.get(i);
								if (booMark.getCurrentResourceCode().equals(resourceCode)) {
									timeCode = booMark.getBookMark() * 1000;
									break;
								}
							}
						} else if (!IDFTextUtil.isNull(result) && IDFTextUtil.isNull(result.getBookMark())) {
						}
						handler.removeMessages(MSG_GET_PLAY_URL_SUCCESS);
						handler.sendEmptyMessage(MSG_GET_PLAY_URL_SUCCESS);
					}
				});
	}

	@Override
	public void onRecordBookMark(int position) {
		addBookMark(position);
	}

	protected void addBookMark(final int timeCode) {
		// Milliseconds become whole seconds, so 59999 saves 59 and anything under 1000 saves
		// nothing. With an episode list, the current episode's code is used.
		int time = timeCode / 1000;
		AddBookMarkParameters parameters = null;
		if (time == 0 || IDFTextUtil.isNull(Session.getInstance().getUserCode() == null)
				|| IDFTextUtil.isNull(Session.getInstance().getUserName() == null)) {
			return;
		}
		parameters = new AddBookMarkParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		if(!IDFTextUtil.isNull(ecisodeList)){
			parameters.setResourceCode(ecisodeList.get(currentIndex).getResourceCode());
		}else{
			parameters.setResourceCode(resourceCode);
		}
		parameters.setBookMark((int) (time));
		IDFUserCenterAgent.getInstance().addBookMark(parameters, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean result) {
						if (result != null && result.getRet() == 0) {
							IDFLog.e("add BookMark success!-" + timeCode);
						} else {
							IDFLog.e("add BookMark failed!-" + timeCode);
						}
					}
				});
	}

	@Override
	public void afterSelectedDevice() {
		// Stores the chosen device and opens DLNA playback on it.
		dev = DeviceManager.newInstance().getChoiceDevice();
		showDlnaWindows();
	}

	@Override
	public void onSensorPushEvent() {
		// The sensor is disabled while the DLNA windows open and enabled again afterwards.
		SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
		showDlnaWindows();
		SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
	}

	@Override
	public void onSensorPullEvent() {
		SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
		hidenDlnaWindows();
		SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
	}

	protected void showDecviceDialog() {
		// The device dialog is created once and reused.
		if (mDeviceDialog == null) {
			mDeviceDialog = new DeviceDialog(mContext, R.style.transparentDialog, false);
		}
		mDeviceDialog.show(-550, 300);
	}

	protected void startRendererControl() {
		// Local playback pauses before the renderer takes over. The controller is created on first
		// use, and an existing URL is handed over unless playSource is 5. The state is then saved
		// for DlnaBridging.
		DlnaBridging.isDlnaMode = true;
		DlnaBridging.renderIsShow = true;
		showTitleProgressPanel();
		timingForHidenPanel();
		have_connected_dev = true;
		mediaControler.pause();
		if (rendererControler == null) {
			rendererControler = new RendererControler(this, null, DeviceManager.newInstance().getDlnaDevice());
		}
		if (dlnaPlayUrl != null && playSource != 5) {
			onDlnaPlayerResume();
		}
		hidenLockButton();
		showPlayStatus(View.GONE);
		dlnaTip.setVisibility(View.VISIBLE);
		dlnaButton.setBackgroundResource(R.drawable.button_connect_render);
		rendererControler.setRendererControlTip(rendererControlTip);
		saveRendererParameter();
	}

	protected void showDlnaWindows() {
		if (!DlnaBridging.isDlnaMode) {
			// With no device yet, it connects at once if one is chosen and a DLNA device exists,
			// or else shows the device dialog. With a known device, an earlier connection resumes
			// on the renderer, and otherwise a new renderer control starts.
			if (dev == null) {
				if(DeviceManager.newInstance().getChoiceDevice()!=null 
						&& DeviceManager.newInstance().getDlnaDevice() !=null ){
					dev = DeviceManager.newInstance().getChoiceDevice();
					startRendererControl();
				}else{
					showDecviceDialog();
				}
			} else {
				if (have_connected_dev) {
					DlnaBridging.isDlnaMode = true;
					DlnaBridging.renderIsShow = true;
					hidenLockButton();
					showPlayStatus(View.GONE);
					dlnaTip.setVisibility(View.VISIBLE);
					dlnaButton.setBackgroundResource(R.drawable.button_connect_render);
					showTitleProgressPanel();
					timingForHidenPanel();
					mediaControler.pause();
					// The local position is saved in seconds so onLocalPlayerResume can continue
					// from there.
					DlnaBridging.mCurrentProgress = mediaControler.getCurrentPos() / 1000;
					onDlnaPlayerResume();
					mLayoutChangLandscape.setVisibility(View.GONE);
				} else {
					startRendererControl();
					mLayoutChangLandscape.setVisibility(View.GONE);
				}
			}
		}
	}
	
		
	private void hidenDlnaWindows() {
		// Stops the renderer and resets the DLNA indicators; isDlnaMode is not changed here.
		if (rendererControler != null) {
			rendererControler.stopDlna();
			rendererControler.onStop();
			dlnaTip.setVisibility(View.GONE);
			dlnaButton.setBackgroundResource(R.drawable.button_disc_render);
		}
	}

	private void saveRendererParameter() {
		StateSave mStateSave = new StateSave();
		// Only playSource 2 saves the full asset details; other sources save only the name, URLs
		// and source.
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

	public void keepOrientation() {
		// For three seconds onConfigurationChanged forces landscape instead of following the new
		// orientation.
		isChnangeProgram=true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isChnangeProgram=false;
			}
		}, 3000);
	}
	
	@Override
	public void changeBitRate(BitRate bitRate){
		// Remembers the bar position and replays at the new bit rate by type. For example,
		// PLAYBACK at 30000 ms moves the shift start by 30 s, and VOD resets the player and
		// replays the current episode from that position.
		keepOrientation();
		btn_bite.setText(bitRate.getBitRateName());
		curBitRate = bitRate.getBitRate();
		fmt=bitRate.getBitRateType();
		isChangeBitrate = true;
		timeCode = progressBar.getProgress();
		mediaControler.pause();
		IDFLog.d("====>changeBitRate:timecode:"+timeCode);
		showWait(true);
		switch (playType) {
		case DELAY:
			playDelay(resourceCode,0,delay,curBitRate);
			break;
		case VOB:
			resetAndPlay(resourceCode,assetName,playType,0,curShilfBigin,curShiftEnd,curBitRate);
			break;
		case PLAYBACK:
			playPlayBack(resourceCode,curProductCode,curSubID,playType,timeCode,curShilfBigin+ timeCode/1000,curShiftEnd,"","",curBitRate);
			break;
		case VOD:
			mediaControler.reset();
			if(!IDFTextUtil.isNull(ecisodeList)){
				playOnlineVideo(ecisodeList.get(currentIndex).getResourceCode(), curProductCode, "", playType, timeCode, "", "", curBitRate);
			}else{
				playOnlineVideo(resourceCode, curProductCode, "", playType, timeCode, "", "", curBitRate);
			}
			break;
		}
	}
	
	/**
	 * 切到Flysee播放
	 */
	@Override
	public void playFlysee() {
		// Needs a login and a current device; without a device it searches for eight seconds.
		// Otherwise it fills a ResourceInfo from the asset or program by play type and starts the
		// control activity with request code 97, whose result onActivityResult handles.
		try {
			if(!Session.getInstance().isLogined()){
				showWait(false);
				MyApplication.getInstance().gotoUserLoginDialog(mContext);
			}else{
				if(Client.getInstance().getCurrentDevice() == null) {
					IDFToast.makeTextShort(mContext,
							getString(R.string.device_start_search));
					Client.getInstance().searchDeviceWithTimeout(8000, true);
				} else {
					ResourceInfo info = new ResourceInfo();
						
					if(!IDFTextUtil.isNull(assetInfo)) {
						info.setType(assetInfo.getType());
						if(assetInfo.getType() == AssetType.PACKAGE.getValue()) {
							info.setPackageResourceCode(assetInfo.getResourceCode());
						}
					}
					info.setPlayType(playType.getValue());
					info.setProductCode(curProductCode);
					info.setResourceName(assetName);
					info.setUserCode(userCode);
					info.setSubID(curSubID);
					if(!IDFTextUtil.isNull(assetListInfo)) {
						info.setAssetID(assetListInfo.getAssetID());
						info.setProviderId(assetListInfo.getProviderID());
					} else if(!IDFTextUtil.isNull(assetInfo)) {
						info.setAssetID(assetInfo.getAssetID());
						info.setProviderId(assetInfo.getProviderID());
					}
					
					switch (playType) {
					case VOB:
						getCurrentProgramfromList();
						info.setResourceCode(resourceCode);
						if(!IDFTextUtil.isNull(curProgramInfo)) {
							info.setAssetID(curProgramInfo.getAssetID());
						}
						info.setDelay(0);
						break;
					case PLAYBACK:
						info.setResourceCode(curProgramInfo.getChannelResourceCode());
						info.setAssetID(curProgramInfo.getAssetID());
						info.setShiftEnd(PlayerUtils.dataToMillis(curProgramInfo.getEndTime()));
						info.setShiftTime(PlayerUtils.dataToMillis(curProgramInfo.getBeginTime()));
						info.setTimeCode(progressBar.getProgress());
						info.setDelay(delay);
						long duration = PlayerUtils.dataToMillis(curProgramInfo.getEndTime())-PlayerUtils.dataToMillis(curProgramInfo.getBeginTime());
						info.setDuration((int)duration);
						break;
					case VOD:
						info.setResourceCode(resourceCode);
						info.setTimeCode(progressBar.getProgress());
						if(mediaControler.getDuration() != -1) {
							info.setDuration(mediaControler.getDuration());
						} else if(this instanceof VodActivity) {
							if(!IDFTextUtil.isNull(assetListInfo)) {
								info.setDuration(assetListInfo.getPlayTime()*1000);
							} else if(!IDFTextUtil.isNull(assetInfo)) {
								info.setDuration(assetInfo.getPlayTime()*1000);
							}
						}
						break;
					}
					IDFLog.e("============",info.coding());
					Intent intent = new Intent();
					intent.putExtra("ResourceInfo", info);
					intent.setAction(mContext
							.getString(R.string.activity_flycontrolplayer));
					intent.putExtra("VolumeValue", 50);
					startActivityForResult(intent,97);
				}
			}
		} catch (Exception e) {
			IDFLog.e(e.getMessage());
		}
	}

	public void initBitRatesView() {
		// The first bit rate in the list becomes the default; an empty list hides the button.
		bitRates = MyApplication.getCurAssetBitState(playType,videoType);
		if(!IDFTextUtil.isNull(bitRates)){
			curBitRate = bitRates.get(0).getBitRate();
			btn_bite.setVisibility(View.VISIBLE);
			btn_bite.setText(bitRates.get(0).getBitRateName());
		}else {
			btn_bite.setVisibility(View.GONE);
		}
	}
	
	// Picks the first program whose begin-to-end range contains the corrected current time,
	// falling back to index 0; expects a non-empty channelPrograms.
	private void getCurrentProgramfromList() {
		int position=0;
		for(ProgramInfo program :channelPrograms){
			long startTime = Utility.dealTimeToSeconds(program.getBeginTime());
			long endTime = Utility.dealTimeToSeconds(program.getEndTime());
			long nowTime =System.currentTimeMillis() / 1000 +MyApplication.deltatime;
			if(startTime<=nowTime&&nowTime<endTime){
				break;
			}
			position++;
		}
		if(position>=channelPrograms.size()){
			position=0;
		}
		curProgramInfo = channelPrograms.get(position);
	}
	
	
	// Code 1005 reloads bit states and 1003 marks the device connected; the other codes cause no
	// action here.
	public void onEvent(Object action) {
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			if (eventAction.getAction() == 1005) {
				resetBitStates();
			}else if(eventAction.getAction() == 1001){
				//搜索设备状态改变时的回调
				IDFLog.e("1111搜索设备状态改变时的回调");
			}else if(eventAction.getAction() == 1002){
			}else if(eventAction.getAction() == 1003){
				changeConectState(true);
			}else if(eventAction.getAction() == 1004){
			}			
		}
	}
	
	public void changeConectState(boolean connectState){
		
	}
	
	
	
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public boolean isHasPlayback() {
		return hasPlayback;
	}
	// Also shows or hides the playback button if it has been bound.
	public void setHasPlayback(boolean hasPlayback) {
		this.hasPlayback = hasPlayback;
		if (btn_EPG != null) {
			if (!hasPlayback) {
				btn_EPG.setVisibility(View.INVISIBLE);	
			}else{
				btn_EPG.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fly-control result returns the resource, name, play type and position, which replay
		// locally with an empty shift window.
		if(97==requestCode) {
			ResourceInfo resourceInfo = (ResourceInfo)data.getExtras().get("ResourceInfo");
			resourceInfo.getTimeCode();
			IDFLog.e(resourceInfo.getResourceCode());
			resourceCode = resourceInfo.getResourceCode();
			assetName = resourceInfo.getResourceName();
			playType = PlayType.getEnum(resourceInfo.getPlayType());
			timeCode = resourceInfo.getTimeCode();
			resetAndPlay(resourceCode, assetName, playType, timeCode, 0, 0, curBitRate);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private ResourceInfo flyseeResoure;

	
	public ResourceInfo getFlyseeResoure() {
		return flyseeResoure;
	}

	public void setFlyseeResoure(ResourceInfo flyseeResoure) {
		this.flyseeResoure = flyseeResoure;
	}
	
	public void setFlyseeBtnStyle(ConnectionStatus status) {
		// Only CONNECTED and DISCONNECTED change the button; other states leave it as it is.
		if(status == ConnectionStatus.CONNECTED) {
			dlnaButton.setBackgroundResource(R.drawable.disc_render_press);
		} else if(status == ConnectionStatus.DISCONNECTED) {
			dlnaButton.setBackgroundResource(R.drawable.disc_render_normal);
		}
	}
	
	protected void registerReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("LOGIN_SUCCESS");//登陆成功的广播
	}
	
}
