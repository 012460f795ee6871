/*
 * Digit keypad page of the remote control. Each of its twelve buttons, when clicked, posts a
 * SIGNAL_REFRESH message to the injected Handler. The message carries a key name string such as
 * "KEYCODE_5". The host activity's handler turns that name into a device key code and sends it.
 * The fragment keeps no key state of its own, and the handler is its only link to the rest of the
 * screen.
 */
package com.galtedex.dvbott.tvremote;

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
import android.widget.TextView;

import com.galtedex.ott.phone.R;

/**
 * 数字遥控器
 *
 */
public class DigitalRemoteControlFragment extends Fragment implements
		View.OnClickListener, View.OnTouchListener {
	private String TAG = "DigitalRemoteControlActivity";
	protected  Activity mActivity;

	protected TextView mDigitalResultText;
	private ImageView mDigit1, mDigit2, mDigit3, mDigit4, mDigit5,
			mDigit6, mDigit7, mDigit8, mDigit9, mDigit0, mDigitDelete,
			mDigitOK;

	protected static boolean mIsMute = false;


	/**
	 * Must equal the activity's own SIGNAL_REFRESH, because the activity's handler switches on
	 * this value to route key presses.
	 */
	protected final static int SIGNAL_REFRESH = 74275;
	protected final static int CHECK_DEVICE_STATE = 74281;
	/**
	 * This default handler does not override handleMessage, so messages sent to it are dropped.
	 * The host replaces it through the constructor or, after re-creation, through
	 * onAttachFragment, which is why the field is not private.
	 */
	Handler mHandler = new Handler();
	
	public DigitalRemoteControlFragment(Handler mHandlerTemp){
		mHandler = mHandlerTemp;
	}

	/**
	 * Needed so the system can re-create the fragment. It keeps the default handler until the host
	 * assigns one.
	 */
	public DigitalRemoteControlFragment(){
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.remote_digital_layout,container,false);
		initViews(view);
		return view;
	}
	/**
	 * 初始化视图
	 */
	private void initViews(View view) {
		mDigitalResultText = (TextView) view.findViewById(R.id.digital_result_text);
		mDigit1 = (ImageView) view.findViewById(R.id.digit_1);
		mDigit2 = (ImageView) view.findViewById(R.id.digit_2);
		mDigit3 = (ImageView) view.findViewById(R.id.digit_3);
		mDigit4 = (ImageView) view.findViewById(R.id.digit_4);
		mDigit5 = (ImageView) view.findViewById(R.id.digit_5);
		mDigit6 = (ImageView) view.findViewById(R.id.digit_6);
		mDigit7 = (ImageView) view.findViewById(R.id.digit_7);
		mDigit8 = (ImageView) view.findViewById(R.id.digit_8);
		mDigit9 = (ImageView) view.findViewById(R.id.digit_9);
		mDigit0 = (ImageView) view.findViewById(R.id.digit_0);
		mDigitDelete = (ImageView) view.findViewById(R.id.digit_delete);
		mDigitOK = (ImageView) view.findViewById(R.id.digit_ok);
		// All twelve buttons share this fragment as their listener, and onClick tells them apart
		// by view id.
		mDigit1.setOnClickListener(this);
		mDigit2.setOnClickListener(this);
		mDigit3.setOnClickListener(this);
		mDigit4.setOnClickListener(this);
		mDigit5.setOnClickListener(this);
		mDigit6.setOnClickListener(this);
		mDigit7.setOnClickListener(this);
		mDigit8.setOnClickListener(this);
		mDigit9.setOnClickListener(this);
		mDigit0.setOnClickListener(this);
		mDigitDelete.setOnClickListener(this);
		mDigitOK.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// With a null handler, for example one passed to the constructor, clicks do nothing.
		if (mHandler != null) {
			if (id == R.id.digit_1) {
				// obtainMessage takes a pooled Message with what and obj already set. obj is the
				// key name that the activity looks up in its key map, so these strings must match
				// the names that map is filled with.
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_1");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_2) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_2");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_3) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_3");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_4) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_4");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_5) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_5");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_6) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_6");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_7) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_7");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_8) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_8");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_9) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_9");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_ok) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_CONFIRM");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_0) {
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_0");
				mHandler.sendMessage(msg);
			} else if (id == R.id.digit_delete) {
				// The delete button sends its own key name, which is looked up the same way as the
				// digits.
				Message msg = mHandler.obtainMessage(SIGNAL_REFRESH,"KEYCODE_FORWORD");
				mHandler.sendMessage(msg);
			}
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

		}
		// Returning false leaves the event unconsumed, so the view's normal handling, including
		// clicks, still runs.
		return false;
	}


}
