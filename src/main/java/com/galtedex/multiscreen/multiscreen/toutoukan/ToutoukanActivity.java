/*
 * Runs the phone side of a Miracast access-point mirroring session with a box on the same Wi-Fi. A
 * click on the switch button goes through startTTKEntrance, which checks Wi-Fi, the chosen and
 * mDNS devices and a 1.5 s debounce. It then reaches clickToutouKanBtn, which acts on the shared
 * MyApplication.wfdApState. mHandler carries the state transitions, and its message codes reuse
 * the state constants 0 to 4. Vendor AIDL services, picked by the "broadcom" or "marvell"
 * property, start and stop AP mode, while worker threads send stop commands and wait for a UDP
 * reply. updateButtonStatus reflects each state in the button, the notification and saved
 * preferences.
 */
package com.galtedex.multiscreen.multiscreen.toutoukan;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberen.wfd.IWfdManagerService;
import com.bvc.wfd.IWfdService;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.easycontrol.mirroring.MirroringCommand;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.device.Device;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.util.PropertyUtil;
import com.galtedex.multiscreen.multiscreen.util.WfdApUdp;
import com.galtedex.multiscreen.util.WifiUtil;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

/**
 * Toutoukan
 * 投投看的界面
 */
public class ToutoukanActivity extends FragmentActivity implements
                View.OnClickListener {
        private static final String TAG = ToutoukanActivity.class.getSimpleName();
        /**
         * Set to this in onCreate; used to register and unregister the receiver, to show toasts
         * and to load the loading animation.
         */
        private Context mContext;
        /**
         * Target of the exit animation in goLauncherHome; onDestroy checks whether that animation
         * is still running.
         */
        private LinearLayout mainLayout;
        /**
         * ttkSwitchButton's tag holds the background drawable id set by controlTTKButton, and
         * onClick reads it to choose between start and stop; clicks on reback2bk reach onClick but
         * trigger nothing.
         */
        private Button reback2bk, ttkSwitchButton;
        private TextView exitTextView;
        /**
         * Opened lazily on the "ttk_status" file and shared by saveTTKStatus and getSaveIp.
         */
        private SharedPreferences sharedPreferences;
        /**
         * Built once in onCreate around mHandler and reused by every start thread; the CONNECTED
         * case in the handler reads and writes its mirroring command flag.
         */
        private SendStartMirroringRunnable startMirroringRunnable;// 开启线程
        /** WFD服务控制UDP */
        private WfdApUdp mWfdApUdp = null;
        /** 开启服务线程 */
        private Thread startMirroringThread = null;
        /** 关闭服务线程 */
        private Thread stopMirroringThread = null;
        /** 接收关闭消息线程 */
        private Thread receiveMirroringThread = null;
        /** 接收关闭消息超时时间：10s */
        private static final int MIRACAST_STOP_TIMEOUT = 10 * 1000;
        /** 首次连接成功后状态保护时间 */
        private static final int MIRACAST_FORBID_START_TIME = 3* 1000;
        /** 连接成功消息的延迟时间 */
        private static final int MIRACAST_SUCCESS_TIME = 300;
        /**
         * Delay before a click that arrived before the first state check is retried through
         * START_TTK_WHEN_CHECKMIRACASTSTATE.
         */
        private static final int MIRACAST_PROTECT_TIME = 1 * 1000;
        /** 未检测到网络时状态更新时间 */
        private static final int MIRACAST_UPDATE_STATUS_WITHOUT_NET = 1* 1000;
        /**
         * Serves both as the click debounce window in startTTKEntrance and as the retry period
         * while a session is still disconnecting.
         */
        private static final int CLICK_INTERVAL_TIME = 1500;
        /** Miracast service */
        private IWfdManagerService mWfdManagerService = null;  //for broadcom
        /**
         * Fetched lazily from mMiracastService the first time it is null, like the broadcom
         * service above; later calls reuse the cached proxy.
         */
        private IWfdService mIWfdService_TD =null; // for marvell TD
        /**
         * Created in onCreate and handed mHandler; onDestroy unbinds it.
         */
        private MiracastService mMiracastService;
        /**
         * Gate for session-change broadcasts: they are only acted on after MIRACAST_CHECK_STATUS
         * or START_TTK_WHEN_CHECKMIRACASTSTATE has been handled.
         */
        private boolean mIsCheckMiracastState = false;
        /**
         * Refreshed from DeviceManager in startTTKEntrance and disconnectWfdAp; its IP is saved
         * when a session reaches the connected state.
         */
        private MdnsDevice mdnsDevice;
	private NotificationManager mNotificationManager;
	/**
	 * One fixed id, so notify replaces and cancel removes the same single notification.
	 */
	private static final int TTK_NOTIFICATION = 535353;
        /**
         * Time of the last click that passed the debounce; starting at 0 lets the first click
         * always pass.
         */
        private long last_ClikTTK_button_time = 0;

        /**
         * Private handler message codes; they sit far above the state values 0 to 4 that are also
         * used as codes.
         */
        private static final int START_TTK_WHEN_CHECKMIRACASTSTATE = 3003;
        private static final int START_TTK_WHEN_OUTOF_DISCONNECTING = 3004;
        //1.5秒内第二次点击不发命令
        private static final int START_TTK_WHEN_INTERVAL_TRUE = 3015;
        /**
         * The only public message code in this class.
         */
        public static final int MIRACAST_CHECK_STATUS = 3001;
        /**
         * Its value 5 is also posted as a bare literal by onEvent; it lies outside 0 to 4, so it
         * does not collide with a state code.
         */
        private static final int MSG_RECEIVC_STOP_MIRRORING_TIMEOUT = 5;
        private static final int MSG_RECEIVC_MIRRORING = 21001;
        /**
         * Values 0 to 4 are stored in MyApplication.wfdApState and are also sent as handler
         * message codes that move into that state.
         */
        private static final int MIRACAST_STATE_DISCONNECT = 0;
        private static final int MIRACAST_STATE_CONNECTED = 1;
        private static final int MIRACAST_STATE_CONNECTING = 2;
        private static final int MIRACAST_STATE_DISCONNECTING = 3;
	/**
	 * Written by checkMiracastState when no session is found; clickToutouKanBtn treats it like
	 * DISCONNECT, and disconnectWfdApByBox ignores box disconnects while in it.
	 */
	private static final int MIRACAST_STATE_INIT = 4;
	
        /**
         * The handler only logs this code.
         */
        private static final int TOUTOU_BTN_CLICKABLE_STATE = 10001;//Button 开启变为可点击状态
        private Button ttk_loading_icon, ttk_loading_bg, ttk_loading_moving;
        private Animation startTTKanim;
        /**
         * Volatile because the receive thread clears it after one reply while the main thread sets
         * and clears it around disconnects; it is the receive loop's run condition.
         */
        private volatile boolean mIsReceiveStopMsg;
        /**
         * The no-argument Handler binds to the looper of the thread that builds the activity, the
         * main thread, so every case below runs on the UI thread.
         */
        private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case MSG_RECEIVC_MIRRORING:
                                IDFLog.d(TAG, "[Handler] MSG_RECEIVC_MIRRORING");
                                handleReceivcMirroring(msg);
                                break;
                        // No break here: the ten-second stop timeout, the literal 5 from onEvent
                        // and the receive thread's no-Wi-Fi case all continue into the disconnect
                        // handling below.
                        case MSG_RECEIVC_STOP_MIRRORING_TIMEOUT:
                                IDFLog.d(TAG, "[Handler] MSG_RECEIVC_STOP_MIRRORING_TIMEOUT");
                        case MIRACAST_STATE_DISCONNECT:
                                IDFLog.d(TAG, "[Handler] MIRACAST_STATE_DISCONNECT");
                                // The timeout is removed first, so a real disconnect does not
                                // trigger a second pass ten seconds later; both thread sets are
                                // then released before the state is set and the button is redrawn.
                                mHandler.removeMessages(MSG_RECEIVC_STOP_MIRRORING_TIMEOUT);
                                startMirroringRunnable.setMirroringCmdFlag(MIRACAST_STATE_DISCONNECT);
                                releaseRecMirroringRes();
                                releaseStopMirroringRes();
				
				MyApplication.wfdApState = MIRACAST_STATE_DISCONNECT;
				updateButtonStatus();
                                break;
                        case MIRACAST_STATE_CONNECTED:
                                IDFLog.d(TAG, "[Handler] MIRACAST_STATE_CONNECTED");
                                IDFLog.d(TAG, "[Handler] wfdApState = " + MyApplication.wfdApState);
                                // INIT means checkMiracastState found no session, so this branch
                                // only marks the state connected, with no notification and no
                                // thread cleanup.
                                if (MIRACAST_STATE_INIT == MyApplication.wfdApState) {
                                        IDFLog.e(TAG, "[Handler] connected !");
					MyApplication.wfdApState = MIRACAST_STATE_CONNECTED;
                                        updateButtonStatus();
                                } else if (MIRACAST_STATE_DISCONNECTING == MyApplication.wfdApState) {
					IDFLog.e(TAG, "[Handler] has disconnecting !");
					startMirroringRunnable.setMirroringCmdFlag(MIRACAST_STATE_DISCONNECT);
					break;
                                } else if (MIRACAST_STATE_CONNECTING == startMirroringRunnable.getMirroringCmdFlag()) {
                                        IDFLog.e(TAG, "[Handler] mirroringCmdFlag = " + MIRACAST_STATE_CONNECTING);
                                        break;
                                } else {
                                        // A fresh connection: the runnable is flagged CONNECTING,
                                        // start and stop threads are cleared, and the state is set
                                        // to connected before the button and notification are
                                        // updated.
                                        startMirroringRunnable.setMirroringCmdFlag(MIRACAST_STATE_CONNECTING);
                                        cleanStartAndStopThread();
                                        IDFLog.d(TAG, "[Handler] 1->wfdApState=" + MyApplication.wfdApState);
					MyApplication.wfdApState = MIRACAST_STATE_CONNECTED;
                                        IDFLog.d(TAG, "[Handler] 2->wfdApState=" + MyApplication.wfdApState);
                                        updateButtonStatus();
					sendNotification();
                                }
                                break;
                        case MIRACAST_STATE_CONNECTING:
                                IDFLog.d(TAG, "[Handler] MIRACAST_STATE_CONNECTING");
				// Marks the state only; startToutoukan does the vendor and thread work.
				MyApplication.wfdApState = MIRACAST_STATE_CONNECTING;
                                updateButtonStatus();
                                break;
                        case MIRACAST_STATE_DISCONNECTING:
                                IDFLog.d(TAG, "[Handler] MIRACAST_STATE_DISCONNECTING");
				// The state is set before disconnectWfdAp runs, so the button shows the start
				// state while the stop threads and the ten-second timeout run.
				MyApplication.wfdApState = MIRACAST_STATE_DISCONNECTING;
                                updateButtonStatus();
                                cleanStartAndStopThread();
				// start disconnect thread
				disconnectWfdAp();
                                break;
			// Posted by clickToutouKanBtn while connecting; it only logs.
			case TOUTOU_BTN_CLICKABLE_STATE:
				IDFLog.d(TAG, "[Handler] TOUTOU_BTN_CLICKABLE_STATE ---> true");
				break;
			case MIRACAST_CHECK_STATUS:
				// Reads the vendor session state, opens the broadcast gate and redraws the button
				// from the result.
				checkMiracastState();
				mIsCheckMiracastState = true;
				updateButtonStatus();
				break;
			case START_TTK_WHEN_CHECKMIRACASTSTATE:
				// A click that came before the state check is replayed here after
				// MIRACAST_PROTECT_TIME, opening the gate without reading the vendor state.
				mIsCheckMiracastState = true;
				clickToutouKanBtn();
				break;
			case START_TTK_WHEN_OUTOF_DISCONNECTING:
				// Retries the click every CLICK_INTERVAL_TIME until clickToutouKanBtn sees a state
				// other than DISCONNECTING.
				clickToutouKanBtn();
				break;
			case START_TTK_WHEN_INTERVAL_TRUE:
				// A click deferred by the debounce is replayed through the full entry checks.
				startTTKEntrance();
				break;
			case MIRACAST_STATE_INIT:
				// Resets to DISCONNECT without redrawing the button.
				MyApplication.wfdApState = MIRACAST_STATE_DISCONNECT;
				break;
                        case 21002: // 超时
                        	// Clears both thread sets, returns to DISCONNECT and shows the network
                        	// tip toast.
                        	IDFLog.d(TAG, "[Handler] Timeout -> ");
                        	cleanStartAndStopThread();
                        	MyApplication.wfdApState = MIRACAST_STATE_DISCONNECT;
                        	updateButtonStatus();
                        	IDFToast.makeTextShort(mContext, R.string.multiscreen_ttk_net_tips);
                        	break;
                        default:
                                break;
                        }
                }
        };

        /**
         * Receives Miracast session changes and view page lifecycle broadcasts
         */
        private BroadcastReceiver mWfdApReceiver = new BroadcastReceiver() {
                // Runs on the main thread, the default for a receiver registered without a
                // handler, so it never overlaps handler messages.
                @Override
                public void onReceive(Context context, Intent intent) {
                        IDFLog.d(TAG, "[onReceive] " + intent.getAction());
                        IDFLog.d(TAG, "[onReceive] miracast state = " + MyApplication.wfdApState);
                        // "onResume" in the extra re-runs this activity's onResume, which re-reads
                        // the vendor state; "onPause" calls onPause.
                        if ("VIEWPAGE_BROADCAST".equals(intent.getAction())) {
                                String type = intent.getStringExtra("type");
                                if ("onResume".equals(type)) {
                                	onResume();
                                } else if ("onPause".equals(type)) {
                                	onPause();
                                }
			} else if ("com.elberen.wfd.SESSION_STATE_CHANGED".equals(intent.getAction())) {
				// broadcom
                                IDFLog.d(TAG, "[onReceive]--- WFD_SESSION_CHANGED_ACTION ---");
                                // Session changes before the first state check are dropped, and
                                // each vendor action is handled only when its own property is
                                // present.
                                if (!mIsCheckMiracastState) {
                                        IDFLog.e(TAG, "[onReceive]--- Check state first ---");
                                } else if (PropertyUtil.isExistProp("broadcom")) {
                                	updateBroadcomMiracastState();
				}
                        } else if ("com.bvc.wfd.SESSION_STATE_CHANGED".equals(intent.getAction())) {
				// marvell
                                IDFLog.d(TAG, "[onReceive]--- BVC_WFD_SESSION_CHANGED_ACTION ---");
                                if (!mIsCheckMiracastState) {
                                        IDFLog.e(TAG, "[onReceive]--- Check state first ---");
                                } else if (PropertyUtil.isExistProp("marvell")) {
					updateMarvellMiracastState();
				}
                        }
                }
                /**
                 * update broadcom Miracast state
                 */
                private void updateBroadcomMiracastState() {
                	// Connected sessions post CONNECTED after MIRACAST_SUCCESS_TIME (300 ms);
                	// disconnected ones go to disconnectWfdApByBox; a remote failure is printed
                	// and the state is left unchanged.
                	if (mWfdManagerService == null) {
                    		IDFLog.d(TAG, "[onReceive] get mWfdManagerService");
                    		mWfdManagerService = mMiracastService.getWfdManagerService();
                    	}
                    
                    	if (mWfdManagerService == null) {
                    		IDFLog.e(TAG, "[onReceive] mWfdManagerService is null");
                    	} else {
                    		try {
                    			if (mWfdManagerService.isWfdSessionConnected()) {
                                	IDFLog.d(TAG, "[onReceive] Miracast session is connected");
						mHandler.sendEmptyMessageDelayed(MIRACAST_STATE_CONNECTED, MIRACAST_SUCCESS_TIME);
                            		} else {
                            			IDFLog.d(TAG, "[onReceive] Miracast session is disconnected");
                            			disconnectWfdApByBox();
                            		}
                    		} catch (Exception e) {
                    			e.printStackTrace();
                    		}
                    	}
                }
                
                // Same flow as the broadcom path, using the Marvell isWfdConnect query.
                private void updateMarvellMiracastState() {
			if (mIWfdService_TD == null) {
				IDFLog.d(TAG, "[onReceive] get mIWfdService_TD");
				mIWfdService_TD = mMiracastService.getWfdService();
			}

			if (mIWfdService_TD == null) {
				IDFLog.e(TAG, "[onReceive] mIWfdService_TD is null");
			} else {
				try {
					if (mIWfdService_TD.isWfdConnect()) {
						IDFLog.d(TAG, "[onReceive] TD Miracast session is connected");
						mHandler.sendEmptyMessageDelayed(MIRACAST_STATE_CONNECTED, MIRACAST_SUCCESS_TIME);
					} else {
						IDFLog.d(TAG, "[onReceive] TD Miracast session is disconnected");
						disconnectWfdApByBox();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                IDFLog.d(TAG, "[onCreate]");
                setContentView(R.layout.multiscreen_ttk_activity);
                // Subscribes this activity so onEvent receives string events; onDestroy
                // unregisters it.
                MyApplication.eventBus.register(this);
                mContext = this;
                reback2bk = (Button) findViewById(R.id.multiscreen_ttk_bt_bk);
                reback2bk.setOnClickListener(this);
                exitTextView = (TextView) findViewById(R.id.multiscreen_ttk_tv_back);
                exitTextView.setOnClickListener(this);
                ttkSwitchButton = (Button) findViewById(R.id.multiscreen_bt_start_ttk);
                ttkSwitchButton.setOnClickListener(this);
                ttk_loading_bg = (Button) findViewById(R.id.multiscreen_bt_ttk_loading_bg);
                ttk_loading_icon = (Button) findViewById(R.id.multiscreen_bt_ttk_loading_icon);
                ttk_loading_moving = (Button) findViewById(R.id.multiscreen_bt_ttk_loading_moving);
                // Registered before startMirroringRunnable and mMiracastService exist, which is
                // harmless because delivery happens on the main thread only after onCreate
                // returns.
                registerReceiver();
                startMirroringRunnable = new SendStartMirroringRunnable(mHandler);
                // Session broadcasts stay ignored until the first state check message is handled.
                mIsCheckMiracastState = false;
                /* to control Miracast AIDL */
                mMiracastService = new MiracastService(this);
                mMiracastService.setmHandler(mHandler);
        }
        /**
         * Handles string events: one starts a session directly, skipping the click checks, and one
         * schedules a status reset after one second.
         */
        public void onEvent(String event){
        	if("eventbus_toutoukan_start".equals(event)){
        		startToutoukan();
        	}else if("eventbus_type_erweima_start".equals(event)){
        		
        	}else if("eventbus_type_toutoukan_update_status_without_net".equals(event)){
        		if(mHandler!=null){
        			// The literal 5 equals MSG_RECEIVC_STOP_MIRRORING_TIMEOUT, so one second later
        			// the handler runs the disconnect path and redraws the button as disconnected.
        			mHandler.sendEmptyMessageDelayed(5, MIRACAST_UPDATE_STATUS_WITHOUT_NET);
        		}
        	}
        }        

        /**
         * Listens for both vendor session-change actions plus the view-page lifecycle broadcast;
         * onDestroy unregisters it.
         */
        private void registerReceiver() {
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction("com.elberen.wfd.SESSION_STATE_CHANGED");
		iFilter.addAction("com.bvc.wfd.SESSION_STATE_CHANGED");
                iFilter.addAction("VIEWPAGE_BROADCAST");
                mContext.registerReceiver(mWfdApReceiver, iFilter);
                IDFLog.d(TAG, "[registerWfdApReceiver]");
        }

        @Override
        public void onResume() {
                // Refreshes MyApplication.wfdApState from the vendor service but does not redraw
                // the button; the MIRACAST_CHECK_STATUS case does both.
                IDFLog.d(TAG, "[onResume]");
        	checkMiracastState();
		IDFLog.d(TAG, "[onResume] miracast state = " + MyApplication.wfdApState);
                super.onResume();
        }

        /**
         * Sets the state to CONNECTED when a session is up and to INIT otherwise; with no service
         * or on a remote failure it leaves the state as it was.
         */
        private void checkMiracastState() {
        	// When both properties exist, the broadcom branch wins because of the else-if.
        	if (PropertyUtil.isExistProp("broadcom")) {
                	if (mWfdManagerService == null) {
                		IDFLog.d(TAG, "[onResume] get mWfdManagerService");
                		mWfdManagerService = mMiracastService.getWfdManagerService();
                	}
                
                	if (mWfdManagerService == null) {
                		IDFLog.e(TAG, "[onResume] mWfdManagerService is null");
                	} else {
                		try {
                			if (mWfdManagerService.isWfdSessionConnected()) {
                    				IDFLog.d(TAG, "[onResume] Miracast ---> connected");
						MyApplication.wfdApState = MIRACAST_STATE_CONNECTED;
                        		} else {
                        			IDFLog.d(TAG, "[onResume] Miracast ---> disconnected");
						// INIT rather than DISCONNECT, so a later CONNECTED message takes the
						// quiet first branch and box-side disconnect reports are ignored.
						MyApplication.wfdApState = MIRACAST_STATE_INIT;
                        		}
                		} catch (Exception e) {
                			e.printStackTrace();
                		}
                	}
                } else if (PropertyUtil.isExistProp("marvell")) {
                	if (mIWfdService_TD == null) {
				IDFLog.d(TAG, "[onReceive] get mIWfdService_TD");
				mIWfdService_TD = mMiracastService.getWfdService();
			}
                	
                	if (mIWfdService_TD == null) {
				IDFLog.e(TAG, "[onReceive] mIWfdService_TD is null");
			} else {
				try {
					if (mIWfdService_TD.isWfdConnect()) {
						IDFLog.d(TAG, "[onReceive] TD Miracast ---> connected");
						MyApplication.wfdApState = MIRACAST_STATE_CONNECTED;
					} else {
						IDFLog.d(TAG, "[onReceive] TD Miracast ---> disconnected");
						MyApplication.wfdApState = MIRACAST_STATE_INIT;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
                }
        }
        
        @Override
        public void onPause() {
                super.onPause();
        }

        /**
         * 更新按钮图标,同步更新Notification
         */
        private void updateButtonStatus() {
                // Each state sets button visuals, notification and the saved flag: CONNECTING
                // shows the spinner, CONNECTED shows the close button and saves true with the IP,
                // and every other value shows the start button, cancels the notification and saves
                // false.
                IDFLog.d(TAG, "[updateOpenButton] MyApplication.wfdApState = " + MyApplication.wfdApState);
                if (MyApplication.wfdApState == MIRACAST_STATE_CONNECTING) {
                	// The notification is left in place while connecting; only the handler's
                	// CONNECTED branch posts one.
                	controlTTKButton(true, false);
                	saveTTKStatus(false);
                } else if (MyApplication.wfdApState == MIRACAST_STATE_CONNECTED) {
			controlTTKButton(false, true);
			saveTTKStatus(true);
                } else if (MyApplication.wfdApState == MIRACAST_STATE_DISCONNECT) {
                        cancelNotification();
			saveTTKStatus(false);
                        controlTTKButton(false, false);
                } else if (MyApplication.wfdApState == MIRACAST_STATE_DISCONNECTING) {
                	controlTTKButton(false, false);
                	cancelNotification();
                	saveTTKStatus(false);
                } else if (MyApplication.wfdApState == MIRACAST_STATE_INIT) {
                	// 初始化状态
                	controlTTKButton(false, false);
                	cancelNotification();
                	saveTTKStatus(false);
                } else {
                	// An unrecognised value is handled like a disconnect.
                	IDFLog.d(TAG, "unkonwn MIRCASTSTATE status");
                	controlTTKButton(false, false);
                	cancelNotification();
			saveTTKStatus(false);
                }
        }

        @Override
        public void onDestroy() {
                // Tears down in dependency order: the receiver and event bus go first so no new
                // work arrives, then the threads and UDP client, then the vendor binding.
                IDFLog.d(TAG, "[onDestroy]");
                mContext.unregisterReceiver(mWfdApReceiver);
                MyApplication.eventBus.unregister(this);
                cleanStartAndStopThread();
                releaseRecMirroringRes();
                // 与服务解除绑定
                if (mMiracastService != null) {
			mMiracastService.unbindAIDLService();
		}
                // Goes home directly when the exit animation from goLauncherHome has not finished.
                if (mainLayout != null && mainLayout.getAnimation() != null && !mainLayout.getAnimation().hasEnded()) {
			go2HomeActivity();
		}
                super.onDestroy();
        }

        // 清除接收投屏消息的线程及socket
        private void releaseRecMirroringRes() {
                // The flag is cleared before the interrupt so the receive loop exits at its next
                // check; UDP disconnect errors are swallowed and the field is nulled so the next
                // disconnectWfdAp builds a new client.
                if (receiveMirroringThread != null) {
                        mIsReceiveStopMsg = false;
                        receiveMirroringThread.interrupt();
                        receiveMirroringThread = null;
                }
                if (mWfdApUdp != null) {
                        try {
                                mWfdApUdp.udpClient.disconnect();
                        } catch (Exception e) {

                        }
                        mWfdApUdp = null;
                }
        }

        private void goLauncherHome() {
                // Plays the miracast_out animation on mainLayout and opens the home screen only
                // when it ends.
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.miracast_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                                go2HomeActivity();
                        }
                });

                mainLayout.startAnimation(anim);
        }

        /** 返回到当前默认HOME */
        private void go2HomeActivity() {
                IDFLog.d(TAG, "TOUTOUKAN animation go2HomeActivity --->");
                // ACTION_MAIN with CATEGORY_HOME opens whichever home app is the default.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
        }

        @Override
        public void onClick(View v) {

                switch (v.getId()) {
                case R.id.multiscreen_bt_start_ttk:
                	// The tag holds the drawable id that controlTTKButton set together with the
                	// background. The close selector means connected, so this click stops the
                	// session. Only the non-animating branch of controlTTKButton sets the tag, and a
                	// tag not yet set counts as not connected.
                	int tag= v.getTag() == null ? 0 : (Integer)v.getTag();
                	if(tag==R.drawable.multiscreen_close_ttk_bt_selector){
                		clickToutouKanBtn();
                	}else{
                		startTTKEntrance();
                	}
                        break;
                case R.id.multiscreen_ttk_bt_bk:
                        // The back button is wired up but does nothing.
                        break;
                case R.id.multiscreen_ttk_tv_back:
                        // The back text view closes only this activity; sessions keep running
                        // until onDestroy clears threads.
                        finish();
                        break;
                default:
                        break;
                }
        }

	/**
	 * 投投看进入入口
	 */
	private void startTTKEntrance() {
                // Without Wi-Fi or a chosen device, or when the box has no mDNS record, the device
                // list opens instead; otherwise the click is debounced. Example: click at t=0
                // passes, a click at t=0.8 s schedules a replay at t=2.3 s, which passes because
                // 2.3 s exceeds 1.5 s.
                Device choiceDevice = DeviceManager.newInstance().getChoiceDevice();
                if (!WifiUtil.isWifiConnected(getApplicationContext())
                                || null == choiceDevice) {
                        Intent intent = new Intent();
                        intent.setAction(getString(R.string.activity_devicelist));
                        intent.putExtra("intent_devicelist_type",2);
                        // Request code 2 with list type 2; onActivityResult re-enters this method
                        // only when the result code is 2.
                        startActivityForResult(intent, 2);
                } else {
                        // 通过当前所在的wifi网络判断盒子是否支持投投看功能
                        mdnsDevice = DeviceManager.newInstance().getMdnsDevice();
                        if (mdnsDevice != null) {
                                // Only clicks more than CLICK_INTERVAL_TIME after the last
                                // accepted one act at once, and any replay already pending is
                                // cancelled.
                                if (System.currentTimeMillis() - last_ClikTTK_button_time > CLICK_INTERVAL_TIME) {
                                        mHandler.removeMessages(START_TTK_WHEN_INTERVAL_TRUE);
                                        // Before the first state check the click is postponed by
                                        // MIRACAST_PROTECT_TIME instead of acting on an unread
                                        // state.
                                        if (mIsCheckMiracastState) {
                                                clickToutouKanBtn();
                                        } else {
                                                IDFLog.d(TAG, "mIsCheckMiracastState is false");
                                                if (mHandler != null) {
                                                        mHandler.sendEmptyMessageDelayed(START_TTK_WHEN_CHECKMIRACASTSTATE, MIRACAST_PROTECT_TIME);
                                                }
                                        }
                                        // Only accepted clicks update the time, so deferred clicks
                                        // do not push the window further out.
                                        last_ClikTTK_button_time = System.currentTimeMillis();
                                } else {
                                	// At most one replay is queued; further quick clicks are
                                	// dropped until it fires.
                                	if (mHandler != null && !mHandler.hasMessages(START_TTK_WHEN_INTERVAL_TRUE)) {
                                		IDFLog.d(TAG, "send START_TTK_WHEN_INTERVAL_TRUE msg  ");
                                		mHandler.sendEmptyMessageDelayed(START_TTK_WHEN_INTERVAL_TRUE, CLICK_INTERVAL_TIME);
                                		// Shows the spinner at once when the deferred click will
                                		// be a start, so the click is visibly taken.
                                		if (MIRACAST_STATE_DISCONNECTING == MyApplication.wfdApState
                                				|| MIRACAST_STATE_DISCONNECT == MyApplication.wfdApState) {
                                			controlTTKButton(true, false);
                                		}
                                	} else {
                                		IDFLog.d(TAG, "ignore this click ");
                                	}
                                }
                        } else {	//不支持此设备
                        	// The chosen device has no mDNS record, taken as the box not
                        	// supporting the feature, so the user is sent to pick another device.
                        	IDFToast.makeTextShort(mContext, getString(R.string.ttk_nosupport_device));
                        	Intent intent = new Intent();
                                intent.setAction(getString(R.string.activity_devicelist));
                                intent.putExtra("intent_devicelist_type",2);
                                startActivityForResult(intent, 2);
                        }
                }
	}

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                IDFLog.d(TAG, "onActivityResult");
                // Tests the result code rather than the request code.
                if (resultCode == 2) {
                        // 重新获取device，判断是否支持
                        startTTKEntrance();
                }
                super.onActivityResult(requestCode, resultCode, data);
        }

        // 更新Button状态，执行button相应操作
        private void clickToutouKanBtn() {
        	// Without the "wfdap" property only a not-supported toast appears. Otherwise
        	// disconnected states start a session, connected sends DISCONNECTING, disconnecting
        	// retries later, and connecting only schedules a log message.
        	if (PropertyUtil.isExistProp("wfdap")) {
        		switch (MyApplication.wfdApState) {
        		case MIRACAST_STATE_DISCONNECT:
        		case MIRACAST_STATE_INIT:
                                IDFLog.d(TAG, "[clickToutouKanBtn] start toutoukan ....");
                                // A start from a plain click cancels any pending retry queued
                                // while disconnecting, so the session does not start twice.
                                if (mHandler.hasMessages(START_TTK_WHEN_OUTOF_DISCONNECTING)) {
					IDFLog.d(TAG, "[clickToutouKanBtn] start toutoukan from DISCONNECTING status....");
					mHandler.removeMessages(START_TTK_WHEN_OUTOF_DISCONNECTING);
				}
				startToutoukan();
				break;
			case MIRACAST_STATE_CONNECTING:
				mHandler.sendEmptyMessageDelayed(TOUTOU_BTN_CLICKABLE_STATE, MIRACAST_FORBID_START_TIME);
				IDFLog.d(TAG, "[clickToutouKanBtn] MIRCASTSTATE_CONNECTING...");
				break;
			case MIRACAST_STATE_DISCONNECTING:
                                IDFLog.d(TAG, "[clickToutouKanBtn] --- MIRCASTSTATE_DISCONNECTING wait outof this status---");
                                if (mHandler != null) {
                                	// Shows the spinner and retries after 1.5 s; the retry calls
                                	// this method again, repeating until the state leaves
                                	// DISCONNECTING.
                                	controlTTKButton(true, false);
                                	mHandler.sendEmptyMessageDelayed(START_TTK_WHEN_OUTOF_DISCONNECTING, CLICK_INTERVAL_TIME);
                                }
				break;
			case MIRACAST_STATE_CONNECTED:
                                IDFLog.d(TAG, "[clickToutouKanBtn] stop toutoukan ....");
				// Goes through the handler so the state change, thread cleanup and disconnectWfdAp
				// run in handler order.
				mHandler.sendEmptyMessage(MIRACAST_STATE_DISCONNECTING);
				break;
			default:
                                IDFLog.e(TAG, "[clickToutouKanBtn] --- Unkown State ---");
				break;
			}
        	} else {
        		IDFToast.makeTextShort(mContext, R.string.multiscreen_ttk_notSupport);
        	}
        }
        
        /**
	 * 开启投投看service线程
	 */
	public void startToutoukan() {
		// Queues the CONNECTING transition, which the handler runs after this call; the vendor and
		// thread work below happens regardless of the result.
		mHandler.sendEmptyMessage(MIRACAST_STATE_CONNECTING);
		
		if (PropertyUtil.isExistProp("broadcom")) {
			if (mWfdManagerService == null) {
				mWfdManagerService = mMiracastService.getWfdManagerService();
			}

			if (mWfdManagerService != null) {
				try {
					// Broadcom needs WFD enabled before AP mode; an enabled service skips straight
					// to wfdStartApMode.
					if (!mWfdManagerService.isWfdEnabled()) {
						// start miracast
						mWfdManagerService.enableWfd(true);
						
						IDFLog.d(TAG, "[startToutoukan] Open miracast");
					}
					
					mWfdManagerService.wfdStartApMode();
					IDFLog.d(TAG, "[startToutoukan] Start ApMode");
				} catch (Exception e) {
					IDFLog.e(TAG, "Remote exception when accessing WFD service");
				}
			} else {
				IDFLog.e(TAG, "[startToutoukan] AIDL service is null...");
			}
		} else if (PropertyUtil.isExistProp("marvell")) {
			if (mIWfdService_TD == null) {
				mIWfdService_TD = mMiracastService.getWfdService();
			}
			
			if (mIWfdService_TD != null) {
				try {
					IDFLog.d(TAG, "[startToutoukan] Start ApMode");
					// The Marvell service has no enable step here; AP mode is started directly.
					mIWfdService_TD.wfdStartApMode();
				} catch (RemoteException e) {
					IDFLog.e(TAG, "Remote exception when accessing WFD service");
				}
			} else {
				IDFLog.e(TAG, "[startToutoukan] TD AIDL service is null...");
			}
		}

		// Releasing first stops the runnable, interrupts any old thread and nulls the field, so a
		// new thread is built on the same runnable instance.
		releaseStartMirroringRes();
		if (startMirroringThread == null) {
			IDFLog.d(TAG, "---> startMirroringThread.start()");
			startMirroringThread = new Thread(startMirroringRunnable);
			startMirroringThread.start();
		} else {
			IDFLog.e(TAG, "startMirroringThread...");
		}
	}

        // 清除开启投屏服务的线程及socket
        private void releaseStartMirroringRes() {
                // Stops the shared runnable (run state false, flag DISCONNECT, release) before
                // interrupting its thread, and nulls the field so startToutoukan can make a new
                // thread.
                if (startMirroringRunnable != null) {
                        startMirroringRunnable.setRunState(false);
                        startMirroringRunnable.setMirroringCmdFlag(MIRACAST_STATE_DISCONNECT);
                        startMirroringRunnable.release();
                }
                if (startMirroringThread != null) {
                        startMirroringThread.interrupt();
                        startMirroringThread = null;
                }
        }

	/**
	 * 断开Miracast服务，启动发送和接收停止投屏消息的线程.
	 */
	public void disconnectWfdAp() {
                // Closes the vendor session synchronously, then starts the stop-sender and
                // reply-receiver threads on one UDP client and arms a ten-second timeout that
                // falls into the disconnect path.
                IDFLog.d(TAG, "[disconnectWfdAp] state = " + MyApplication.wfdApState);
		IDFLog.d(TAG, "[disconnectWfdAp] starting stop mirroring thread...");
		// Runs on the calling thread, the main thread when reached through the handler, including
		// the Marvell 500 ms sleep.
		disconnectMiracastService();

		// Set before the receive thread starts so its loop condition holds on the first check.
		mIsReceiveStopMsg = true;

		if (stopMirroringThread == null) {
			// The UDP target is the last saved connected IP, or failing that the current mDNS
			// device; with neither the threads get a null client.
			if (mWfdApUdp == null) {
				IDFLog.d(TAG, "stopMirroringThread mWfdApUdp is null");
				String mIP = getSaveIp();
				if (mIP != null) {
					mWfdApUdp = new WfdApUdp(mIP);
					IDFLog.d(TAG, "stopMirroringThread mWfdApUdp ip get from history " + mIP);
				} else {
					mdnsDevice = DeviceManager.newInstance().getMdnsDevice();
                                	if (mdnsDevice != null) {
                                        	mWfdApUdp = new WfdApUdp(mdnsDevice.getIp());
                                	} else {
						IDFLog.d(TAG, "stopMirroringThread no mdnsDevice in this lan");
					}
				}
                        }
			// The stop sender and the receiver get the same mWfdApUdp instance; when it already
			// exists from an earlier run it is reused.
			stopMirroringThread = new Thread(new SendStopMirroringRunnable(mWfdApUdp));
			stopMirroringThread.start();
		}
		
		if (receiveMirroringThread == null) {
			// Only reached when the block above built no client, so the same saved-IP then mDNS
			// order applies.
			if (mWfdApUdp == null) {
				IDFLog.d(TAG, "receiveMirroringThread mWfdApUdp is null");
				String mIP = getSaveIp();
				if (mIP != null) {
					mWfdApUdp = new WfdApUdp(mIP);
					IDFLog.d(TAG, "receiveMirroringThread mWfdApUdp ip get from history " + mIP);
				} else {
					mdnsDevice = DeviceManager.newInstance().getMdnsDevice();
                                	if (mdnsDevice != null) {
                                        	mWfdApUdp = new WfdApUdp(mdnsDevice.getIp());
                                	} else {
						IDFLog.d(TAG, "receiveMirroringThread no mdnsDevice in this lan");
					}
				}
                        }
			receiveMirroringThread = new Thread(new ReceiveMirroringRunnable(mWfdApUdp));
			receiveMirroringThread.start();
		}
		// If no stop reply arrives within MIRACAST_STOP_TIMEOUT (10 s), the timeout case runs the
		// disconnect steps.
		mHandler.sendEmptyMessageDelayed(MSG_RECEIVC_STOP_MIRRORING_TIMEOUT, MIRACAST_STOP_TIMEOUT);
		IDFLog.d(TAG, "[disconnectWfdAp] starting stop mirroring thread...end");
	}

	/**
	 * 盒子端断开投投看功能
	 */
	public void disconnectWfdApByBox() {
		// Reacts to the box ending the session; in INIT there is nothing to close, otherwise the
		// vendor session is closed and DISCONNECT is queued.
		IDFLog.d(TAG, "[disconnectWfdApByBox] state = " + MyApplication.wfdApState);
		if (MIRACAST_STATE_INIT == MyApplication.wfdApState) {
			IDFLog.d(TAG, "[disconnectWfdApByBox] init...");
		} else {
			IDFLog.d(TAG, "[disconnectWfdApByBox] ");
			disconnectMiracastService();
			mHandler.sendEmptyMessage(MIRACAST_STATE_DISCONNECT);
			IDFLog.d(TAG, "[disconnectWfdApByBox] end");
		}
	}

	/**
	 * 断开Miracast服务功能
	 */
	private void disconnectMiracastService() {
		//***** Disconnect Wi-Fi display connection
		if (PropertyUtil.isExistProp("broadcom")) {
			// This local shadows the field and comes from a fresh lookup, so the cached
			// mWfdManagerService is neither used nor updated here.
			IWfdManagerService mWfdManagerService = mMiracastService.getWfdManagerService();
			if (mWfdManagerService != null) {
				disconnBroadcomService(mWfdManagerService);
			}
		} else if (PropertyUtil.isExistProp("marvell")) {
			IWfdService mIWfdService_TD = mMiracastService.getWfdService();
			if (mIWfdService_TD != null) {
				disableWfdService(mIWfdService_TD);
				try {
					// The 500 ms pause follows every Marvell disable, whether or not a session was
					// open.
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		//**** Disconnect Wi-Fi display connection end
	}

	// 断开投投看服务(Marvell)
	private void disableWfdService(IWfdService mIWfdService_TD) {
		if (mIWfdService_TD == null) {
			IDFLog.d(TAG, "[disconnect] wfdService_TD is null...");
		} else {
			try {
				// wfdClose is only called while a session is connected.
				if (mIWfdService_TD.isWfdConnect()) {
					mIWfdService_TD.wfdClose();
					IDFLog.d(TAG, "TD Miracast close...");
				}
			} catch (RemoteException e) {
				IDFLog.e(TAG, "failed to disconnect Miracast session");
				e.printStackTrace();
			}
		}
	}

	// 断开投投看服务
	private void disconnBroadcomService(IWfdManagerService mWfdManagerService) {
		if (mWfdManagerService == null) {
			IDFLog.d(TAG, "[disconnBroadcomService] mWfdManagerService is null...");
		} else {
			try {
				if (mWfdManagerService.isWfdSessionConnected()) {
					// Disconnects, waits 100 ms, then disables WFD; nothing is done when no
					// session is connected.
					mWfdManagerService.disconnect(null);
					IDFLog.d(TAG, "[AP] WifiDisplayService disconnected");
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mWfdManagerService.enableWfd(false);
					IDFLog.d(TAG, "[AP] Miracast close...");
				}
			} catch (RemoteException e) {
				IDFLog.e(TAG, "failed to disconnect Miracast session");
				e.printStackTrace();
			}
		}
	}
        /**
         * Releases the start side before the stop side; both touch the shared runnable flag or UDP
         * client.
         */
        private void cleanStartAndStopThread() {
                releaseStartMirroringRes();
                releaseStopMirroringRes();
        }

        // 清除关闭投屏服务的线程及socket
        private void releaseStopMirroringRes() {
                // Also closes and nulls the shared UDP client, which releaseRecMirroringRes does
                // too; whichever runs first closes it.
                if (stopMirroringThread != null) {
                        stopMirroringThread.interrupt();
                        stopMirroringThread = null;
                }
                if (mWfdApUdp != null) {
                        try {
                                mWfdApUdp.udpClient.disconnect();
                        } catch (Exception e) {

                        }
                        mWfdApUdp = null;
                }
        }

        /**
         * 处理接收到的投投看UDP消息
         * 
         * @param msg void
         */
        private void handleReceivcMirroring(Message msg) {
                // msg.obj is the MirroringCommand built by the receive thread. A stop reply ends
                // the session whether its result is success or not; a start reply is only logged.
                IDFLog.d(TAG, "handleReceivcMirroring -> begin");
                MirroringCommand mirroringCommand = (MirroringCommand) msg.obj;
                String rcvAction = mirroringCommand.getAction();
                if ("stopmirroring".equals(rcvAction)) {
                        IDFLog.d(TAG, "Receivc STOP_MIRRORING -> begin");
                        
                        // Drops other queued replies and the ten-second timeout, so the disconnect
                        // below is the only one that runs.
                        mHandler.removeMessages(MSG_RECEIVC_MIRRORING);
                        mHandler.removeMessages(MSG_RECEIVC_STOP_MIRRORING_TIMEOUT);
                        releaseStopMirroringRes();
                        
                        String result = mirroringCommand.getStopMirroringEntity().getResult();
                        if ("success".equals(result)) {
                                IDFLog.d(TAG, "Receivc STOP_MIRRORING SUCCESS");
                        } else {
                                IDFLog.d(TAG, "Receivc STOP_MIRRORING failed");
                        }
			
			mHandler.sendEmptyMessage(MIRACAST_STATE_DISCONNECT);
                        IDFLog.d(TAG, "Receivc STOP_MIRRORING -> end");
			
                } else if ("startmirroring".equals(rcvAction)) {
                        IDFLog.d(TAG, "Receivc START_MIRRORING");
                }
        }

        /*
         * 控制投投看按钮，isShowAnim为true时显示加载动画，否则按isPressed显示开启或关闭按钮
         */
        private void controlTTKButton(boolean isShowAnim, boolean isPressed) {
                // With isShowAnim the switch button is hidden and the three loading views spin;
                // otherwise isPressed picks the close (true) or start (false) look and the spinner
                // is hidden.
                if (isShowAnim) {
                        if (ttkSwitchButton != null && ttkSwitchButton.isShown()) {
                                ttkSwitchButton.setVisibility(View.GONE);
                        }
                        if (ttk_loading_bg != null && ttk_loading_icon != null && ttk_loading_moving != null) {
                                ttk_loading_bg.setVisibility(View.VISIBLE);
                                ttk_loading_icon.setVisibility(View.VISIBLE);
                                ttk_loading_moving.setVisibility(View.VISIBLE);
                                // Loaded once and shared; the linear interpolator keeps the
                                // rotation speed constant.
                                if (startTTKanim == null) {
					startTTKanim = AnimationUtils.loadAnimation(mContext,R.anim.multiscreen_start_mmk_anim);
					LinearInterpolator ipl = new LinearInterpolator();
					startTTKanim.setInterpolator(ipl);
				}
                                // Both branches restart the shared animation from the beginning,
                                // so repeated calls do not stack animations.
                                if (ttk_loading_moving.getAnimation() == null) {
                                        IDFLog.d(TAG, "startAnimation false");
                                        ttk_loading_moving.startAnimation(startTTKanim);
                                } else {
                                        IDFLog.d(TAG, "re startAnimation true");
                                        ttk_loading_moving.startAnimation(startTTKanim);
                                }
                        }
                } else {
                        if (ttkSwitchButton != null) {
                                if (!isPressed) {
					// Background and tag are always set together, since onClick decides start or
					// stop from the tag.
					ttkSwitchButton.setBackgroundResource(R.drawable.multiscreen_start_ttk_bt_selector);
					ttkSwitchButton.setTag(R.drawable.multiscreen_start_ttk_bt_selector);
				} else {
					ttkSwitchButton.setBackgroundResource(R.drawable.multiscreen_close_ttk_bt_selector);
					ttkSwitchButton.setTag(R.drawable.multiscreen_close_ttk_bt_selector);
				}
                                ttkSwitchButton.setVisibility(View.VISIBLE);
                        }
                        if (ttk_loading_bg != null && ttk_loading_icon != null && ttk_loading_moving != null) {
                                ttk_loading_bg.setVisibility(View.GONE);
                                ttk_loading_icon.setVisibility(View.GONE);
                                ttk_loading_moving.setVisibility(View.GONE);
                                ttk_loading_moving.clearAnimation();
                        }
                }
        }

	@SuppressLint("NewApi")
	private void sendNotification() {
		// Any earlier notification is cancelled first, then a non-clearable, high-priority one
		// with the default sound is posted under TTK_NOTIFICATION.
		if (mNotificationManager == null) {
                        mNotificationManager = (NotificationManager)getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                }
                cancelNotification();
		Notification notification = new Notification();
		notification.icon = R.drawable.multiscreen_ttk_notification_icon;
		notification.tickerText = getText(R.string.multiscreen_ttk_notification_text);
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_HIGH_PRIORITY;
		// Tapping the notification reopens this activity; FLAG_UPDATE_CURRENT updates the extras
		// of an existing PendingIntent with request code 1.
		Intent intent = new Intent(getApplicationContext(), ToutoukanActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		notification.setLatestEventInfo(getApplicationContext(),
				getText(R.string.multiscreen_ttk_notification_title),
				getText(R.string.multiscreen_ttk_notification_text), pendingIntent);
		
                mNotificationManager.notify(TTK_NOTIFICATION, notification);
	}

        private void cancelNotification() {
                // Fetches the manager lazily, since this can run before any notification was sent.
                if (mNotificationManager == null) {
                        mNotificationManager = (NotificationManager) getApplicationContext()
                                        .getSystemService(NOTIFICATION_SERVICE);
                }
                mNotificationManager.cancel(TTK_NOTIFICATION);
        }

	/**
	 * 保存投投看开关状态
	 */
	private void saveTTKStatus(boolean isStarted) {
		// The IP is written only when started and mdnsDevice is set; nothing in this class removes
		// it, so getSaveIp keeps returning the last connected box's IP.
		if (sharedPreferences == null) {
                        sharedPreferences = getSharedPreferences("ttk_status", MODE_PRIVATE);
                }
		SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("ttk_start", isStarted);
                if (isStarted && mdnsDevice != null) {
			edit.putString("ttk_ip", mdnsDevice.getIp());
		}
                // commit writes synchronously on the calling thread before returning.
                edit.commit();
	}
	
	private String getSaveIp(){
		// Returns null when no session has ever been saved as connected, the default given to
		// getString.
		if (sharedPreferences == null) {
                        sharedPreferences = getSharedPreferences("ttk_status", MODE_PRIVATE);
                }
		return sharedPreferences.getString("ttk_ip",null);
	}

        /**
         * Loops while mIsReceiveStopMsg is true, reading one UDP command and posting it as
         * MSG_RECEIVC_MIRRORING.
         */
        private class ReceiveMirroringRunnable implements Runnable {
                /**
                 * Holds its own reference, so the release methods nulling the activity field do
                 * not change the client this loop reads from.
                 */
                private WfdApUdp mWfdApUdp = null;
                public ReceiveMirroringRunnable() {

                }

                public ReceiveMirroringRunnable(WfdApUdp wfdApUdp) {
                        this.mWfdApUdp = wfdApUdp;
                }

                @Override
                public void run() {
                        IDFLog.d(TAG, "---> start ReceiveMirroringRunnable");
                        MirroringCommand mirroringCommand = null;
                        while (mIsReceiveStopMsg) {
                                IDFLog.d(TAG, "---> ReceiveMirroringRunnable " + mIsReceiveStopMsg);
				try {
                                        // Wi-Fi and a client are both required for each read;
                                        // otherwise the else branch posts the timeout message.
                                        if (WifiUtil.isWifiConnected(getApplicationContext())
                                                        && mWfdApUdp != null) {
						byte[] data = mWfdApUdp.reviceCommand();
						IDFLog.d(TAG, "---> ReceiveMirroringRunnable " + data);
                                                if (data != null) {
                                                        // One command object is created lazily and refilled
                                                        // from each payload via getMsgDataBytes and
                                                        // dataFromBytes.
                                                        if (mirroringCommand == null) {
								mirroringCommand = new MirroringCommand();
							}
							byte[] msgData = mirroringCommand.getMsgDataBytes(data);
							mirroringCommand.dataFromBytes(msgData);
							// Cleared before posting, so each receive thread delivers at most one
							// reply.
							mIsReceiveStopMsg = false;
							IDFLog.d(TAG, "set MSG_RECEIVC_MIRRORING");
							Message msg = new Message();
							msg.what = MSG_RECEIVC_MIRRORING;
							msg.obj = mirroringCommand;
							mHandler.sendMessage(msg);
                                                } else {
							IDFLog.w(TAG, "data is empty");
						}
                                        } else {
						IDFLog.w(TAG, "wfdApUdp is empty or wifi is not connect ");
                                        	// Posting the timeout code sends the handler into the
                                        	// disconnect path, whose releaseRecMirroringRes clears
                                        	// mIsReceiveStopMsg and ends this loop.
                                        	mHandler.sendEmptyMessage(MSG_RECEIVC_STOP_MIRRORING_TIMEOUT);
					}
                                } catch (Exception e) {
					e.printStackTrace();
				}
                        }
                }
        }
}
