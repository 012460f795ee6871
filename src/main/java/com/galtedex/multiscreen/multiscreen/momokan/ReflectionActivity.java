/*
 * Mirrors a remote TV's screen on the phone and turns the phone into that device's input surface.
 * It plays the device's video stream and sends touches, mouse gestures, key presses, motion-sensor
 * readings and soft-keyboard text back to the selected device. The lifecycle drives the session:
 * onResume either starts heartbeat and playback directly or, after a restart, handshakes first and
 * starts them once the handshake reports success, and onPause tears it all down. Heartbeat
 * messages bring the device's state in (foreground package, foreground activity, sensor on/off
 * requests), and any disconnect, timeout or player failure releases the player and opens a dialog
 * activity whose result finishes this screen. Touch and game-key positions are scaled from screen
 * pixels to a 1280x720 space before sending, and game keys can be mapped per device package to
 * saved on-screen positions that are replayed as touches.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.util.NetTransportUtil;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easybus.util.StringUtil;
import com.galtedex.easycontrol.inputcontrol.ImeCommand;
import com.galtedex.easycontrol.setting.SettingCommand;
import com.galtedex.easycontrol.setting.entity.SensorStatusEntity;
import com.galtedex.easycontrol.setting.entity.VideoBitratecapEntity;
import com.galtedex.easycontrol.setting.entity.VideoFrameratecapEntity;
import com.galtedex.easycontrol.setting.entity.VideoResolutionEntity;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.remote.MultiTouchInfo;
import com.galtedex.multiscreen.multiscreen.util.Des3;
import com.galtedex.multiscreen.multiscreen.util.GSensor;
import com.galtedex.multiscreen.multiscreen.util.ImeDataSendAndReceive;
import com.galtedex.multiscreen.multiscreen.util.Mouse;
import com.galtedex.multiscreen.multiscreen.util.PropertyUtil;
import com.galtedex.multiscreen.multiscreen.util.SendUdpSocket;
import com.galtedex.multiscreen.multiscreen.util.TextHelper;
import com.galtedex.multiscreen.multiscreen.widget.VideoView;
import com.galtedex.multiscreen.util.WifiUtil;
import com.galtedex.multiscreen.widget.DynamicMenuBar;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Implements HeartbeatListener and HandshakeListener so the HeartbeatManager and HandshakeManager
 * it attaches can call onHeartBeatListener and onHandshakeStateChanged, and View.OnClickListener
 * for the two game-control buttons.
 */
