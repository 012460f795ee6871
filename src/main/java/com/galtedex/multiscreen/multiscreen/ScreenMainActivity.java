/*
 * Runs the main multiscreen screen. It shows one of two bottom bars depending on a system property
 * and sends the user to the device list, local media, the toutoukan screen or a momokan handshake
 * with the chosen device. A momokan tap first checks that Wi-Fi is connected and a device is
 * chosen; otherwise it opens the device list for a result and retries when that returns result
 * code 1. While the handshake runs, a loading animation replaces the start button.
 * HandshakeManager reports back through onHandshakeStateChanged, and a successful report opens the
 * reflection screen and hides the animation a second later.
 */
package com.galtedex.multiscreen.multiscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.momokan.HandshakeListener;
import com.galtedex.multiscreen.multiscreen.momokan.HandshakeManager;
import com.galtedex.multiscreen.multiscreen.util.PropertyUtil;
import com.galtedex.multiscreen.util.WifiUtil;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

public class ScreenMainActivity extends BaseActivity implements View.OnClickListener,HandshakeListener  {
	protected static final String TAG = "ScreenMainActivity";
	private static final int UPDATE_DEVICE_STATE=1;
	private Context mContext = null;
	private Button bt_device_state;
	private HandshakeManager mHandshakeManager;
	private Button startMMKbButton;
	private Button startMMKbg1;
	private Button startMMKbg2;
	private LinearLayout startDLNA;
	private LinearLayout startTTK;
	private LinearLayout fphoneLinearLayout;
	private LinearLayout comm_phoneLinearLayout;
	private Animation startMMKanim;
	private Button startMMKLoading;
	private static final int STOP_ANIM =500;
	/**
	 * Overrides dispatchMessage rather than handleMessage, so only STOP_ANIM does anything. A
	 * Runnable posted here would not run, because the default callback dispatch is bypassed.
	 */
	private Handler mHandler =new Handler(){
		 @Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					case STOP_ANIM:
						hideStartMMKView(false);
						break;
					default:
						break;
					}
				}
	};
	/**
	 * Changes to the device-state button go through this handler, so the background is always set
	 * on the looper the handler was created with, including when the change is triggered from
	 * onEvent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String functionName="handleMessage";
			switch (msg.what) {
			case UPDATE_DEVICE_STATE:
				DeviceLog.showLog(TAG, functionName, "UPDATE_DEVICE_STATE");
				// Only the presence of a chosen device is checked, not its connection state.
				if(DeviceManager.newInstance().getChoiceDevice()==null){
					bt_device_state.setBackgroundResource(R.drawable.btn_device_disconnect_state_selector);
				}else{
					bt_device_state.setBackgroundResource(R.drawable.btn_device_connect_state_selector);
				}
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		// The layout and views are set up before super.onCreate is called; the view work lives in
		// setup, while initView, setListener and findView are left empty.
		setContentView(R.layout.activity_screen_main);
		setup();
		mContext = this;
		if(MyApplication.eventBus!=null){
			// Paired with the unregister in onDestroy; both are skipped when the application's bus
			// is null.
			MyApplication.eventBus.register(this);
		}
		mHandshakeManager = new HandshakeManager();
		// Attached here and detached in onDestroy, so handshake reports reach
		// onHandshakeStateChanged for this activity's lifetime.
		mHandshakeManager.attach(this);
		super.onCreate(savedInstanceState);
	}
	
	private void setup() {
		startMMKbButton = (Button) findViewById(R.id.multiscreen_bt_start_mmk);
		fphoneLinearLayout=(LinearLayout)findViewById(R.id.multiscreen_fphone_bottom);
		comm_phoneLinearLayout=(LinearLayout)findViewById(R.id.multiscreen_com_phone_bottom);
		// the "wfdap" property selects the fphone bottom bar
		if(PropertyUtil.isExistProp("wfdap")){
			if(!fphoneLinearLayout.isShown()){
				fphoneLinearLayout.setVisibility(View.VISIBLE);
			}
			if(comm_phoneLinearLayout.getVisibility()!=View.GONE){
				comm_phoneLinearLayout.setVisibility(View.GONE);
			}
			// startTTK is bound only in this branch and stays null otherwise; startDLNA points at
			// a different view id in each branch, and onClick handles both.
			startTTK=(LinearLayout)findViewById(R.id.multiscreen_ll_start_ttk);
			startTTK.setOnClickListener(this);
			
			startDLNA=(LinearLayout)findViewById(R.id.multiscreen_fphone_start_dlna);
			startDLNA.setOnClickListener(this);
		}else{
			if(!comm_phoneLinearLayout.isShown()){
				comm_phoneLinearLayout.setVisibility(View.VISIBLE);
			}
			if(fphoneLinearLayout.getVisibility()!=View.GONE){
				fphoneLinearLayout.setVisibility(View.GONE);
			}
			startDLNA=(LinearLayout)findViewById(R.id.multiscreen_commphone_start_dlna);
			startDLNA.setOnClickListener(this);
		}
		
		startMMKbButton.setOnClickListener(this);
		startMMKLoading = (Button) findViewById(R.id.multiscreen_bt_mmk_loading);
		startMMKbg1 = (Button) findViewById(R.id.multiscreen_bt_mmk_icon1);
		startMMKbg2 = (Button) findViewById(R.id.multiscreen_bt_mmk_icon2);
		
		bt_device_state=(Button) findViewById(R.id.multiscrean_device_state_btn);
		bt_device_state.setOnClickListener(this);
		// Sets the initial button background once the views are bound.
		handler.sendEmptyMessage(UPDATE_DEVICE_STATE);
	}
	
	@Override
	protected void initView() throws Exception 
	{
		
	}

	@Override
	protected void setListener() throws Exception 
	{
		
	}
	
	@Override
	protected void findView() throws Exception 
	{
		
	}


	/**
	 * true swaps the start button for the two icons and the spinning loading view; false restores
	 * the button and stops the animation. The animation is loaded once and reused with a linear
	 * interpolator, and if it has already started it is cleared first so that startAnimation
	 * restarts it from the beginning.
	 */
	private void hideStartMMKView(boolean isLoading) {
		if (isLoading) {
			if (startMMKbButton != null && startMMKbButton.isShown()) {
				startMMKbButton.setVisibility(View.INVISIBLE);
			}
			if (startMMKbg1 != null && startMMKbg2 != null && startMMKLoading != null) {
				startMMKbg1.setVisibility(View.VISIBLE);
				startMMKbg2.setVisibility(View.VISIBLE);
				if(startMMKanim==null){
					startMMKanim = AnimationUtils.loadAnimation(
							mContext, R.anim.multiscreen_start_mmk_anim);
					LinearInterpolator linearInterpolator = new LinearInterpolator();
					startMMKanim.setInterpolator(linearInterpolator);
				}
				startMMKLoading.setVisibility(View.VISIBLE);
				if(startMMKanim.hasStarted()){
					startMMKLoading.clearAnimation();
				}
				startMMKLoading.startAnimation(startMMKanim);
			}
		} else {
			if (startMMKbButton != null && !startMMKbButton.isShown()) {
				startMMKbButton.setVisibility(View.VISIBLE);
			}
			if (startMMKbg1 != null && startMMKbg2 != null && startMMKLoading != null) {
				startMMKbg1.setVisibility(View.INVISIBLE);
				startMMKbg2.setVisibility(View.INVISIBLE);
				startMMKLoading.setVisibility(View.INVISIBLE);
				startMMKLoading.clearAnimation();
			}
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		IDFLog.d(TAG, "---> onResume");
	}
	
	@Override
	public void onPause(){
		super.onPause();
		IDFLog.d(TAG, "---> onPause");
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		IDFLog.d(TAG, "---> onDestroy");
		mHandshakeManager.detach(this);
		if(MyApplication.eventBus!=null){
			MyApplication.eventBus.unregister(this);	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super.onKeyDown, so no key press is consumed here or by
		// the base class's onKeyDown.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.multiscreen_bt_start_mmk:
			// Momokan is refused with a toast while isTTKStarted reports the toutoukan flag as
			// set.
			if(!isTTKStarted(mContext)){
				clickmomokan();
			}else{
				IDFToast.makeTextShort(mContext, "请先关闭投投看，再开启摸摸看。");
			}	
		     break;
		case R.id.multiscreen_ll_start_ttk:
			 clickToutoukan();
		     break;
		// Both DLNA entries, one per bottom bar, open the same local-media action.
		case R.id.multiscreen_commphone_start_dlna:
			Intent mIntent = new Intent();
			mIntent.setAction(getString(R.string.activity_localmedia));
			startActivity(mIntent);
		     break;
		case R.id.multiscreen_fphone_start_dlna:
			Intent mfIntent = new Intent();
			mfIntent.setAction(getString(R.string.activity_localmedia));
			startActivity(mfIntent);
	         break;
		case R.id.multiscrean_device_state_btn:
				Intent intent=new Intent();
				intent.setAction(getString(R.string.activity_devicelist));
				mContext.startActivity(intent);
	         break;
		}
	}

	private void clickmomokan() {
		// If either condition fails, the user is sent to the device list with type 1 and request
		// code 1; onActivityResult calls this method again only when the list returns result code
		// 1.
		if (!WifiUtil.isWifiConnected(mContext) || DeviceManager.newInstance().getChoiceDevice()==null) {
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_devicelist));	
			intent.putExtra("intent_devicelist_type", 1);
			startActivityForResult(intent, 1);
			return;
		}
		MdnsDevice mdnsDevice = DeviceManager.newInstance()
				.getMdnsDevice();
		if (mdnsDevice != null) {
			// The loading view is shown before connecting and is hidden again only by a handshake
			// report of -1 or by the delayed STOP_ANIM after the reflection screen opens.
			hideStartMMKView(true);
			if (mdnsDevice != null) {
				mHandshakeManager.connectRemoteDevice(mdnsDevice);
			}
		} else {
			IDFToast.makeTextShort(mContext, R.string.mmk_nosupport_device);
		}
	}

	private void clickToutoukan() {
		Intent intent = new Intent();
		intent.setAction(getString(R.string.activity_toutoukan));
		startActivity(intent);
	}

	@Override
	public void onHandshakeStateChanged(Message msg) {
		IDFLog.d(TAG, "===> onHandshakeStateChanged : " + msg.what);
		// Only -1, 2, 12 and 3 are acted on; other values are just logged. -1 also hides the
		// loading view, while 12 and 3 show a toast and leave it spinning.
		switch (msg.what) {
		case -1:
			IDFToast.makeTextShort(mContext, R.string.mmk_remote_not_work);
			hideStartMMKView(false);
			break;
		case 2:
			// msg.obj must be a String, since it is cast directly and passed on as the "protocol"
			// extra.
			startReflection((String) msg.obj);
			break;
		case 12:
			IDFToast.makeTextShort(mContext, R.string.mmk_remote_reflection_failed);
			break;
		case 3:
			IDFToast.makeTextShort(mContext, R.string.mmk_remote_no_reponse);
			break;
		}
	}

	private void startReflection(String protocol) {
		IDFLog.d(TAG, "[startReflection] protocol = " + protocol);
		Intent intent = new Intent();
		intent.setAction(getString(R.string.activity_reflection));
		intent.putExtra("protocol", protocol);
		mContext.startActivity(intent);
		if (mHandler != null) {
			// Hides the loading view one second after the reflection screen is launched.
			mHandler.sendEmptyMessageDelayed(STOP_ANIM, 1000);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; a result code of 1 alone retries momokan, and the retry
		// checks Wi-Fi and the chosen device again.
		if (resultCode == 1) {
			clickmomokan();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private boolean isTTKStarted(Context context){
		boolean isTTKStart = false;
		if(context!=null){
			// Mode 0 is Context.MODE_PRIVATE; a missing file or key, or a null context, gives
			// false.
			SharedPreferences sharedPreferences = context.getSharedPreferences("ttk_status",0);
			isTTKStart = sharedPreferences.getBoolean("ttk_start", false);
		}
		return isTTKStart;
	}
	
	/**
	 * 接收EventBus的通知
	 */
	public void onEvent(String action) {
		String functionName = "onEvent";
		// Only this action string is handled, and any other String event is ignored. The refresh
		// reuses the same handler message as setup.
		if("eventbus_device_state_update".equals(action)){
			DeviceLog.showLog(TAG, functionName, "action = "+action);
			handler.sendEmptyMessage(UPDATE_DEVICE_STATE);

		}
	}

}
