/*
 * Turns the phone into a remote control for a chosen network device. Touches on the pad image go
 * to a touchpad handler built around that device, and the bottom buttons pass back, menu, home and
 * volume key codes to the same handler. A vertical swipe on the back area shows or hides the
 * operation area. The momokan button starts a handshake with the device; the handshake callback
 * either opens the mirroring screen with the agreed protocol or shows a toast. The device may be
 * missing at creation, so onResume loads it and rebuilds the touch handler once one has been
 * chosen.
 */
package com.galtedex.multiscreen.multiscreen.touchpad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.momokan.HandshakeListener;
import com.galtedex.multiscreen.multiscreen.momokan.HandshakeManager;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

/**
 * Attached to the handshake manager as its listener in onCreate and detached in onDestroy.
 */
public class TouchPadActivity extends BaseActivity implements View.OnClickListener, HandshakeListener{

	private static final String TAG = TouchPadActivity.class.getName();

	private TextView device_name;
	private ImageView touch_point;
	private LinearLayout common_title_back;

	private LinearLayout opertion_area, back_area;

	private ImageButton btn_back, btn_menu, btn_home, btn_volume, btn_momokan;

	private Activity mContext;

	public int width, height;

	public static int menuTitleWidth = 0;
	public static int menuTitleHeight = 0;

	private Animation bAnimDown;
	private Animation bAnimIn;

	/**
	 * Tracks whether the operation area is visible, so each swipe direction acts once per change
	 * rather than on every move event.
	 */
	private boolean is_menu_show = false;
	private boolean touchOn = false;
	private boolean volume_show = false;

	/**
	 * Raw screen coordinates of the touch-down point (x1, y1) and the latest move point (x2, y2)
	 * on the back area.
	 */
	float x1, y1, x2, y2;

	private MdnsDevice mMdnsDevice;