public class ReflectionActivity extends FragmentActivity implements
		View.OnClickListener, HeartbeatListener, HandshakeListener {

	private static final String TAG = "ReflectionActivity";

	/**
	 * Milliseconds allowed between two back presses when mIsDoubleClickEixt is set; a second press
	 * later than this starts the count over.
	 */
	private static final int BACK_D_CLICK_TIME =              2000;

	private static final int HEADSET_PLUG_IN =                   1;
	private static final int HEADSET_PLUG_OUT =                  0;
	/**
	 * Per-key values stored in mGameKeyPressState, so a held key's repeated onKeyDown calls send
	 * only one touch-down.
	 */
	private static final int GAME_KEY_NOPRESS =                  0;
	private static final int GAME_KEY_PRESSING =                 1;
	/**
	 * Values of mGameKeyState; ON routes mapped keys to on-screen touches, OFF forwards them to
	 * the device as key events.
	 */
	private static final int GAME_KEY_STATE_OFF =                0;
	private static final int GAME_KEY_STATE_ON =                 1;
	/**
	 * Reasons passed to showChangAlertDialog; 0 and 1 also line up with the arg1 of heartbeat
	 * message 1006, which is passed through unchanged.
	 */
	private static final int MMK_DISCONN_HEARTBEAT_TIMEOUT =     0;
	private static final int MMK_DISCONN_INTERRUPTED =           1;
	private static final int MMK_DISCONN_CONN_CHANGED =          2;
	private static final int MMK_DISCONN_PLAYER_EXCEPTION =      3;
	/**
	 * Stream kinds for playVideo, chosen by setPlayByProtocol from the "protocol" intent extra.
	 */
	private static final int STREAM_UDP =                        5;
	private static final int STREAM_TCP =                        6;
	private static final int STREAM_HTTP =                       7;
	/**
	 * What ReceiverThread posts to mHandler for each reply it decodes.
	 */
	private static final int MSG_TV_SETTING_RESULT =            10;
	/**
	 * Values for mVideoPlayerType; the same three-way test in initViews, playVideo and
	 * releasePlayer picks a player from it.
	 */
	private static final int VIDEO_PLAYER_SYSTEM = 0;
	private static final int VIDEO_PLAYER_FFMPEG = 1;
	/**
	 * Values compared with the "encrypt" extra of the IME broadcast; 1 together with a password
	 * input type makes incoming text get decrypted.
	 */
	private static final int IME_INPUT_TYPE_NORMAL = 0;
	private static final int IME_INPUT_TYPE_ENCRYPT = 1;

	/**
	 * Remote coordinate space: touch, mouse and game-key positions are scaled from screen pixels
	 * to 1280x720 before sending.
	 */
	private static final int HEIGHT_720P = 720;
	private static final int WIDTH_720P = 1280;

	/**
	 * Ids handed to DynamicMenuBar.addMenu and switched on in onMenuBarClick.
	 */
	private static final int MENUBAR_TYPE_BACK = 0;
	private static final int MENUBAR_TYPE_MENU = 1;
	private static final int MENUBAR_TYPE_HOME = 2;
	private static final int MENUBAR_TYPE_CHANGE = 3;

	/**
	 * Activity names the device may report in message 1009; while one of them is in front, back on
	 * the phone needs a double press and leaves this screen instead of going to the device.
	 */
	private static final String TV_HOME_ACTIVITY_CIBN = "com.fiship.cibn.MainActivity";
	private static final String TV_HOME_ACTIVITY_MOUI = "com.fiship.cibn.PortalMainActivity";
	private static final String TV_HOME_ACTIVITY_DVB_OTT = "com.longvision.gzportal.MainActivity";
	/**
	 * Package name for which onSensorChanged uses its own accelerometer axis mapping instead of
	 * the usual rotation swap.
	 */
	private static final String SPECIAL_LIST_CAR3D2 = "com.sxiaoao.car3d2";

	public Context mContext = null;
	/**
	 * Set by message 1009; when true the back key exits after two presses within
	 * BACK_D_CLICK_TIME.
	 */
	private boolean mIsDoubleClickEixt;
	/**
	 * Picks handleMouse over handleTouch in onTouchEvent; it starts false.
	 */
	private boolean isMouseMode = false;
	/**
	 * Last pointer position in the 1280x720 space; handleMouse subtracts it to get move deltas.
	 */
	private int lastX = 0;
	private int lastY = 0;
	/**
	 * Time of the last ACTION_DOWN in mouse mode; an ACTION_UP under 500 ms later counts as a
	 * click.
	 */
	private long mouseDownTime = 0;
	/**
	 * Time of the last releaseMediaPlayer; initMediaPlayer sleeps 2 s when a new player is set up
	 * less than 3 s after it.
	 */
	private long releasePlayerTime = 0;
	private RelativeLayout mReflectionRootView;
	private DynamicMenuBar mDynamicMenuBar;

	private PowerManager.WakeLock mWakeLock;

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private VideoView mVideoView;

	private MdnsDevice mCurrentDevice = null;
	/**
	 * EasybusUdp channel to the device's port 12170 for resolution, frame-rate and bitrate
	 * settings; SendControlThread and ReceiverThread share it and create it lazily, and onPause
	 * disconnects and clears it.
	 */
	private EasybusUdp udp = null;

	/**
	 * Built again in each onResume with mHandler; stopMomokanPlayer takes it over to send the stop
	 * message, so it may already be null when onPause reaches its release.
	 */
	private SendUdpSocket mUdpSocket;
	private String mProtocol;

	private HeartbeatManager mHeartbeatManager;

	private Button mCleanControlBtn;
	private Button mGameControlBtn;

	/**
	 * Display size in pixels read in initViews; it is the divisor of every scale to 1280x720, so
	 * it must be set before any touch or key is handled.
	 */
	private int mScreenWidth, mScreenHeight;

	/**
	 * Reused for every touch packet; getMultiTouchEntity overwrites the slots and handleTouch sets
	 * the finger count.
	 */
	private MultiTouchInfo mMultiTouchInfo = new MultiTouchInfo();
	private Mouse mMouse = new Mouse();

	private GSensor mSensor = new GSensor();
	/**
	 * Static, so every instance shares these and initSensor replaces them each time it runs.
	 */
	private static Sensor mOrnSensor = null;
	private static Sensor mLinearAcceleration = null;
	private static Sensor mRotationVector = null;
	private SensorEventListener mSensorEventListener;
	private Sensor mAccSensor = null;
	private Sensor mGravitySensor = null;
	private Sensor mGyroscopeSensor = null;
	private SensorManager mSensorMgr = null;
	/**
	 * Sensor switch state. openSensor does nothing while it is 1 or 3 and closeSensor does nothing
	 * while it is 2 or 4; the device's requests open with 3 and close with 4, and onPause closes
	 * with 0. Example: 0, on request gives 3, a second on is ignored, off gives 4, a second off is
	 * ignored.
	 */
	private int mIsSensorOn = 0;

	/**
	 * Stream address built by playVideo and read by whichever player starts.
	 */
	private String mCWStreamUrl;
	private MediaPlayer mMediaPlayer;
	/**
	 * Time of the last setDataSource; releaseMediaPlayer sleeps 1 s when the player is released
	 * less than 3 s after it.
	 */
	private long setupMediaPlayerTimeMillis = 0;

	private Thread mImeOpenThread;

	private RelativeLayout game_control_setting;
	private GameKeyView iv_game_directControl;
	private GameKeyView iv_game_circle;
	private GameKeyView iv_game_rec;
	private GameKeyView iv_game_triangle;
	private GameKeyView iv_game_X;
	/**
	 * Separate touch packet for game keys, so mapped key presses do not overwrite the finger slots
	 * of mMultiTouchInfo.
	 */
	private MultiTouchInfo mMultiGameKeyInfo = new MultiTouchInfo();
	/**
	 * Game keys currently held, in press order; each entry's position becomes one finger in
	 * mMultiGameKeyInfo.
	 */
	private ArrayList<GameKeyEvent> mGameKeyEventList = new ArrayList<GameKeyEvent>();
	AlertDialog dialog = null;
	/**
	 * Centre and radius of each game-key view in window pixels, loaded by getGameKeySetting or
	 * saveMatchData; 0 means not set.
	 */
	private int directionXSave;
	private int directionYSave;
	private int directionRSave;

	private int triangleXSave;
	private int triangleYSave;
	private int triangleRSave;

	private int circleXSave;
	private int circleYSave;
	private int circleRSave;

	private int recXSave;
	private int recYSave;
	private int recRSave;

	private int XXSave;
	private int XYSave;
	private int XRSave;

	/**
	 * One slot per mapped key: 0 to 3 are up, left, down and right on the direction pad, 4 is
	 * triangle (BUTTON_Y), 5 circle (BUTTON_X), 6 rec (BUTTON_B) and 7 the X view (DPAD_CENTER).
	 */
	private int[] mGameKeyPressState = { 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Refreshed by checkGameKeySetting on each pad key when the "mkq" property exists; without
	 * that property it stays OFF.
	 */
	private int mGameKeyState = GAME_KEY_STATE_OFF;

	/**
	 * Package the device reports as in front, from message 1008; it keys the saved game-key layout
	 * and the special sensor mapping, and is empty until the first report.
	 */
	private String mTVCurrentPackageName = "";
	/**
	 * True while the game-key layout panel is shown for editing; the game-control button toggles
	 * it.
	 */
	private boolean mIsConfigKey = false;

	/**
	 * Set by onRestart so the next onResume handshakes again before restarting heartbeat and
	 * playback.
	 */
	private boolean mRestartToShakehand;

	private int mVideoPlayerType = VIDEO_PLAYER_FFMPEG;

	/**
	 * Together with the "http" property, decides whether the system MediaPlayer path is used; true
	 * keeps the ffmpeg view.
	 */
	private boolean mIsFLyPhoneFFmpeg = true;

	private SendControlThread mSendControlThread;
	private ReceiverThread mReceiverThread;
	/**
	 * Loop flag for ReceiverThread; mHandler clears it on the first decoded reply.
	 */
	private boolean mReceiveTVSetting = true;

	/**
	 * Time of the first back press in a double-press exit; reset to 0 when the screen exits.
	 */
	private long mFirstClickTime = 0;
	private EditText headcontentInput;
	private ImeDataSendAndReceive mImeUdpSocket;

	private ImeBroadReciever imeReceiver;

	private HandshakeManager mHandshakeManager;
	/**
	 * Wi-Fi BSSID seen at the last onResume; a different one after a restart means the phone
	 * changed network.
	 */
	private String currentBSSID;

	/**
	 * Last "command" extra of the IME broadcast. It is set before the broadcast text is put into
	 * headcontentInput, so afterTextChanged can skip echoing an "oninputstart" fill back to the
	 * device, and afterTextChanged resets it to "" after each change.
	 */
	private String imeCommand = "";

	/**
	 * Set per IME broadcast; when true, text sent from headcontentInput goes through encodeString.
	 */
	private boolean mIsPasswordEncode = false;

	/**
	 * Built with no looper argument while the activity is constructed, so it runs on the main
	 * thread and may touch views and the sensor manager.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_TV_SETTING_RESULT:
				// ReceiverThread posts here after each reply, so the first reply ends the
				// exchange: clearing mReceiveTVSetting ends its loop, and mSendControlThread holds
				// only the last of the three send threads from setTvSettingPara, so that one is
				// interrupted.
				mReceiveTVSetting = false;
				if (mSendControlThread != null) {
					mSendControlThread.interrupt();
					mSendControlThread = null;
				}

				if (mReceiverThread != null) {
					mReceiverThread.interrupt();
					mReceiverThread = null;
				}
				IDFLog.d(TAG, "Tv setting threads release!");
				break;
			case 1007:
				SettingCommand settingCommand = (SettingCommand) msg.obj;
				// Forwarded from onHeartBeatListener; sensortype is a comma list of sensor type
				// codes handed to openSensor or closeSensor, and states other than "on" and "off"
				// are ignored.
				SensorStatusEntity sensorStatusEntity = settingCommand
						.getSensorStatusEntity();
				if (sensorStatusEntity != null) {
					String sensorType = sensorStatusEntity.getSensortype();
					if ("on".equals(sensorStatusEntity.getState())) {
						openSensor(3, sensorType);
					} else if ("off".equals(sensorStatusEntity.getState())) {
						closeSensor(4, sensorType);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	private android.media.MediaPlayer.OnPreparedListener mediaPlayerPreparedListener = new android.media.MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			IDFLog.d(TAG, "onPrepared called");
			mMediaPlayer.start();
			try {
				Thread.sleep(800);
			} catch (Exception e) {
				IDFLog.e(TAG, "Media prepared exception...");
			}
			IDFLog.d(TAG, "onPrepared called end");
		}
	};

	private android.media.MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new android.media.MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			IDFLog.e(TAG, "onVideoSizeChanged");
			// A zero dimension is only logged; the surface is attached once the player reports a
			// real size.
			if (width == 0 || height == 0) {
				IDFLog.e(TAG, "invalid video width(" + width + ") or height("
						+ height + ")");
			} else {
				IDFLog.i(TAG, "video width(" + width + ") and height(" + height
						+ ")");
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
		}
	};

	private android.media.MediaPlayer.OnErrorListener mediaPlayerErrorListener = new android.media.MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
			IDFLog.e(TAG, "onError type: " + what);
			// Only MEDIA_ERROR_SERVER_DIED ends the session through the disconnect dialog; other
			// errors are only logged, and the method returns false in every case.
			if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == what) {
				IDFLog.e(TAG, "MEDIA_ERROR_SERVER_DIED ---> error 200 ...");
				showChangAlertDialog(MMK_DISCONN_PLAYER_EXCEPTION);
			}
			return false;
		}
	};

	/**
	 * Registered only by initSurfaceView, for the system-player path; each create or change hands
	 * the new holder to the player if one exists.
	 */
	private final SurfaceHolder.Callback mMediaPlayerCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceholder) {
			IDFLog.d(TAG, "surfaceDestroyed called");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			IDFLog.d(TAG, "surfaceCreated called");
			// Remembered so initMediaPlayer can attach the surface when the player is built after
			// the surface.
			mSurfaceHolder = holder;
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			IDFLog.d(TAG, "surfaceChanged called");
			mSurfaceHolder = holder;
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(holder);
			}
			IDFLog.d(TAG, "[surfaceChanged] w :" + width + ", h :" + height);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IDFLog.d(TAG, "onCreate -> begin");
		setContentView(R.layout.activity_reflection);

		mContext = this;
		mIsDoubleClickEixt = false;
		mRestartToShakehand = false;
		// The target device comes from DeviceManager; without one the activity finishes and skips
		// all view and sensor setup.
		mCurrentDevice = DeviceManager.newInstance().getMdnsDevice();
		if (mCurrentDevice == null) {
			IDFLog.e(TAG, "onCreate ---> device is null...");
			this.finish();
		} else {
			initViews();
			initSensor();
			IDFLog.d(TAG, "onCreate -> end");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		IDFLog.d(TAG, "onRestart");
		// Read by onResume: a return from the background goes through a new handshake instead of
		// straight to playback.
		mRestartToShakehand = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		IDFLog.d(TAG, "onResume");
		// onPause unregisters it, so it is registered again at each resume.
		if (imeReceiver == null) {
			IntentFilter filter = new IntentFilter("com.galtedex.easycontrol.ime");
			imeReceiver = new ImeBroadReciever();
			registerReceiver(imeReceiver, filter);
		}
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A new wake lock each resume, released and cleared in onPause, keeps the screen bright
		// and on while the mirror is shown.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "ReflectionActivity");
		mWakeLock.acquire();

		mUdpSocket = SendUdpSocket.CreatUdpSocket(mHandler);

		WifiUtil wifiUtil = new WifiUtil(this);
		// After a restart the session is resumed only on the same access point: a changed BSSID
		// shows the connection-changed dialog, whose result finishes the activity, while the same
		// one starts a handshake whose success callback restarts heartbeat, playback and IME.
		if (mRestartToShakehand) {
			IDFLog.d(TAG, "onResume getBSSID= " + wifiUtil.getBSSID());
			IDFLog.d(TAG, "onResume currentBSSID= " + currentBSSID);
			if (!"".equals(currentBSSID)
					&& !currentBSSID.equals(wifiUtil.getBSSID())) {
				showChangAlertDialog(MMK_DISCONN_CONN_CHANGED);
				currentBSSID = "";
			} else {
				mHandshakeManager = new HandshakeManager();
				mHandshakeManager.attach(this);
				mHandshakeManager.connectRemoteDevice(mCurrentDevice);
			}

		} else {
			// First resume after onCreate: heartbeat, playback and IME start right away, the same
			// steps onHandshakeStateChanged takes on success.
			mHeartbeatManager = new HeartbeatManager(mCurrentDevice);
			mHeartbeatManager.attach(this);
			mProtocol = getIntent().getStringExtra("protocol");
			setPlayByProtocol(mProtocol);
			initIme();
		}
		// Stored after the comparison so the next restart compares against this network.
		currentBSSID = wifiUtil.getBSSID();
	}

	@Override
	protected void onPause() {
		super.onPause();
		IDFLog.d(TAG, "onPause -> begin");
		// Sensors opened by the device (state 1 or 3) are all unregistered with type -1 and the
		// state returns to 0.
		if (1 == mIsSensorOn || 3 == mIsSensorOn) {
			if (null != mSensorMgr) {
				closeSensor(0, "-1");
			}
		}

		if (mHandshakeManager != null) {
			mHandshakeManager.detach(this);
			mHandshakeManager = null;
		}

		if (mHeartbeatManager != null) {
			mHeartbeatManager.release();
			mHeartbeatManager.detach(this);
			mHeartbeatManager = null;
		}

		if (null != udp) {
			try {
				udp.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			udp = null;
		}

		// Runs before mUdpSocket is released below, because it hands that socket to its own thread
		// for the stop message.
		stopMomokanPlayer();

		if (null != mWakeLock) {
			mWakeLock.release();
			mWakeLock = null;
		}

		if (imeReceiver != null) {
			unregisterReceiver(imeReceiver);
			imeReceiver = null;
		}

		if (null != mUdpSocket) {
			mUdpSocket.release();
			mUdpSocket = null;
		}

		if (null != mImeUdpSocket) {
			mImeUdpSocket.release();
			mImeUdpSocket = null;
		}

		if (mImeOpenThread != null) {
			mImeOpenThread.interrupt();
			mImeOpenThread = null;
		}
		IDFLog.d(TAG, "onPause -> end");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IDFLog.d(TAG, "onDestroy");
		// The menu bar is built in onCreate, so it is torn down here rather than in onPause.
		if (null != mDynamicMenuBar) {
			mDynamicMenuBar.removeAllViews();
			mDynamicMenuBar.release();
			mDynamicMenuBar = null;
		}
	}

	private void initViews() {

		// The screen pixels stored here are the divisors for every coordinate scale and are read
		// only in this method.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		initGuide();

		// The game-control buttons are set up only when the "mkq" property is present; otherwise
		// mGameControlBtn, mCleanControlBtn and the key views stay null.
		if (PropertyUtil.isExistProp("mkq")) {
			IDFLog.d(TAG, "[initViews] initGameControl...");

			initGameControl();

		}

		// Same test as in playVideo and releasePlayer, which must agree with it because each
		// branch prepares only its own view. With the fields as initialised, mVideoPlayerType is
		// ffmpeg and mIsFLyPhoneFFmpeg is true, so the ffmpeg branch is taken.
		if ((VIDEO_PLAYER_SYSTEM == mVideoPlayerType)
				|| (PropertyUtil.isExistProp("http") && !mIsFLyPhoneFFmpeg)) {
			IDFLog.d(TAG, "Video player type ---> System");
			initSurfaceView();
		} else if (VIDEO_PLAYER_FFMPEG == mVideoPlayerType) {
			IDFLog.d(TAG, "Video player type ---> ffmpeg");
			initFfmpegVideoView();
		} else {
			IDFLog.e(TAG, "Video player type ---> unknow");
		}
		initDynamicMenuBar();
		initInput();
	}

	/**
	 * Shows the first-run guide until the user taps it or its button; either tap hides it and
	 * stores isShowMomokanGuide as false so it does not show again.
	 */
	private void initGuide() {
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (true == sharedPreferences.getBoolean("isShowMomokanGuide", true)) {
			final RelativeLayout guide_content = (RelativeLayout) findViewById(R.id.mmk_guide_content);
			guide_content.setVisibility(View.VISIBLE);
			guide_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guide_content.setVisibility(View.GONE);
					SharedPreferences.Editor sharedata = sharedPreferences
							.edit();
					sharedata.putBoolean("isShowMomokanGuide", false);
					sharedata.commit();
				}
			});
			Button guide_know = (Button) findViewById(R.id.guide_momokan_two);
			guide_know.setVisibility(View.VISIBLE);
			guide_know.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guide_content.setVisibility(View.GONE);
					SharedPreferences.Editor sharedata = sharedPreferences
							.edit();
					sharedata.putBoolean("isShowMomokanGuide", false);
					sharedata.commit();
				}
			});
		}
	}

	/**
	 * Wires both game-control buttons to onClick and gives each key view the screen size.
	 */
	private void initGameControl() {
		mGameControlBtn = (Button) findViewById(R.id.gameControlBtn);
		mGameControlBtn.setOnClickListener(this);

		mCleanControlBtn = (Button) findViewById(R.id.cleanControlBtn);
		mCleanControlBtn.setOnClickListener(this);

		game_control_setting = (RelativeLayout) findViewById(R.id.game_control_setting);
		iv_game_directControl = (GameKeyView) findViewById(R.id.iv_game_directControl);
		iv_game_directControl.setScreenWidthAndHeight(mScreenWidth,
				mScreenHeight);
		iv_game_circle = (GameKeyView) findViewById(R.id.iv_game_circle);
		iv_game_circle.setScreenWidthAndHeight(mScreenWidth, mScreenHeight);
		iv_game_rec = (GameKeyView) findViewById(R.id.iv_game_rec);
		iv_game_rec.setScreenWidthAndHeight(mScreenWidth, mScreenHeight);
		iv_game_triangle = (GameKeyView) findViewById(R.id.iv_game_triangle);
		iv_game_triangle.setScreenWidthAndHeight(mScreenWidth, mScreenHeight);
		iv_game_X = (GameKeyView) findViewById(R.id.iv_game_x);
		iv_game_X.setScreenWidthAndHeight(mScreenWidth, mScreenHeight);

		if (PropertyUtil.isExistProp("mkq")) {
			IDFLog.d(TAG, "[initViews] pa20 or M2...");
			mGameControlBtn.setVisibility(View.VISIBLE);
			mCleanControlBtn.setVisibility(View.VISIBLE);
		} else {
			IDFLog.e(TAG, "[initViews] no Galtedex PA20 & M2...");
			mGameControlBtn.setVisibility(View.GONE);
			mCleanControlBtn.setVisibility(View.GONE);
		}
	}

	private void initFfmpegVideoView() {
		IDFLog.d(TAG, "initFfmpegVideoView");
		// Sends the stream settings to the device first; setTvSettingPara also picks the
		// resolution from the CPU core count.
		setTvSettingPara();
		mVideoView = (VideoView) findViewById(R.id.video_view);

		mVideoView.setMediaController(null);
		mVideoView.setMediaBufferingIndicator(null);
		mVideoView.setVisibility(View.VISIBLE);

		mSurfaceView = (SurfaceView) findViewById(R.id.playerView);
		// Only one player view is visible: the ffmpeg view is shown and the SurfaceView used by
		// MediaPlayer is hidden.
		mSurfaceView.setVisibility(View.GONE);
	}

	private void initSurfaceView() {
		IDFLog.d(TAG, "initSurfaceView galtedex devices");
		mSurfaceView = (SurfaceView) findViewById(R.id.playerView);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(mMediaPlayerCallback);
	}

	/**
	 * Builds the floating menu bar in code and adds it to the root layout at the left edge.
	 */
	private void initDynamicMenuBar() {

		mReflectionRootView = (RelativeLayout) findViewById(R.id.reflection_root_view);

		mDynamicMenuBar = new DynamicMenuBar(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDynamicMenuBar.setScreenSize(dm.widthPixels, dm.heightPixels);
		float density = dm.density;
		// Cells are 60x40 dp converted to pixels with rounding; for density 1.5 that is (int)90.5
		// = 90 by (int)60.5 = 60, and for density 3 it is 180 by 120.
		int cellWidth = (int) (60.0f * density + 0.5f);
		int cellHeight = (int) (40.0f * density + 0.5f);
		if ((cellWidth * cellHeight) == 0) {
			cellWidth = (int) (60.0f * density + 0.5f);
			cellHeight = (int) (40.0f * density + 0.5f);
		}
		mDynamicMenuBar.setCellSize(cellWidth, cellHeight);
		mDynamicMenuBar.setDivider(getResources().getDrawable(
				R.drawable.momokan_line));
		mDynamicMenuBar.setDividerWidth(2);
		mDynamicMenuBar.setRightArrowImageResource(
				R.drawable.momokan_shrink_left, false);
		mDynamicMenuBar.setRightArrowImageResource(
				R.drawable.momokan_strech_left, true);
		mDynamicMenuBar.setLeftArrowImageResource(
				R.drawable.momokan_shrink_right, false);
		mDynamicMenuBar.setLeftArrowImageResource(
				R.drawable.momokan_strech_right, true);
		mDynamicMenuBar.setMenuBackgroundResource(R.drawable.momokan_menu_bg1);
		mDynamicMenuBar.addMenu(MENUBAR_TYPE_BACK,
				R.drawable.btn_momokan_back_sel, true);
		mDynamicMenuBar.addMenu(MENUBAR_TYPE_MENU,
				R.drawable.btn_menu_selector);
		mDynamicMenuBar.addMenu(MENUBAR_TYPE_HOME,
				R.drawable.btn_home_selector);
		mDynamicMenuBar.addMenu(MENUBAR_TYPE_CHANGE,
				R.drawable.btn_momokan_change_selector);

		mDynamicMenuBar
				.setOnMenuBarClickListener(new DynamicMenuBar.OnMenuBarClickListener() {
					@Override
					public void onMenuBarClick(int viewId) {

						// Back, menu and home are sent to the device only when it and its adapter
						// exist; change stops playback and closes the screen.
						switch (viewId) {
						case MENUBAR_TYPE_BACK:
							IDFLog.d("jdoe",
									"onMenuBarClick ---> MENUBAR_TYPE_BACK");
							if (null == mCurrentDevice) {
								IDFLog.e(TAG,
										"initDynamicMenuBar ---> mCurrentDevice is null");
							}
							if ((null != mCurrentDevice)
									&& (mCurrentDevice.adapter() != null)) {
								mCurrentDevice
										.adapter()
										.key(mCurrentDevice,
												KeyEvent.KEYCODE_BACK);
							}
							break;
						case MENUBAR_TYPE_MENU:
							IDFLog.d("jdoe",
									"onMenuBarClick ---> MENUBAR_TYPE_MENU");
							if (null == mCurrentDevice) {
								IDFLog.e(TAG,
										"initDynamicMenuBar ---> mCurrentDevice is null");
							}
							if ((null != mCurrentDevice)
									&& (mCurrentDevice.adapter() != null)) {
								mCurrentDevice
										.adapter()
										.key(mCurrentDevice,
												KeyEvent.KEYCODE_MENU);
							}
							break;
						case MENUBAR_TYPE_HOME:
							IDFLog.d("jdoe",
									"onMenuBarClick ---> MENUBAR_TYPE_HOME");
							if (null == mCurrentDevice) {
								IDFLog.e(TAG,
										"initDynamicMenuBar ---> mCurrentDevice is null");
							}
							if ((null != mCurrentDevice)
									&& (mCurrentDevice.adapter() != null)) {
								mCurrentDevice
										.adapter()
										.key(mCurrentDevice,
												KeyEvent.KEYCODE_HOME);
							}
							break;
						case MENUBAR_TYPE_CHANGE:
							IDFLog.d("jdoe",
									"onMenuBarClick ---> MENUBAR_TYPE_CHANGE");
							// Stops before finishing; when onPause later calls stopMomokanPlayer
							// again, mUdpSocket is already null and no second stop is sent.
							stopMomokanPlayer();
							finish();
							break;

						}
					}
				});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mReflectionRootView.addView(mDynamicMenuBar, lp);

	}

	private void initInput() {
		headcontentInput = (EditText) findViewById(R.id.headcontentInput);
		headcontentInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Done or Enter only hides the keyboard and consumes the action. Any other
						// editor action sends the current text with "oninputfinish", encrypted if
						// the last broadcast asked for it, and returns false.
						if ((actionId == EditorInfo.IME_ACTION_DONE)
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

							InputMethodManager imm = (InputMethodManager) getApplicationContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
							return true;
						} else {
							if (isPasswordEncode()) {
								sendDatatoRemoteDevcie(
										encodeString(headcontentInput.getText()
												.toString()),
										"ime2client", "oninputfinish");
							} else {
								sendDatatoRemoteDevcie(headcontentInput
										.getText().toString(), "ime2client",
										"oninputfinish");
							}
						}
						return false;
					}
				});

		headcontentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit is sent live without a finish command, except the one caused by the
				// IME broadcast filling the field with an "oninputstart" command, so the device's
				// own text is not echoed back.
				if (!imeCommand.equals("oninputstart")) {
					if (isPasswordEncode()) {
						sendDatatoRemoteDevcie(encodeString(s.toString()),
								"ime2client", null);
					} else {
						sendDatatoRemoteDevcie(s.toString(), "ime2client",
								null);
					}
				}
				imeCommand = "";
			}
		});
	}

	/**
	 * Looks up the sensors and builds one listener for all of them; nothing is registered here,
	 * openSensor does that when the device asks.
	 */
	private void initSensor() {
		mSensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mGravitySensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_GRAVITY);
		mGyroscopeSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		mOrnSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		mLinearAcceleration = mSensorMgr
				.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
		mRotationVector = mSensorMgr.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

		mSensorEventListener = new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(SensorEvent e) {
				int sensorType = e.sensor.getType();
				float x = e.values[0];
				float y = e.values[1];
				float z = e.values[2];
				int rotation = getWindowManager().getDefaultDisplay()
						.getRotation();
				// Values are remapped by display rotation; ROTATION_0 and ROTATION_180 fall to
				// default and are sent unchanged.
				switch (rotation) {
				// At ROTATION_90 most sensors send (-v1, v0, v2), so an accelerometer reading
				// (0.5, 9.8, 0) goes out as (-9.8, 0.5, 0). Orientation sends (v0, -v2, -v1), and
				// with the SPECIAL_LIST_CAR3D2 package the accelerometer is sent raw.
				case Surface.ROTATION_90:
					if (sensorType == Sensor.TYPE_ORIENTATION) {
						x = e.values[0];
						y = -e.values[2];
						z = -e.values[1];
					} else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
						if (SPECIAL_LIST_CAR3D2.equals(mTVCurrentPackageName)) {
							x = e.values[0];
							y = e.values[1];
							z = e.values[2];
						} else {
							x = -e.values[1];
							y = e.values[0];
							z = e.values[2];
						}
					} else {
						x = -e.values[1];
						y = e.values[0];
						z = e.values[2];
					}
					break;

				// ROTATION_270 uses (v1, -v0, v2) for most sensors, (v0, v2, v1) for orientation,
				// and (-v0, -v1, v2) for the accelerometer with the SPECIAL_LIST_CAR3D2 package.
				case Surface.ROTATION_270:
					if (sensorType == Sensor.TYPE_ORIENTATION) {
						x = e.values[0];
						y = e.values[2];
						z = e.values[1];

					} else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
						if (SPECIAL_LIST_CAR3D2.equals(mTVCurrentPackageName)) {
							x = -e.values[0];
							y = -e.values[1];
							z = e.values[2];
						} else {
							x = e.values[1];
							y = -e.values[0];
							z = e.values[2];
						}
					} else {
						x = e.values[1];
						y = -e.values[0];
						z = e.values[2];
					}
					break;

				default:
					break;
				}

				mSensor.setX(x);
				mSensor.setY(y);
				mSensor.setZ(z);
				mSensor.setType(sensorType);
				// Each reading is sent as soon as it arrives, reusing the one mSensor object for
				// every event.
				if (null != mCurrentDevice) {
					mCurrentDevice.adapter().sensor(mCurrentDevice, mSensor);
				} else {
					IDFLog.e(TAG, "initSensor ---> mCurrentDevice is null");
				}
			}
		};

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cleanControlBtn) {

			IDFLog.d(TAG, "[onClick] cleanControlBtn");
			cleanMatchData(mTVCurrentPackageName);

		} else if (id == R.id.gameControlBtn) {
			IDFLog.d(TAG, "[onClick] gameControlBtn mIsConfigKey : "
					+ mIsConfigKey);
			// The second tap ends editing: it hides the panel, stores the views' current positions
			// for the device's package and loads them back into the Save fields. The first tap
			// shows the panel with the views placed at their saved positions.
			if (mIsConfigKey) {
				mIsConfigKey = false;
				IDFToast.makeTextShort(this, "配置已保存！");
				game_control_setting.setVisibility(View.GONE);
				mGameControlBtn.setText("手柄修改");
				saveMatchData(mTVCurrentPackageName);
			} else {
				mIsConfigKey = true;
				game_control_setting.setVisibility(View.VISIBLE);
				mGameControlBtn.setText("完成");
				startGameSetting();
			}
		}

	}

	/**
	 * Synchronized, so concurrent calls build mCWStreamUrl and start players one at a time; any
	 * exception is logged and playback simply does not start.
	 */
	private synchronized void playVideo(final Integer mediaType) {
		try {
			switch (mediaType.intValue()) {
			// UDP streams are addressed to NetTransportUtil.getIpAdress() rather than the device,
			// on port 1234.
			case STREAM_UDP:
				mCWStreamUrl = "udp://"
						+ NetTransportUtil.getIpAdress() + ":1234";
				break;

			case STREAM_HTTP:
				if (null != mCurrentDevice) {
					// HTTP pulls from the device's IP on port 1234; the mmkhttp scheme is used
					// only when the system player is chosen through the "http" property.
					if (PropertyUtil.isExistProp("http")
							&& !mIsFLyPhoneFFmpeg) {
						mCWStreamUrl = "mmkhttp://"
								+ mCurrentDevice.getIp() + ":1234";
					} else {
						mCWStreamUrl = "http://"
								+ mCurrentDevice.getIp() + ":1234";
					}

				} else {
					IDFLog.e(TAG, "playView error...");
					return;
				}
				break;

			// Other values keep the previous mCWStreamUrl.
			default:
				break;
			}
			// The system path releases any previous MediaPlayer before building a new one; the
			// ffmpeg path reuses mVideoView found in initFfmpegVideoView.
			if ((VIDEO_PLAYER_SYSTEM == mVideoPlayerType)
					|| (PropertyUtil.isExistProp("http") && !mIsFLyPhoneFFmpeg)) {
				IDFLog.d(TAG, "playVideo type ---> System");
				releaseMediaPlayer();
				initMediaPlayer();
			} else if (VIDEO_PLAYER_FFMPEG == mVideoPlayerType) {
				IDFLog.d(TAG, "playVideo type ---> ffmpeg");
				initFfmpegPlayer();
			} else {
				IDFLog.e(TAG, "playVideo type ---> unknow");
			}

		} catch (Exception e) {
			IDFLog.e(e.getMessage(), e);
			e.printStackTrace();
		}
	}

	private void initFfmpegPlayer() {
		IDFLog.d(TAG, "[initFfmpegPlayer] " + mCWStreamUrl);
		mVideoView.setVideoPath(mCWStreamUrl);
		mVideoView.requestFocus();
		mVideoView.start();
	}

	private void initMediaPlayer() {

		IDFLog.d(TAG, "initMediaPlayer() -> begin. ");

		// Blocks the calling thread: a release at 10000 ms and a new setup at 11000 ms gives 1000
		// < 3000, so it sleeps 2000 ms first.
		if ((System.currentTimeMillis() - releasePlayerTime) < 3000) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}

		// releaseMediaPlayer always clears the field, so on the playVideo path a new player is
		// built here.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			IDFLog.d(TAG, "initMediaPlayer() -> new MediaPlayer().");
		}

		try {

			IDFLog.d(TAG, " setDataSource=" + mCWStreamUrl);
			mMediaPlayer.setDataSource(mCWStreamUrl);
			setupMediaPlayerTimeMillis = System.currentTimeMillis();
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Preparation is asynchronous; mediaPlayerPreparedListener starts playback when it
			// completes.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(mediaPlayerPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
			mMediaPlayer.setOnErrorListener(mediaPlayerErrorListener);

			// If the surface is not ready yet, surfaceCreated attaches it later.
			if (mSurfaceHolder != null && mSurfaceHolder.getSurface().isValid()) {

				mMediaPlayer.setDisplay(mSurfaceHolder);
			}

			IDFLog.d(TAG, "initMediaPlayer() -> end. ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseFfmpegPlayer() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}

	private void releaseMediaPlayer() {

		if (mMediaPlayer != null) {
			IDFLog.d(TAG, "releaseMediaPlayer() -> begin. ");

			// A release 2 s after setDataSource sleeps 1000 ms first; a release 4 s after does not
			// wait.
			if ((System.currentTimeMillis() - setupMediaPlayerTimeMillis) < 3000) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}

			mMediaPlayer.release();
			mMediaPlayer = null;
			// Recorded so initMediaPlayer can space out the next setup.
			releasePlayerTime = System.currentTimeMillis();
			IDFLog.d(TAG, "releaseMediaPlayer() -> end. ");
		}
	}

	/**
	 * Uses the same player test as initViews and playVideo so the player that was started is the
	 * one released.
	 */
	private void releasePlayer() {
		if ((VIDEO_PLAYER_SYSTEM == mVideoPlayerType)
				|| (PropertyUtil.isExistProp("http") && !mIsFLyPhoneFFmpeg)) {
			IDFLog.d(TAG, "Stop playVideo type ---> System");
			releaseMediaPlayer();
		} else if (VIDEO_PLAYER_FFMPEG == mVideoPlayerType) {
			IDFLog.d(TAG, "Stop playVideo type ---> ffmpeg");
			releaseFfmpegPlayer();
		} else {
			IDFLog.e(TAG, "Stop playVideo type ---> unknow");
		}
	}

	/**
	 * Every reason first releases the player; a type with no branch here releases it without
	 * opening a dialog.
	 */
	private void showChangAlertDialog(int type) {
		releasePlayer();
		if (MMK_DISCONN_INTERRUPTED == type) {
			showCustomDialog(getString(R.string.mmk_interrupted_tips));
		} else if (type == MMK_DISCONN_HEARTBEAT_TIMEOUT) {
			showCustomDialog(getString(R.string.mmk_noreponse_tips));
		} else if (MMK_DISCONN_CONN_CHANGED == type) {
			showCustomDialog(getString(R.string.mmk_conn_changed_tips));
		} else if (MMK_DISCONN_PLAYER_EXCEPTION == type) {
			showCustomDialog(getString(R.string.mmk_player_exception));
		}
	}

	/**
	 * Every touch first calls clickArrowBtn on the menu bar, then goes to handleMouse or
	 * handleTouch; only the mouse path lets the default activity handling decide the return value.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDynamicMenuBar.clickArrowBtn();
		if (isMouseMode) {
			handleMouse(event);
			return super.onTouchEvent(event);
		} else {
			return handleTouch(event);
		}
	}

	private void handleMouse(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Integer scaling to 1280x720: on a 1920x1080 screen the point (960, 540) becomes (640,
		// 360).
		x = x * WIDTH_720P / mScreenWidth;
		y = y * HEIGHT_720P / mScreenHeight;

		int deltaX = 0;
		int deltaY = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Down and up within 500 ms send one mouse event with action 2 and type 1; a longer
			// press sends nothing on release.
			if (System.currentTimeMillis() - mouseDownTime < 500) {
				mMouse.setAction(2);
				mMouse.setType(1);
				if (null != mCurrentDevice) {
					mCurrentDevice.adapter().mouse(mCurrentDevice, mMouse);
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mouseDownTime = System.currentTimeMillis();
			break;

		case MotionEvent.ACTION_MOVE:
			// Deltas are taken in the scaled space against the last event; a move with no change
			// returns before lastX and lastY are updated.
			deltaX = x - lastX;
			deltaY = y - lastY;
			if ((deltaX == 0) && (deltaY == 0)) {
				return;
			}
			if (event.getPointerCount() == 2) {
				// 双指滑动作为滚轮
				mMouse.setAction(5);
				// The type depends only on the sign of deltaY: a downward move gives 16, an upward
				// one gives 8.
				if (deltaY > 0) {
					mMouse.setType(16);
				} else {
					mMouse.setType(8);
				}
				if (null != mCurrentDevice) {
					mCurrentDevice.adapter().mouse(mCurrentDevice, mMouse);
				}
			} else if (event.getPointerCount() == 1) {
				// One finger sends a relative move of the scaled deltas with action 4 and type 1;
				// three or more fingers send nothing.
				mMouse.setAction(4);
				mMouse.setType(1);
				mMouse.move(deltaX, deltaY);
				if (null != mCurrentDevice) {
					mCurrentDevice.adapter().mouse(mCurrentDevice, mMouse);
				}
			}
			break;
		}
		// Updated after down, up and non-zero moves so the next move measures from here.
		lastX = x;
		lastY = y;
	}

	/**
	 * Returns true for every event so the whole gesture keeps arriving here, and sends the full
	 * state of up to five fingers on each event.
	 */
	public boolean handleTouch(MotionEvent event) {

		int pointerCount = event.getPointerCount();

		// Only the first five pointers are sent; any beyond them are left out of this event.
		if (pointerCount > 5) {
			pointerCount = 5;
		}

		mMultiTouchInfo.setFingerNum(pointerCount);
		final int action = event.getAction();
		// Down and move actions mark every finger pressed; ACTION_UP and ACTION_POINTER_UP mark
		// the lifting one released, as getMultiTouchEntity decides.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			getMultiTouchEntity(pointerCount, event, 1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			IDFLog.d(TAG, "---> ACTION_POINTER_UP <---");
			getMultiTouchEntity(pointerCount, event, 0);
			break;
		case MotionEvent.ACTION_UP:
			getMultiTouchEntity(pointerCount, event, 0);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			getMultiTouchEntity(pointerCount, event, 1);
			IDFLog.d(TAG, "---> ACTION_POINTER_DOWN <---");
			break;
		case MotionEvent.ACTION_DOWN: {
			getMultiTouchEntity(pointerCount, event, 1);
			break;
		}
		}
		if (null != mCurrentDevice) {
			mCurrentDevice.adapter().touch(mCurrentDevice, mMultiTouchInfo);
		} else {
			IDFLog.e(TAG, "onTouchEvent mCurrentDevice is null");
		}

		// 有手指抬起时，再单独发送仍按下的手指
		if ((mMultiTouchInfo.getFingerNum() > 1)
				&& ((action & MotionEvent.ACTION_MASK) == 6)) {

			// Example: three fingers with finger 1 lifting go out first as presses 1, 0, 1; this
			// second packet then has a count of 2, with slots 0 and 2 copied at their original
			// indexes.
			MultiTouchInfo tmpTouchInfo = new MultiTouchInfo();
			int count = 0;
			for (int i = 0; i < mMultiTouchInfo.getFingerNum(); i++) {
				int press = mMultiTouchInfo.getFingerInfo(i).getPress();
				if (1 == press) {
					count++;
					int x = mMultiTouchInfo.getFingerInfo(i).getX();
					int y = mMultiTouchInfo.getFingerInfo(i).getY();

					tmpTouchInfo.setFingerInfo(i, x, y, press);

				}
			}

			tmpTouchInfo.setFingerNum(count);

			if (null != mCurrentDevice) {
				IDFLog.d(TAG, "send..." + tmpTouchInfo.getFingerNum());
				mCurrentDevice.adapter().touch(mCurrentDevice, tmpTouchInfo);
			}
		}

		return true;
	}

	/**
	 * Fills slots 0 to pointerCount-1 with scaled positions. With press 1 every slot is pressed;
	 * with press 0 and several pointers only the pointer at getActionIndex() is released; with one
	 * pointer the given press is used as is.
	 */
	private void getMultiTouchEntity(int pointerCount, MotionEvent event,
			int press) {

		int tempPress = 0;

		for (int p = 0; p < pointerCount; p++) {

			int x = (int) event.getX(p);
			int y = (int) event.getY(p);
			x = x * WIDTH_720P / mScreenWidth;
			y = y * HEIGHT_720P / mScreenHeight;

			if (pointerCount > 1) {
				if (1 == press) {
					tempPress = press;
				} else if (press == 0) {
					if (p == event.getActionIndex()) {
						tempPress = 0;
					} else {
						tempPress = 1;
					}
				}
			} else {
				tempPress = press;
			}
			mMultiTouchInfo.setFingerInfo(p, x, y, tempPress);
		}
	}

	/**
	 * Registers the listener for each code in a comma list such as "1,4" or "-1"; the codes are
	 * the platform Sensor.TYPE values of the sensor each case registers, and -1 means all six. The
	 * gate state is recorded only after the whole list is handled.
	 */
	private void openSensor(int openType, String sensorType) {
		if ((1 != mIsSensorOn) && (3 != mIsSensorOn)) {

			int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
			IDFLog.d(TAG, "openSensor ---> sensorType : " + sensorType);
			String[] slip = sensorType.split(",");

			for (int i = 0; i < slip.length; i++) {
				IDFLog.d(TAG, "openSensor ---> " + slip[i]);
				// A non-numeric entry throws NumberFormatException out of the method; entries
				// before it stay registered and mIsSensorOn is left unchanged.
				int type = Integer.parseInt(slip[i].trim());

				switch (type) {
				case -1:
					mSensorMgr.registerListener(mSensorEventListener,
							mAccSensor, sensorDelay);
					mSensorMgr.registerListener(mSensorEventListener,
							mGravitySensor, sensorDelay);
					mSensorMgr.registerListener(mSensorEventListener,
							mGyroscopeSensor, sensorDelay);
					mSensorMgr.registerListener(mSensorEventListener,
							mOrnSensor, sensorDelay);
					mSensorMgr.registerListener(mSensorEventListener,
							mLinearAcceleration, sensorDelay);
					mSensorMgr.registerListener(mSensorEventListener,
							mRotationVector, sensorDelay);
					break;

				case 1:
					mSensorMgr.registerListener(mSensorEventListener,
							mAccSensor, sensorDelay);
					break;

				case 3:
					mSensorMgr.registerListener(mSensorEventListener,
							mOrnSensor, sensorDelay);
					break;

				case 4:
					mSensorMgr.registerListener(mSensorEventListener,
							mGyroscopeSensor, sensorDelay);
					break;

				case 9:
					mSensorMgr.registerListener(mSensorEventListener,
							mGravitySensor, sensorDelay);
					break;
				case 10:
					mSensorMgr.registerListener(mSensorEventListener,
							mLinearAcceleration, sensorDelay);
					break;
				case 11:
					mSensorMgr.registerListener(mSensorEventListener,
							mRotationVector, sensorDelay);
					break;
				default:
					IDFLog.e(TAG, "openSensor ---> unknow type : " + type);
					break;
				}
			}

			mIsSensorOn = openType;

			IDFLog.d(TAG, "openSensor : openType -> " + mIsSensorOn
					+ ", sensorType -> " + sensorType);
		}

	}

	/**
	 * Same list format and codes as openSensor, unregistering instead; it is gated on 2 and 4
	 * rather than 1 and 3, so a repeated off request is ignored.
	 */
	private void closeSensor(int closeType, String sensorType) {
		if ((2 != mIsSensorOn) && (4 != mIsSensorOn)) {

			IDFLog.d(TAG, "closeSensor ---> sensorType : " + sensorType);
			String[] slip = sensorType.split(",");

			for (int i = 0; i < slip.length; i++) {
				IDFLog.d(TAG, "closeSensor ---> " + slip[i]);
				int type = Integer.parseInt(slip[i].trim());
				switch (type) {
				case -1:
					mSensorMgr.unregisterListener(mSensorEventListener,
							mAccSensor);
					mSensorMgr.unregisterListener(mSensorEventListener,
							mGravitySensor);
					mSensorMgr.unregisterListener(mSensorEventListener,
							mGyroscopeSensor);
					mSensorMgr.unregisterListener(mSensorEventListener,
							mOrnSensor);
					mSensorMgr.unregisterListener(mSensorEventListener,
							mLinearAcceleration);
					mSensorMgr.unregisterListener(mSensorEventListener,
							mRotationVector);
					break;

				case 1:
					mSensorMgr.unregisterListener(mSensorEventListener,
							mAccSensor);
					break;

				case 3:
					mSensorMgr.unregisterListener(mSensorEventListener,
							mOrnSensor);
					break;

				case 4:
					mSensorMgr.unregisterListener(mSensorEventListener,
							mGyroscopeSensor);
					break;

				case 9:
					mSensorMgr.unregisterListener(mSensorEventListener,
							mGravitySensor);
					break;
				case 10:
					mSensorMgr.unregisterListener(mSensorEventListener,
							mLinearAcceleration);
					break;
				case 11:
					mSensorMgr.unregisterListener(mSensorEventListener,
							mRotationVector);
					break;
				default:
					IDFLog.e(TAG, "closeSensor ---> unknow type...");
					break;
				}
			}

			mIsSensorOn = closeType;

			IDFLog.d(TAG, "closeSensor : closeType -> " + mIsSensorOn
					+ ", sensorType -> " + sensorType);
		}
	}

	/**
	 * Mirrors onKeyDown: with a complete saved layout (GAME_KEY_STATE_ON) each pad key becomes a
	 * touch release at its mapped position, otherwise a keyUp is sent to the device.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;

		// Its effect is to refresh mGameKeyState from the saved layout; each key it checks also
		// sets result in the switch below.
		if (PropertyUtil.isExistProp("mkq")) {

			if (KeyEvent.KEYCODE_DPAD_UP == keyCode
					|| KeyEvent.KEYCODE_DPAD_DOWN == keyCode
					|| KeyEvent.KEYCODE_DPAD_LEFT == keyCode
					|| KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
					|| KeyEvent.KEYCODE_DPAD_CENTER == keyCode
					|| KeyEvent.KEYCODE_BUTTON_B == keyCode
					|| KeyEvent.KEYCODE_BUTTON_X == keyCode
					|| KeyEvent.KEYCODE_BUTTON_Y == keyCode) {
				if (checkGameKeySetting()) {
					IDFLog.d(TAG, "onKeyUp ---> game key control no set");
					result = true;
				}
			}

		}
		IDFLog.d(TAG, "mGameKeyState = " + mGameKeyState);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			IDFLog.d(TAG, "[onKeyUp] KEYCODE_DPAD_UP ");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				// Direction keys map to the top, bottom, left and right edges of the pad circle;
				// centre (200, 500) with radius 80 puts up at (200, 420).
				handleKeyUp(directionXSave, directionYSave - directionRSave, 0);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyUp(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_UP);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			IDFLog.d(TAG, "[onKeyUp] KEYCODE_DPAD_DOWN ");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyUp(directionXSave, directionYSave + directionRSave, 2);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyUp(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_DOWN);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			IDFLog.d(TAG, "[onKeyUp] KEYCODE_DPAD_LEFT ");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyUp(directionXSave - directionRSave, directionYSave, 1);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyUp(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_LEFT);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			IDFLog.d(TAG, "[onKeyUp] KEYCODE_DPAD_RIGHT ");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyUp(directionXSave + directionRSave, directionYSave, 3);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyUp(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_RIGHT);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			IDFLog.d(TAG, "[onKeyUp] KEYCODE_DPAD_CENTER 下");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyUp(XXSave, XYSave, 7);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyUp(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_CENTER);
				}
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_B:
			IDFLog.d(TAG, "[onKeyUp] KEYCODE_BUTTON_B 右");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyUp(recXSave, recYSave, 6);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyUp(mCurrentDevice,
							KeyEvent.KEYCODE_BUTTON_B);
				}
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_X:
			IDFLog.d(TAG, "[onKeyUp] KEYCODE_BUTTON_X 左");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyUp(circleXSave, circleYSave, 5);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyUp(mCurrentDevice,
							KeyEvent.KEYCODE_BUTTON_X);
				}
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_Y:
			IDFLog.d(TAG, "[onKeyUp] KEYCODE_BUTTON_Y 上");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyUp(triangleXSave, triangleYSave, 4);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyUp(mCurrentDevice,
							KeyEvent.KEYCODE_BUTTON_Y);
				}
			}
			break;

		default:
			break;
		}

		// Keys left unhandled fall through to the default activity handling.
		return result ? true : super.onKeyUp(keyCode, event);
	}

	/**
	 * Returns true for back, volume and pad keys so the phone does not act on them as well; home
	 * and menu also reach the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (null == mCurrentDevice) {
			IDFLog.e(TAG, "onKeyDown ---> mCurrentDevice is null...");
		}

		if (PropertyUtil.isExistProp("mkq")) {

			if (KeyEvent.KEYCODE_DPAD_UP == keyCode
					|| KeyEvent.KEYCODE_DPAD_DOWN == keyCode
					|| KeyEvent.KEYCODE_DPAD_LEFT == keyCode
					|| KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
					|| KeyEvent.KEYCODE_DPAD_CENTER == keyCode
					|| KeyEvent.KEYCODE_BUTTON_B == keyCode
					|| KeyEvent.KEYCODE_BUTTON_X == keyCode
					|| KeyEvent.KEYCODE_BUTTON_Y == keyCode) {
				if (checkGameKeySetting()) {
					IDFLog.d(TAG, "onKeyDown ---> game key control no set");
					result = true;
				}
			}

		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Example: a first press at 10000 ms with mFirstClickTime 0 shows the toast and stores
			// 10000; a press at 11500 (1500 ms later) stops playback and finishes, while one at
			// 12500 (2500 ms later) toasts again and restarts the window.
			if (mIsDoubleClickEixt) {
				long secondTime = System.currentTimeMillis();
				boolean t = (secondTime - mFirstClickTime) > BACK_D_CLICK_TIME;
				if (t) {
					IDFToast.makeTextShort(this, R.string.mmk_exit_toast);
					mFirstClickTime = secondTime;
				} else {
					mFirstClickTime = 0;
					stopMomokanPlayer();
					finish();
				}
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().key(mCurrentDevice,
							KeyEvent.KEYCODE_BACK);
				}
			}
			result = true;
			break;

		// Home releases only the player; result stays false.
		case KeyEvent.KEYCODE_HOME:
			releasePlayer();
			break;

		case KeyEvent.KEYCODE_MENU:
			if ((null != mCurrentDevice)
					&& (mCurrentDevice.adapter() != null)) {
				mCurrentDevice.adapter().key(mCurrentDevice,
						KeyEvent.KEYCODE_MENU);
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			result = true;
			if ((null != mCurrentDevice)
					&& (mCurrentDevice.adapter() != null)) {
				mCurrentDevice.adapter().key(mCurrentDevice,
						KeyEvent.KEYCODE_VOLUME_DOWN);
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			result = true;
			if ((null != mCurrentDevice)
					&& (mCurrentDevice.adapter() != null)) {
				mCurrentDevice.adapter().key(mCurrentDevice,
						KeyEvent.KEYCODE_VOLUME_UP);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			IDFLog.d(TAG, "[onKeyDown] KEYCODE_DPAD_UP ");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				// Each key's press goes through handleKeyDown, which acts only on the first of
				// repeated key-downs.
				handleKeyDown(directionXSave, directionYSave - directionRSave, 0);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyDown(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_UP);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			IDFLog.d(TAG, "[onKeyDown] KEYCODE_DPAD_DOWN ");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyDown(directionXSave, directionYSave + directionRSave, 2);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyDown(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_DOWN);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			IDFLog.d(TAG, "[onKeyDown] KEYCODE_DPAD_LEFT ");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyDown(directionXSave - directionRSave, directionYSave, 1);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyDown(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_LEFT);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			IDFLog.d(TAG, "[onKeyDown] KEYCODE_DPAD_RIGHT ");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyDown(directionXSave + directionRSave, directionYSave, 3);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyDown(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_RIGHT);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			IDFLog.d(TAG, "[onKeyDown] KEYCODE_DPAD_CENTER 下");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyDown(XXSave, XYSave, 7);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyDown(mCurrentDevice,
							KeyEvent.KEYCODE_DPAD_CENTER);
				}
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_B:
			IDFLog.d(TAG, "[onKeyDown] KEYCODE_BUTTON_B 右");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyDown(recXSave, recYSave, 6);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyDown(mCurrentDevice,
							KeyEvent.KEYCODE_BUTTON_B);
				}
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_X:
			IDFLog.d(TAG, "[onKeyDown] KEYCODE_BUTTON_X 左");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyDown(circleXSave, circleYSave, 5);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyDown(mCurrentDevice,
							KeyEvent.KEYCODE_BUTTON_X);
				}
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_Y:
			IDFLog.d(TAG, "[onKeyDown] KEYCODE_BUTTON_Y 上");
			result = true;
			if (GAME_KEY_STATE_ON == mGameKeyState) {
				handleKeyDown(triangleXSave, triangleYSave, 4);
			} else {
				if ((null != mCurrentDevice)
						&& (mCurrentDevice.adapter() != null)) {
					mCurrentDevice.adapter().keyDown(mCurrentDevice,
							KeyEvent.KEYCODE_BUTTON_Y);
				}
			}
			break;

		default:
			break;
		}
		return result ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * protocol must be non-null since toLowerCase is called on it; only "udp" and "http", in any
	 * letter case, start playback.
	 */
	private void setPlayByProtocol(String protocol) {
		IDFLog.d(TAG, "setPlayByProtocol = " + protocol);
		if ("udp".equals(protocol.toLowerCase(Locale.ENGLISH))) {
			playVideo(STREAM_UDP);
		} else if ("http".equals(protocol.toLowerCase(Locale.ENGLISH))) {
			playVideo(STREAM_HTTP);
		}
	}

	private void stopMomokanPlayer() {
		IDFLog.d(TAG, "[stopMomokanPlayer]");
		// The thread takes the socket over and releases it after the stop, so onPause cannot
		// close it before the stop is sent.
		final SendUdpSocket udpSocket = mUdpSocket;
		mUdpSocket = null;
		// The send runs off the calling thread and any exception is only printed; the release
		// below runs either way.
		new Thread() {
			public void run() {
				try {
					IDFLog.d(TAG, "[stopMomokanPlayer] " + mCurrentDevice
							+ ", " + udpSocket);

					if ((null != mCurrentDevice) && (null != udpSocket)) {
						udpSocket.SendDatatoRemoteDevcie(
								mCurrentDevice.getIp(),
								"stop",
								mProtocol, mCurrentDevice.getIp(), 1234);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != udpSocket) {
					udpSocket.release();
				}
			}
		}.start();

		// Runs at once on the calling thread without waiting for the stop message.
		releasePlayer();
	}

	/**
	 * Formats the string resource with the one given argument.
	 */
	private String getFormatString(int rid, String string) {
		String sFormat = getString(rid);
		String sFinal = String.format(sFormat, string);
		return sFinal;
	}

	/**
	 * Opens the dialog activity by an action name held in resources; its result comes back to
	 * onActivityResult, which finishes this screen.
	 */
	private void showCustomDialog(String msg) {
		IDFLog.d(TAG, "[showCustomDialog] ");
		Intent intent = new Intent();
		intent.setAction(getString(R.string.activity_customdialog));
		intent.putExtra("msg", msg);
		startActivityForResult(intent, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		IDFLog.d(TAG, "[onActivityResult]");
		// Any result from any request closes the mirror screen, so dismissing a disconnect dialog
		// ends the session.
		finish();
	}

	/**
	 * Loads the layout stored by saveMatchData for this package; missing keys read as 0, meaning
	 * not set. An empty name leaves the fields as they were.
	 */
	private void getGameKeySetting(String packageName) {
		if (!packageName.equals("")) {
			SharedPreferences sp = getSharedPreferences(packageName
					+ "_game_keys_position", Context.MODE_PRIVATE);
			directionXSave = sp.getInt("directionX", 0);
			directionYSave = sp.getInt("directionY", 0);
			directionRSave = sp.getInt("directionR", 0);
			triangleXSave = sp.getInt("triangleX", 0);
			triangleYSave = sp.getInt("triangleY", 0);
			triangleRSave = sp.getInt("triangleR", 0);
			circleXSave = sp.getInt("circleX", 0);
			circleYSave = sp.getInt("circleY", 0);
			circleRSave = sp.getInt("circleR", 0);
			recXSave = sp.getInt("recX", 0);
			recYSave = sp.getInt("recY", 0);
			recRSave = sp.getInt("recR", 0);
			XXSave = sp.getInt("XX", 0);
			XYSave = sp.getInt("XY", 0);
			XRSave = sp.getInt("XR", 0);

		}
	}

	/**
	 * Places each view that has a non-zero saved centre and radius as a 2r square whose top-left
	 * margin is centre minus radius: centre (300, 600) with radius 100 gives a 200x200 view at
	 * margins (200, 500). Views without a saved layout keep their current place.
	 */
	private void startGameSetting() {
		if (directionXSave != 0 && directionYSave != 0 && directionRSave != 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					directionRSave * 2, directionRSave * 2);
			lp.setMargins(directionXSave - directionRSave, directionYSave
					- directionRSave, 0, 0);
			iv_game_directControl.setLayoutParams(lp);
			iv_game_directControl.invalidate();
		}
		if (triangleXSave != 0 && triangleYSave != 0 && triangleRSave != 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					triangleRSave * 2, triangleRSave * 2);
			lp.setMargins(triangleXSave - triangleRSave, triangleYSave
					- triangleRSave, 0, 0);
			iv_game_triangle.setLayoutParams(lp);
			iv_game_triangle.invalidate();
		}
		if (circleXSave != 0 && circleYSave != 0 && circleRSave != 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					circleRSave * 2, circleRSave * 2);
			lp.setMargins(circleXSave - circleRSave, circleYSave - circleRSave,
					0, 0);
			iv_game_circle.setLayoutParams(lp);
			iv_game_circle.invalidate();
		}
		if (recXSave != 0 && recYSave != 0 && recRSave != 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					recRSave * 2, recRSave * 2);
			lp.setMargins(recXSave - recRSave, recYSave - recRSave, 0, 0);
			iv_game_rec.setLayoutParams(lp);
			iv_game_rec.invalidate();
		}
		if (XXSave != 0 && XYSave != 0 && XRSave != 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					XRSave * 2, XRSave * 2);
			lp.setMargins(XXSave - XRSave, XYSave - XRSave, 0, 0);
			iv_game_X.setLayoutParams(lp);
			iv_game_X.invalidate();
		}
	}

	/**
	 * 清除该游戏保存的手柄按键位置
	 * 
	 * @param packageName
	 *            游戏包名
	 */
	private void cleanMatchData(String packageName) {
		// Only the stored values are zeroed; the in-memory Save fields keep theirs until
		// getGameKeySetting reads the package again.
		if (!packageName.equals("")) {
			IDFLog.d(TAG, "cleanMatchData ---> " + packageName);
			SharedPreferences sp = getSharedPreferences(packageName
					+ "_game_keys_position", Context.MODE_WORLD_READABLE
					| Context.MODE_WORLD_WRITEABLE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("directionX", 0);
			editor.putInt("directionY", 0);
			editor.putInt("directionR", 0);
			editor.putInt("circleX", 0);
			editor.putInt("circleY", 0);
			editor.putInt("circleR", 0);
			editor.putInt("triangleX", 0);
			editor.putInt("triangleY", 0);
			editor.putInt("triangleR", 0);
			editor.putInt("recX", 0);
			editor.putInt("recY", 0);
			editor.putInt("recR", 0);
			editor.putInt("XX", 0);
			editor.putInt("XY", 0);
			editor.putInt("XR", 0);
			editor.commit();
			IDFToast.makeTextShort(this, "清除配置成功！");
		}
	}

	/**
	 * 根据获取的位置信息进行快照存储
	 * 
	 * @param packageName
	 *            游戏包名
	 */
	private boolean saveMatchData(String packageName) {
		// Returns true once positions are stored and false for an empty package name.
		boolean result = false;
		if (packageName.equals("")) {
			IDFLog.e(TAG, "saveMatchData packageName is null...");
		} else {
			IDFLog.d(TAG, "saveMatchData packageName = " + packageName);
			int[] directionPos = new int[2];
			int[] circlePos = new int[2];
			int[] trianglePos = new int[2];
			int[] recPos = new int[2];
			int[] XPos = new int[2];
			iv_game_directControl.getLocationInWindow(directionPos);
			iv_game_circle.getLocationInWindow(circlePos);
			iv_game_triangle.getLocationInWindow(trianglePos);
			iv_game_rec.getLocationInWindow(recPos);
			iv_game_X.getLocationInWindow(XPos);
			SharedPreferences sp = getSharedPreferences(packageName
					+ "_game_keys_position", Context.MODE_WORLD_READABLE
					| Context.MODE_WORLD_WRITEABLE);
			SharedPreferences.Editor editor = sp.edit();
			// Stores each view's centre and its half-width as radius, the inverse of
			// startGameSetting: a 200x200 view at window position (200, 500) saves centre (300,
			// 600) and radius 100.
			editor.putInt("directionX",
					directionPos[0] + iv_game_directControl.getWidth() / 2);
			editor.putInt("directionY",
					directionPos[1] + iv_game_directControl.getHeight() / 2);
			editor.putInt("directionR", iv_game_directControl.getWidth() / 2);
			editor.putInt("circleX",
					circlePos[0] + iv_game_circle.getWidth() / 2);
			editor.putInt("circleY",
					circlePos[1] + iv_game_circle.getHeight() / 2);
			editor.putInt("circleR", iv_game_circle.getWidth() / 2);
			editor.putInt("triangleX",
					trianglePos[0] + iv_game_triangle.getWidth() / 2);
			editor.putInt("triangleY",
					trianglePos[1] + iv_game_triangle.getHeight() / 2);
			editor.putInt("triangleR", iv_game_triangle.getWidth() / 2);
			editor.putInt("recX", recPos[0] + iv_game_rec.getWidth() / 2);
			editor.putInt("recY", recPos[1] + iv_game_rec.getHeight() / 2);
			editor.putInt("recR", iv_game_rec.getWidth() / 2);
			editor.putInt("XX", XPos[0] + iv_game_X.getWidth() / 2);
			editor.putInt("XY", XPos[1] + iv_game_X.getHeight() / 2);
			editor.putInt("XR", iv_game_X.getWidth() / 2);
			editor.commit();
			// Reading back refreshes the Save fields used by onKeyDown and onKeyUp straight away.
			directionXSave = sp.getInt("directionX", 0);
			directionYSave = sp.getInt("directionY", 0);
			directionRSave = sp.getInt("directionR", 0);
			IDFLog.i(TAG, "directionXSave=" + directionXSave);
			IDFLog.i(TAG, "directionYSave=" + directionYSave);
			IDFLog.i(TAG, "directionRSave=" + directionRSave);

			triangleXSave = sp.getInt("triangleX", 0);
			triangleYSave = sp.getInt("triangleY", 0);
			triangleRSave = sp.getInt("triangleR", 0);
			IDFLog.i(TAG, "triangleXSave=" + triangleXSave);
			IDFLog.i(TAG, "triangleYSave=" + triangleYSave);
			IDFLog.i(TAG, "triangleRSave=" + triangleRSave);

			circleXSave = sp.getInt("circleX", 0);
			circleYSave = sp.getInt("circleY", 0);
			circleRSave = sp.getInt("circleR", 0);
			IDFLog.i(TAG, "circleXSave=" + circleXSave);
			IDFLog.i(TAG, "circleYSave=" + circleYSave);
			IDFLog.i(TAG, "circleRSave=" + circleRSave);

			recXSave = sp.getInt("recX", 0);
			recYSave = sp.getInt("recY", 0);
			recRSave = sp.getInt("recR", 0);

			XXSave = sp.getInt("XX", 0);
			XYSave = sp.getInt("XY", 0);
			XRSave = sp.getInt("XR", 0);
			IDFLog.i(TAG, "XXSave=" + XXSave);
			IDFLog.i(TAG, "XYSave=" + XYSave);
			IDFLog.i(TAG, "XRSave=" + XRSave);

			result = true;
		}
		return result;
	}

	/**
	 * Returns true when the layout is incomplete; only the direction, triangle, circle and X
	 * centres are tested, rec is not.
	 */
	private boolean checkGameKeySetting() {
		boolean result = false;
		IDFLog.d(TAG, "directionXSave = " + directionXSave);
		IDFLog.d(TAG, "triangleXSave = " + triangleXSave);
		IDFLog.d(TAG, "circleXSave = " + circleXSave);
		IDFLog.d(TAG, "XXSave = " + XXSave);
		if (directionXSave != 0 && triangleXSave != 0 && circleXSave != 0
				&& XXSave != 0) {
			mGameKeyState = GAME_KEY_STATE_ON;
		} else {
			mGameKeyState = GAME_KEY_STATE_OFF;
			result = true;
		}
		return result;
	}

	/**
	 * Sends a touch-down for a mapped key once per press; later key repeats find the slot already
	 * PRESSING and do nothing.
	 */
	private void handleKeyDown(float x, float y, int keyType) {
		if (mGameKeyPressState[keyType] == GAME_KEY_NOPRESS) {
			mGameKeyPressState[keyType] = GAME_KEY_PRESSING;
			IDFLog.d(TAG, "[handleKeyDown] keyType = " + keyType);
			if (keyType < 4) {
				handleDirectionKeyDown(x, y);
			}
			// The new key joins any still held, so handleGameKeyClick sends all of them as
			// fingers.
			mGameKeyEventList.add(new GameKeyEvent(x, y, true));
			handleGameKeyClick(1);
		}
	}

	private void handleDirectionKeyDown(float x, float y) {
		IDFLog.d(TAG, "[handleDirectionKeyDown]");
	}

	/**
	 * Marks every held entry at exactly (x, y) as released, then sends the release; a key with no
	 * earlier down is ignored.
	 */
	private void handleKeyUp(float x, float y, int keyType) {
		if (mGameKeyPressState[keyType] == GAME_KEY_PRESSING) {
			mGameKeyPressState[keyType] = GAME_KEY_NOPRESS;
			IDFLog.d(TAG, "[handleKeyUp] keyType = " + keyType);
			for (int i = 0; i < mGameKeyEventList.size(); i++) {
				if (x == mGameKeyEventList.get(i).getX()
						&& y == mGameKeyEventList.get(i).getY()) {
					mGameKeyEventList.get(i).setPressState(false);
				}
			}
			handleGameKeyClick(0);
		}
	}

	/**
	 * With press 1 all listed keys go out pressed; with press 0 and several keys each keeps its
	 * own state, so the released key goes out as 0 and the rest as 1. Released entries are then
	 * removed from the list.
	 */
	private void handleGameKeyClick(int press) {
		IDFLog.d(TAG, "[handleGameKeyClick] press = " + press);
		int tempPress = 0;
		int fingerCount = mGameKeyEventList.size();

		int p;
		int x;
		int y;
		boolean flag = true;
		for (p = 0; p < fingerCount; p++) {
			x = (int) mGameKeyEventList.get(p).getX();
			y = (int) mGameKeyEventList.get(p).getY();
			// Same integer scaling as touches; on a 1920x1080 screen a key at (300, 600) goes out
			// as (200, 400).
			x = x * WIDTH_720P / mScreenWidth;
			y = y * HEIGHT_720P / mScreenHeight;
			if (fingerCount > 1) {
				if (1 == press) {
					tempPress = press;
				} else if (press == 0) {
					if (mGameKeyEventList.get(p).isPress()) {
						tempPress = 1;
					} else {
						tempPress = 0;
					}
				}
			} else {
				tempPress = press;
			}
			mMultiGameKeyInfo.setFingerNum(fingerCount);
			mMultiGameKeyInfo.setFingerInfo(p, x, y, tempPress);
			IDFLog.d(TAG, "[handleGameKeyClickTest] p:" + p + " , x:" + x
					+ " , y:" + y + " , press:" + tempPress);
		}

		if (null != mCurrentDevice) {
			mCurrentDevice.adapter().touch(mCurrentDevice, mMultiGameKeyInfo);
			IDFLog.d(TAG, "[handleGameKeyClick] =======>>> send touch...");
		}
		for (int i = 0; i < mGameKeyEventList.size(); i++) {
			if (!mGameKeyEventList.get(i).isPress()) {
				mGameKeyEventList.remove(i);
				flag = false;
			}
		}
		// 有按键抬起后，重新发送仍按下的按键
		if (!flag) {
			if(mGameKeyEventList.size() > 0){
				fingerCount = mGameKeyEventList.size();
				for (p = 0; p < fingerCount; p++) {
					x = (int) mGameKeyEventList.get(p).getX();
					y = (int) mGameKeyEventList.get(p).getY();
					x = x * WIDTH_720P / mScreenWidth;
					y = y * HEIGHT_720P / mScreenHeight;
					mMultiGameKeyInfo.setFingerNum(fingerCount);
					mMultiGameKeyInfo.setFingerInfo(p, x, y, 1);
					IDFLog.d(TAG, "*** [handleGameKeyClickTest] p:" + p + " , x:" + x
							+ " , y:" + y + " , press:1");
				}

				if (null != mCurrentDevice) {
					mCurrentDevice.adapter().touch(mCurrentDevice, mMultiGameKeyInfo);
					IDFLog.d(TAG, "*** [handleGameKeyClick] =======>>> send touch...");
				}
			}
		}
	}

	/**
	 * 1006 ends the session, 1007 forwards sensor requests, 1008 and 1009 report what the device
	 * shows, and 1019 and 1020 only log heartbeat counts above 1.
	 */
	@Override
	public void onHeartBeatListener(Message msg) {
		switch (msg.what) {
		case 1006:
			IDFLog.d(TAG, "onHeartBeatListener ---> MSG_FORCE_INTERRUPTED");
			if (msg.arg1 == 1) {
				IDFLog.e(TAG, "onHeartBeatListener force interrupted...");
			} else if (msg.arg1 == 0) {
				IDFLog.e(TAG, "onHeartBeatListener heartbeat time out...");
			}
			if (msg.arg2 == 1) {
				IDFLog.e(TAG, "Heartbeat is alive...");
			} else if (msg.arg2 == 0) {
				IDFLog.e(TAG, "Heartbeat suspended...");
			}
			// Detaching first stops further heartbeat callbacks; arg1 becomes the disconnect
			// reason, 1 for interrupted and 0 for timeout.
			mHeartbeatManager.detach(this);
			showChangAlertDialog(msg.arg1);
			break;

		case 1007:
			// Forwarded to mHandler so the sensor switch runs on the main thread; the same Message
			// object is sent on.
			if (1 != mIsSensorOn) {
				mHandler.sendMessage(msg);
			}
			break;
		case 1008:
			// Loads that package's saved game-key layout when the game controls exist.
			mTVCurrentPackageName = (String) msg.obj;
			if (PropertyUtil.isExistProp("mkq")) {
				getGameKeySetting(mTVCurrentPackageName);
			}
			break;
		case 1009:
			if (TV_HOME_ACTIVITY_CIBN.equals(msg.obj)
					|| TV_HOME_ACTIVITY_MOUI.equals(msg.obj)
					|| TV_HOME_ACTIVITY_DVB_OTT.equals(msg.obj)) {
				mIsDoubleClickEixt = true;
			} else {
				mIsDoubleClickEixt = false;
			}
			break;
		case 1019:
			if (msg.arg1 > 1) {
				MdnsDevice device = (MdnsDevice) msg.obj;
				IDFLog.i(TAG,
						TextHelper.getDateSS(new Date()) + " : "
								+ device.getName() + "   " + device.getIp()
								+ " ---> " + "MSG_HEARTBEAT_SEND" + " [ "
								+ msg.arg1 + " ]" + "\n");
			}
			break;
		case 1020:
			if (msg.arg1 > 1) {
				IDFLog.d(TAG, "MSG_HEARTBEAT_RECEIVE ---> " + msg.arg1);
				IDFLog.i(TAG, "MSG_HEARTBEAT_RECEIVE" + " <--- [ " + msg.arg1
						+ " ]" + "\n");
			}
			break;

		default:
			IDFLog.d(TAG, "[onHeartBeatListener] unknow state...");
			break;
		}
	}

	@Override
	public void onHandshakeStateChanged(Message msg) {
		IDFLog.d(TAG, "===> onHandshakeStateChanged : " + msg.what);
		switch (msg.what) {

		// Handshake success starts the same heartbeat, playback and IME sequence as a first
		// resume; the other states only log.
		case 2:
			IDFLog.d(TAG, "HANDSHAKE_STATE_SUCCESS");
			mHeartbeatManager = new HeartbeatManager(mCurrentDevice);
			mHeartbeatManager.attach(this);
			mProtocol = getIntent().getStringExtra("protocol");
			setPlayByProtocol(mProtocol);
			initIme();
			break;

		case -1:
			IDFLog.e(TAG, "HANDSHAKE_STATE_FAILED");
			break;
		case 0:
			IDFLog.d(TAG, "HANDSHAKE_STATE_INIT");
			break;
		case 1:
			IDFLog.d(TAG, "HANDSHAKE_STATE_SENT");
			break;

		case 11:
			IDFLog.d(TAG, "REFLECTION_STATE_SUCCESS");

			break;

		case 12:
			IDFLog.e(TAG, "REFLECTION_STATE_FAILED");

			break;
		case 10:
			IDFLog.d(TAG, "REFLECTION_STATE_SENT");
			break;
		}

	}

	/**
	 * Counts entries of /sys/devices/system/cpu named "cpu" plus one digit, so cpu0 to cpu9 count
	 * and at most 10 are seen; any failure, such as listFiles returning null, falls back to 2.
	 */
	private int getCpuCoreNum() {

		int deviceCpuNum = 2;
		try {

			File dir = new File("/sys/devices/system/cpu/");
			class CpuFilter implements FileFilter {

				@Override
				public boolean accept(File pathname) {

					if (Pattern.matches("cpu[0-9]", pathname.getName())) {

						return true;

					}

					return false;

				}

			}

			File[] files = dir.listFiles(new CpuFilter());

			IDFLog.d(TAG, "getCpuCoreNum Count: " + files.length);

			deviceCpuNum = files.length;

		} catch (Exception e) {

			IDFLog.d(TAG, "CPU Count: Failed.");

			e.printStackTrace();

		}

		return deviceCpuNum;

	}

	/**
	 * Picks the stream resolution from the core count (4 or more gives 720p, 2 or 3 gives 480p,
	 * under 2 toasts and finishes), then starts three one-shot threads asking the device for that
	 * resolution, 20 fps and a 1536 bitrate cap, and one thread to read the replies.
	 */
	private void setTvSettingPara() {
		String videoResolution = null;
		int coreNum = getCpuCoreNum();
		if (coreNum >= 4) {
			videoResolution = "720p";
		} else if (coreNum >= 2 && coreNum < 4) {
			videoResolution = "480p";
		} else if (coreNum < 2) {
			IDFToast.makeTextShort(this, R.string.mmk_not_support);
			finish();
			return;
		}

		VideoResolutionEntity vrEntity = new VideoResolutionEntity(
				videoResolution);
		// Each assignment replaces the reference, so mSendControlThread ends up holding only the
		// bitrate thread; the first two still run to completion.
		mSendControlThread = new SendControlThread(
				"setresolution", false, vrEntity);
		mSendControlThread.start();

		VideoFrameratecapEntity vfEntity = new VideoFrameratecapEntity(
				"20");
		mSendControlThread = new SendControlThread(
				"setframerate", false, vfEntity);
		mSendControlThread.start();

		VideoBitratecapEntity vbEntity = new VideoBitratecapEntity(
				"1536");
		mSendControlThread = new SendControlThread(
				"setvideobitrate", false, vbEntity);
		mSendControlThread.start();

		mReceiveTVSetting = true;
		mReceiverThread = new ReceiverThread();
		mReceiverThread.start();

	}

	/**
	 * One-shot sender of a single SettingCommand over the shared udp channel; the constructors
	 * differ only in which setting entity they wrap.
	 */
	class SendControlThread extends Thread {

		SettingCommand command = null;

		public SendControlThread(String action, boolean isResponse,
				VideoBitratecapEntity videoBitratecapEntity) {
			command = new SettingCommand(action, isResponse,
					videoBitratecapEntity);
		}

		public SendControlThread(String action, boolean isResponse,
				VideoFrameratecapEntity videoFrameratecapEntity) {
			command = new SettingCommand(action, isResponse,
					videoFrameratecapEntity);
		}

		public SendControlThread(String action, boolean isResponse,
				VideoResolutionEntity videoResolutionEntity) {
			command = new SettingCommand(action, isResponse,
					videoResolutionEntity);
		}

		public void run() {
			IDFLog.d(TAG, "sendControlThread -> begin");

			try {
				if (null != mCurrentDevice) {

					// Lazily opens the channel to the device on port 12170; whichever thread gets
					// here first creates it.
					if (null == udp) {
						udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
						udp.connect();
					}

					if (command == null) {
						command = new SettingCommand();
					}

					udp.send(command, mCurrentDevice.getIp());
					IDFLog.i(TAG, "send:" + command.getAction());
					IDFLog.i(TAG, "send getCurrent :"
							+ command.getVideoResolutionEntity().getCurrent());
					IDFLog.i(
							TAG,
							"send getResolution :"
									+ command.getVideoResolutionEntity()
											.getResolution());
				} else {
					IDFLog.e(TAG, "SendControlThread -> mCurrentDevice is null");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			IDFLog.d(TAG, "sendControlThread -> end");
		}

	}

	/**
	 * Receives setting replies until mReceiveTVSetting is cleared; each reply is decoded and
	 * posted to mHandler as MSG_TV_SETTING_RESULT with the action and text in its Bundle, and
	 * exceptions in the loop are swallowed before it tries again.
	 */
	class ReceiverThread extends Thread {

		public void run() {
			IDFLog.d(TAG, "ReceiverThread -> begin");

			byte[] data = null;
			SettingCommand settingCommand = null;
			while (mReceiveTVSetting) {
				try {
					if (null != mCurrentDevice) {

						if (null == udp) {
							udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
							udp.connect();
						}

						if (null != udp) {

							// Blocks until a datagram arrives.
							data = udp.receive();
						}

						if (settingCommand == null) {
							settingCommand = new SettingCommand();
						}
						byte[] msgData = settingCommand.getMsgDataBytes(data);
						settingCommand.dataFromBytes(msgData);
						String action = settingCommand.getAction();
						String textString = "";
						// The text taken depends on the action: the current value for the cap
						// queries, and the result field for the set commands.
						if ("getresolutioncap".equals(action)) {
							textString = settingCommand
									.getVideoResolutionEntity().getCurrent();
						} else if ("getframeratecap".equals(action)) {
							textString = settingCommand
									.getVideoFrameratecapEntity().getCurrent();
						} else if ("getvideobitratecap".equals(action)) {
							textString = settingCommand
									.getVideoBitratecapEntity().getCurrent();
						} else if ("setresolution".equals(action)) {
							textString = settingCommand
									.getVideoResolutionEntity().getResult();
						} else if ("setvideobitrate".equals(action)) {
							textString = settingCommand
									.getVideoResolutionEntity().getResult();
						} else if ("setframerate".equals(action)) {
							textString = settingCommand
									.getVideoResolutionEntity().getResult();
						}
						IDFLog.i(TAG, "msgData : " + new String(msgData));
						IDFLog.i(TAG, "textString : " + textString);
						Bundle bundle = new Bundle();
						bundle.putString("action", action);
						bundle.putString("data", textString);
						Message msg = new Message();
						msg.what = MSG_TV_SETTING_RESULT;
						msg.setData(bundle);
						mHandler.sendMessage(msg);

					} else {
						IDFLog.e(TAG, "ReceiverThread -> mCurrentDevice is null");
					}

				} catch (Exception e) {
				}
			}
			IDFLog.d(TAG, "ReceiverThread -> end");
			super.run();
		}
	}

	/**
	 * Every message goes out with action "ime2client"; any non-null command becomes
	 * "oninputfinish". It relies on mImeUdpSocket, which initIme creates and onPause releases and
	 * clears.
	 */
	private void sendDatatoRemoteDevcie(String content, String action,
			String command) {
		IDFLog.d(TAG, "sendDatatoRemoteDevcie ---> " + content);
		ImeCommand imeCommand = new ImeCommand();
		imeCommand.setAction("ime2client");
		imeCommand.setInputContent(content);
		if (command != null) {
			imeCommand.setCommand("oninputfinish");
		}
		mImeUdpSocket.sendMsgToTV(imeCommand);
	}

	/**
	 * Opens the IME channel to the device and sends the start command with input switch 1 and
	 * encrypt 1; called on first resume and after a successful handshake.
	 */
	public void initIme() {
		IDFLog.d(TAG, "initIme ---> ");
		mImeUdpSocket = new ImeDataSendAndReceive(mContext, mCurrentDevice);
		ImeCommand imeCommand = new ImeCommand();
		imeCommand.setInputSwitch(1);
		imeCommand.setCommand("oninputstart");
		imeCommand.setEncrypt(1);
		mImeUdpSocket.sendMsgToTV(imeCommand);
	}

	private void setPasswordEncode(boolean flag) {
		mIsPasswordEncode = flag;
	}

	private boolean isPasswordEncode() {
		return mIsPasswordEncode;
	}

	/**
	 * Returns "" when Des3 throws, so a failed encryption sends empty text.
	 */
	private String encodeString(String plainText) {
		String result = "";
		try {
			result = Des3.encode(plainText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns "" when Des3 throws, which then empties headcontentInput.
	 */
	private String decodeString(String encryptText) {
		String result = "";
		try {
			result = Des3.decode(encryptText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Registered in onResume and unregistered in onPause; fills headcontentInput with text from
	 * the device and opens the soft keyboard.
	 */
	public class ImeBroadReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			IDFLog.d(TAG, "ImeBroadReciever ---> onReceive");
			Bundle bundle = intent.getExtras();
			String inputContent = "";
			int inputType = IME_INPUT_TYPE_NORMAL;
			int encrypt = IME_INPUT_TYPE_NORMAL;
			int imeoptions = 0;
			// Without extras all defaults stay and imeCommand keeps its previous value.
			if (bundle != null) {
				inputContent = bundle.getString("inputcontent");
				imeoptions = bundle.getInt("imeoptins");
				inputType = bundle.getInt("inputtype");
				// Stored before setText below so afterTextChanged sees it.
				imeCommand = bundle.getString("command");
				encrypt = bundle.getInt("encrypt");
				IDFLog.d(TAG, "ImeBroadReciever ---> inputContent : "
						+ inputContent);
			}

			IDFLog.d(TAG, "ImeBroadReciever ---> encrypt : " + encrypt);
			// 密码输入框的内容经过加密传输
			if ((encrypt == IME_INPUT_TYPE_ENCRYPT)
					&& ((inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0)) {
				// Also makes outgoing text from headcontentInput go through encodeString until a
				// later broadcast turns it off.
				setPasswordEncode(true);
				inputContent = decodeString(inputContent);
				IDFLog.d(TAG, "ImeBroadReciever ---> inputContent decoded");
			} else {
				setPasswordEncode(false);
			}

			// Triggers afterTextChanged, which sends the text back unless the command was
			// "oninputstart".
			headcontentInput.setText(inputContent);
			headcontentInput.setImeOptions(imeoptions);

			if (StringUtil.isNotEmpty(inputContent)) {
				// Puts the cursor at the end of the inserted text.
				headcontentInput.setSelection(inputContent.length());
			}
			headcontentInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(headcontentInput, 0);

		}

	}
}
