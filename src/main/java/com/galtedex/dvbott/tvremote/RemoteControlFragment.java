/*
 * Shows a TV remote-control pad and turns each button press into a key name sent to a Handler
 * supplied by the owner. onCreate takes the hosting activity and builds the menu dialog.
 * onCreateView inflates the layout, and initViews looks up each button and wires it to this
 * fragment as its listener. Arrow keys fire from onTouch on finger-down and swap the centre pad
 * background to show the pressed direction, while the other buttons fire from onClick. Each
 * message is queued on the handler, so the key is handled after the touch or click returns.
 */
package com.galtedex.dvbott.tvremote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtedex.dvbott.tvremote.keyValue.KeyValue;
import com.galtedex.dvbott.view.RecommendTypeSwitchDialog;
import com.galtedex.dvbott.view.RemoteControlSwitchDialog;
import com.galtedex.ott.phone.R;

/**
 * The remote centre builds it with its Handler, so the lint check on fragment constructors is
 * suppressed here. The no-argument constructor is for the system's re-creation.
 */
@SuppressLint("ValidFragment") 
public class RemoteControlFragment extends Fragment implements View.OnClickListener, View.OnTouchListener{
	
	/**
	 * Captured in onCreate, so it is null until the fragment has been created. It serves as the
	 * dialog's context.
	 */
	protected Activity mActivity;
	protected RelativeLayout mRemoteCenterLayout;
	/**
	 * Replaced by the constructor argument, or by the remote centre when the system re-creates
	 * this fragment. Every key press goes to this handler as a message whose what is
	 * SIGNAL_REFRESH and whose obj is a KeyValue name string.
	 */
	Handler mHandler = new Handler();
	/**
	 * Built once per fragment instance in onCreate and shown each time the menu button is tapped,
	 * so repeated taps reuse the same dialog.
	 */
	protected RemoteControlSwitchDialog dialog;
	public RemoteControlFragment(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public RemoteControlFragment() {
	}
	
	protected ImageView mRemoteCenterOkBtn,mRemoteCenterUpBtn,mRemoteCenterDownBtn,mRemoteCenterLeftBtn,mRemoteCenterRightBtn;
	protected ImageView mRemoteMuteBtn,mRemoteVolumeDecBtn,mRemoteVolumeIncBtn;
	protected ImageView mRemoteHomeBtn,mRemoteBackBtn,mRemoteMenuBtn;
	protected ImageView mRemotePreferBtn,mRemotePouseBtn,mRemoteNextBtn;
	
	/**
	 * Static, so the mute flag is shared by every instance of this fragment and outlives a view or
	 * fragment re-creation. It records only local taps, not the device's real mute state.
	 */
	protected static boolean mIsMute = false;
	
	protected static final int SIGNAL_REFRESH = 74275;
	protected static final int CHECK_DEVICE_STATE = 74281;


	
	/**
	 * override methods
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// The dialog needs a context, and getActivity is available here because onCreate runs
		// after the fragment is attached.
		dialog = new RemoteControlSwitchDialog(mActivity, R.style.translutionDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself. Attaching here as well would add it twice.
		View view = inflater.inflate(R.layout.remote_main_layout, container, false);
		initViews(view);
		return view;
	}
	

	/**
	 * Precondition: remote_main_layout must contain every id looked up here, since each found view
	 * is used at once and a missing one would throw a NullPointerException.
	 */
	private void initViews(View view) {
		mRemoteCenterOkBtn = (ImageView) view.findViewById(R.id.remote_center_ok_btn);
		mRemoteCenterUpBtn = (ImageView) view.findViewById(R.id.remote_center_up_btn);
		mRemoteCenterDownBtn = (ImageView) view.findViewById(R.id.remote_center_down_btn);
		mRemoteCenterLeftBtn = (ImageView) view.findViewById(R.id.remote_center_left_btn);
		mRemoteCenterRightBtn = (ImageView) view.findViewById(R.id.remote_center_right_btn);
		
		mRemoteCenterUpBtn.setOnTouchListener(this);
		mRemoteCenterDownBtn.setOnTouchListener(this);
		mRemoteCenterLeftBtn.setOnTouchListener(this);
		mRemoteCenterRightBtn.setOnTouchListener(this);
		
		// The arrows also get a click listener, which makes them clickable. The view then claims
		// the gesture after onTouch returns false on ACTION_DOWN, so the later ACTION_UP or
		// ACTION_CANCEL still reach onTouch and reset the pad. onClick has no branch for the arrow
		// ids, so each arrow sends its key only once.
		mRemoteCenterOkBtn.setOnClickListener(this);
		mRemoteCenterUpBtn.setOnClickListener(this);
		mRemoteCenterDownBtn.setOnClickListener(this);
		mRemoteCenterLeftBtn.setOnClickListener(this);
		mRemoteCenterRightBtn.setOnClickListener(this);
		//control sound
		mRemoteCenterLayout = (RelativeLayout) view.findViewById(R.id.remote_center);
		mRemoteMuteBtn = (ImageView) view.findViewById(R.id.remote_mute_btn);
		mRemoteVolumeDecBtn = (ImageView) view.findViewById(R.id.remote_volume_dec_btn);
		mRemoteVolumeIncBtn = (ImageView) view.findViewById(R.id.remote_volume_inc_btn);
		
		mRemoteMuteBtn.setOnClickListener(this);
		mRemoteVolumeDecBtn.setOnClickListener(this);
		mRemoteVolumeIncBtn.setOnClickListener(this);
		mRemoteHomeBtn = (ImageView) view.findViewById(R.id.remote_home_btn);
		mRemoteBackBtn = (ImageView) view.findViewById(R.id.remote_back_btn);
		mRemoteMenuBtn = (ImageView) view.findViewById(R.id.remote_menu_btn);
		
		mRemoteHomeBtn.setOnClickListener(this);
		mRemoteBackBtn.setOnClickListener(this);
		mRemoteMenuBtn.setOnClickListener(this);
		
		mRemotePreferBtn = (ImageView) view.findViewById(R.id.remote_prefer_btn);
		mRemotePouseBtn = (ImageView) view.findViewById(R.id.remote_pouse_btn);
		mRemoteNextBtn = (ImageView) view.findViewById(R.id.remote_next_btn);
		
		mRemotePreferBtn.setOnClickListener(this);
		mRemotePouseBtn.setOnClickListener(this);
		mRemoteNextBtn.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id==R.id.remote_center_ok_btn) {// ok
			// obtainMessage takes a pooled Message with this handler as its target, and
			// sendMessage only queues it. The key is therefore handled later on the handler's
			// thread, not inside this click.
			Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_OK);
			mHandler.sendMessage(msg);
		} else if (id==R.id.remote_mute_btn) {//  静音
			// The flag flips before the message is sent. Starting from false, the first tap sets
			// true, shows the mute icon and sends KEYCODE_VOLUME_MUTE. The second tap sets false,
			// shows the unmuted icon and sends the same key again, so the icon follows the count
			// of taps.
			mIsMute = !mIsMute;
			if (mIsMute) {
				mRemoteMuteBtn.setImageResource(R.drawable.remote_mute_btn_selector);
			}else {
				mRemoteMuteBtn.setImageResource(R.drawable.remote_not_mute_btn_selector);
			}
			Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_VOLUME_MUTE);
			mHandler.sendMessage(msg);
		} else if (id==R.id.remote_volume_dec_btn) {//  降低音量
			Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_VOLUME_DOWN);
			mHandler.sendMessage(msg);
		} else if (id==R.id.remote_volume_inc_btn) {//  增加音量
			Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_VOLUME_UP);
			mHandler.sendMessage(msg);
		}else if (id==R.id.remote_home_btn) {//  主页
			Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_TO_HOME);
			mHandler.sendMessage(msg);
		} else if (id==R.id.remote_back_btn) {//  返回
			Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_BACK);
			mHandler.sendMessage(msg);
		} else if (id==R.id.remote_menu_btn) {//  菜单
			dialog.setmOnItemSelectListener(new RecommendTypeSwitchDialog.OnItemSelectListener() {
				public void onItemSelect(int position) {
					
				}
			});
			dialog.show();
		} else if (id==R.id.remote_prefer_btn) {//  last
			// The prefer and next buttons reuse the d-pad left and right key names rather than
			// keys of their own.
			Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_DPAD_LEFT);
			mHandler.sendMessage(msg);
		} else if (id==R.id.remote_pouse_btn) {// pause
			Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_OK);
			mHandler.sendMessage(msg);
		} else if (id==R.id.remote_next_btn) {//  next
			Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_DPAD_RIGHT);
			mHandler.sendMessage(msg);
		}
	}

	/***大键盘***/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Arrow keys are sent on finger-down rather than on click, so a press registers even if
		// the finger then slides off the button.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			if (id==R.id.remote_center_up_btn) {
				// The whole centre layout background is swapped to a picture of the pressed
				// direction, so only one direction can be highlighted at a time.
				mRemoteCenterLayout.setBackgroundResource(R.drawable.remote_center_up_bg_img);
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_DPAD_UP);
				mHandler.sendMessage(msg);
			} else if (id==R.id.remote_center_down_btn) {
				mRemoteCenterLayout.setBackgroundResource(R.drawable.remote_center_down_bg_img);
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_DPAD_DOWN);
				mHandler.sendMessage(msg);
			} else if (id==R.id.remote_center_left_btn) {
				mRemoteCenterLayout.setBackgroundResource(R.drawable.remote_center_left_bg_img);
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_DPAD_LEFT);
				mHandler.sendMessage(msg);
			} else if (id==R.id.remote_center_right_btn) {
				mRemoteCenterLayout.setBackgroundResource(R.drawable.remote_center_right_bg_img);
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,KeyValue.KEYCODE_DPAD_RIGHT);
				mHandler.sendMessage(msg);
			}
		}else if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			mRemoteCenterLayout.setBackgroundResource(R.drawable.remote_center_bg_img);
		}
		// Returning false leaves the event to the view's own handling, which keeps the pressed
		// state and the click processing set up in initViews.
		return false;
	}
}