	private ImageView mTouchpadBodyImageView;
	private HandshakeManager mHandshakeManager;
	/**
	 * Replaced in onResume when a device turns up later, so the buttons reach the handler that
	 * holds the current device.
	 */
	private TouchpadTouchEventHanddlerListener touchHanddler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.touchpad_page);
		super.onCreate(savedInstanceState);
		mContext = this;
        // With no chosen device this only opens the device list; setup still runs and mMdnsDevice
        // stays null until onResume finds a chosen device, so later code must allow a null device.
        if (DeviceManager.newInstance().getChoiceDevice() == null) {
        	Intent intent = new Intent();
        	intent.setAction(getString(R.string.activity_devicelist));
        	startActivity(intent);
        } else {
        	mMdnsDevice = DeviceManager.newInstance().getMdnsDevice();
	    }
		mHandshakeManager = new HandshakeManager();
		mHandshakeManager.attach(this);
		setupViews();
	}

	/**
	 * 初始化view
	 */
	private void setupViews() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Full screen size in pixels; width later sets the size and position of the volume dialog.
		width = dm.widthPixels;
		height = dm.heightPixels;
		/* 标题 */
		common_title_back = (LinearLayout) findViewById(R.id.common_title_back);
		common_title_back.setOnClickListener(this);
		device_name = (TextView) findViewById(R.id.device_name);
		// 未选择设备时 mMdnsDevice 为空
		if (mMdnsDevice != null) {
			device_name.setText(mMdnsDevice.getName());
		}

		opertion_area = (LinearLayout) findViewById(R.id.opertion_area);
		back_area = (LinearLayout) findViewById(R.id.back_area);

		back_area.setOnTouchListener( new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getRawX();
					y1 = event.getRawY() ;
					touchOn = true;
					IDFLog.d(TAG, "touchon = true");
				}
				if (event.getAction() ==MotionEvent.ACTION_MOVE) {
					x2 = event.getRawX();
					y2 = event.getRawY();

					// 向上滑动
					if (y1 - y2 > 50) {
						IDFLog.d(TAG, "向上滑");
						if(!is_menu_show){
							is_menu_show = true;
							show_menu();
						}
					}
					// 向下滑动
					else if (y2 - y1 > 50) {
						IDFLog.d(TAG, "向下滑");
						if(is_menu_show){
							is_menu_show = false;
							hide_menu();
						}
					}
				}
				// Consuming every event, including the down event, keeps the move events of the
				// same gesture coming to this view.
				return true;
			}
		});

		touch_point = (ImageView) findViewById(R.id.touch_point);
		mTouchpadBodyImageView = (ImageView)findViewById(R.id.touchpad_body_image);


		/* 底部图标 */
		btn_back = (ImageButton) findViewById(R.id.back_btn);
		btn_back.setOnClickListener(this);

		btn_menu = (ImageButton) findViewById(R.id.menu);
		btn_menu.setOnClickListener(this);

		btn_home = (ImageButton) findViewById(R.id.home);
		btn_home.setOnClickListener(this);

		btn_volume = (ImageButton) findViewById(R.id.volume);
		btn_volume.setOnClickListener(this);

		btn_momokan = (ImageButton) findViewById(R.id.momokan);
		btn_momokan.setOnClickListener(this);

		// Built even when mMdnsDevice is null; onResume swaps in a new handler once a device is
		// available.
		touchHanddler = new TouchpadTouchEventHanddlerListener(touch_point, mMdnsDevice);
		mTouchpadBodyImageView.setOnTouchListener(touchHanddler);
	}



	/**
	 * Left empty because all view setup happens in setupViews, which onCreate calls.
	 */
	@Override
	protected void findView() throws Exception {

	}

	@Override
	protected void initView() throws Exception {
	}

	@Override
	protected void setListener() throws Exception {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Covers the return from the device list opened in onCreate. It acts only when no device
		// has been loaded yet and one is now chosen.
		if (mMdnsDevice == null && DeviceManager.newInstance().getChoiceDevice() != null) {
			mMdnsDevice = DeviceManager.newInstance().getMdnsDevice();
			if (mMdnsDevice != null) {
				device_name.setText(mMdnsDevice.getName());
				touchHanddler = new TouchpadTouchEventHanddlerListener(touch_point, mMdnsDevice);
				mTouchpadBodyImageView.setOnTouchListener(touchHanddler);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IDFLog.d(TAG, "onDestroy");
		// Undoes the attach made in onCreate; the field is cleared so the detach cannot run twice.
		if (mHandshakeManager != null) {
			mHandshakeManager.detach(this);
			mHandshakeManager = null;
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// Back, menu and home pass Android key codes to the touch handler, while the title back
		// button closes this activity itself.
		if (id == R.id.back_btn) {

			touchHanddler.sendKeyValueMsg(KeyEvent.KEYCODE_BACK);

		} else if (id == R.id.menu) {

			touchHanddler.sendKeyValueMsg(KeyEvent.KEYCODE_MENU);

		} else if (id == R.id.home) {

			touchHanddler.sendKeyValueMsg(KeyEvent.KEYCODE_HOME);

		} else if (id == R.id.volume) {

			createVolumeDialog(mContext);

		} else if (id == R.id.momokan) {
			// With no device there is nothing to connect to, so the tap does nothing.
			if (mMdnsDevice != null) {
				mHandshakeManager.connectRemoteDevice(mMdnsDevice);
			}
		} else if (id == R.id.common_title_back) {

			onBackPressed();
		}
	}

	private void hide_menu(){
		is_menu_show = false;
		opertion_area.setVisibility(View.GONE);
	}

	private void show_menu(){
		is_menu_show = true;
		opertion_area.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHandshakeStateChanged(Message msg) {
		int state = msg.what;
		IDFLog.d(TAG, "===> onHandshakeStateChanged : " + state);
		// Only state 2 carries data: its msg.obj is read as the protocol string and handed to
		// startReflection. States 3, -1 and 12 each show a different toast, and any other state is
		// only logged.
		switch (state) {
			case 2 :
				String protocol = (String) msg.obj;
				startReflection(protocol);
				break;

			case 3 :
				IDFToast.makeTextShort(TouchPadActivity.this, R.string.mmk_remote_no_reponse);
				break;

			case -1 :
				IDFToast.makeTextShort(TouchPadActivity.this, R.string.mmk_remote_not_work);
				break;

			case 12 :
				IDFToast.makeTextShort(TouchPadActivity.this, R.string.mmk_remote_reflection_failed);
				break;
		}

	}

	/**
	 * 启动屏幕镜像
	 *
	 * @param protocol 镜像协议
	 */
	private void startReflection(String protocol) {
		IDFLog.d(TAG, "[startReflection] protocol = " + protocol);
		Intent intent=new Intent();
		intent.setAction(getString(R.string.activity_reflection));
		// The protocol reaches the mirroring activity in the "protocol" extra; that activity is
		// found by an action string taken from resources.
		intent.putExtra("protocol", protocol);
		startActivity(intent);
	}

	private void createVolumeDialog(Context mContext){

		final Dialog volumeDialog = new Dialog(mContext,R.style.transparentDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.alert_volume_dialog,null);

		ImageButton volume_add = (ImageButton)view.findViewById(R.id.volume_add);
		volume_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				touchHanddler.sendKeyValueMsg(KeyEvent.KEYCODE_VOLUME_UP);

			}
		});

		ImageButton volume_minus = (ImageButton)view.findViewById(R.id.volume_minus);
		volume_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				touchHanddler.sendKeyValueMsg(KeyEvent.KEYCODE_VOLUME_DOWN);

			}
		});

		// The volume button has already been laid out when it is clicked, so its measured height
		// is real. That height becomes the dialog's bottom offset.
		int margin_bottom = btn_volume.getMeasuredHeight();
		volumeDialog.setContentView(view);
		volumeDialog.setCanceledOnTouchOutside(true); // touch outside to hide
				// dialog



		Window window = volumeDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM; //设置对话框底部显示
		// For a 1080-pixel-wide screen, the dialog is 270 pixels wide and lp.x is 137 (1080 / 8 =
		// 135, plus 2). Integer division drops any remainder.
		lp.width = width/4;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.x = width/8 + 2;
		// With bottom gravity, lp.y is measured upward from the bottom edge of the screen.
		lp.y = margin_bottom; //设置x,y坐标

		window.setAttributes(lp);
		volumeDialog.show();

	}
}
