/*
 * Turns touches on a pad view into relative mouse commands for one mDNS device, sent through that
 * device's InputAdapter. DOWN records the start point and time, and each MOVE sends the
 * whole-pixel movement since the last sent position. UP sends a click only when the touch was
 * short and nearly still. One Mouse object is reused for every message, so its action and type are
 * set before each send.
 */
package com.galtedex.multiscreen.multiscreen.touchpad;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.util.Mouse;

/**
 * 触摸板：手指滑动移动设备上的鼠标(移动距离即手指移动的像素)，轻点(500毫秒内抬起且几乎未动)
 * 为左键点击；触摸点图标跟随手指，抬起时隐藏。没有设备时什么也不发。
 */
public class TouchpadTouchEventHanddlerListener implements View.OnTouchListener {

	private static final int TAP_TIME = 500;
	/**
	 * Pixels allowed on each axis between DOWN and UP for a touch to count as a tap.
	 */
	private static final int TAP_SLOP = 10;

	private final ImageView mTouchPoint;
	private final MdnsDevice mDevice;
	private final Mouse mMouse = new Mouse();
	private float mLastX;
	private float mLastY;
	private float mDownX;
	private float mDownY;
	private long mDownTime;

	public TouchpadTouchEventHanddlerListener(ImageView touchPoint, MdnsDevice device) {
		mTouchPoint = touchPoint;
		mDevice = device;
	}

	/** 向设备发一个键(Android键值) */
	public void sendKeyValueMsg(int keyCode) {
		if (mDevice != null) {
			mDevice.adapter().key(mDevice, keyCode);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = mLastY = y;
			mDownTime = event.getEventTime();
			showPoint(v, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Casting to int drops fractions, and mLastX then moves by the sent amount instead of
			// jumping to x, so the remainder carries over. Positions 0.6 and then 1.2 past the
			// start send nothing and then 1.
			int dx = (int) (x - mLastX);
			int dy = (int) (y - mLastY);
			if (dx != 0 || dy != 0) {
				// Set again on every move because a click may have changed the shared Mouse's
				// action.
				mMouse.setAction(4);
				mMouse.setType(1);
				mMouse.move(dx, dy);
				send();
				mLastX += dx;
				mLastY += dy;
			}
			showPoint(v, x, y);
			break;
		case MotionEvent.ACTION_UP:
			// A tap needs under 500 ms and under 10 pixels from the DOWN point on each axis. A
			// touch held 300 ms that moved 4 px is a click; one held 600 ms is not.
			if (event.getEventTime() - mDownTime < TAP_TIME
					&& Math.abs(x - mDownX) < TAP_SLOP && Math.abs(y - mDownY) < TAP_SLOP) {
				mMouse.setAction(2);
				mMouse.setType(1);
				send();
			}
			mTouchPoint.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		// The event is always consumed so the pad keeps receiving the MOVE and UP events of the
		// gesture.
		return true;
	}

	private void send() {
		if (mDevice != null) {
			mDevice.adapter().mouse(mDevice, mMouse);
		}
	}

	private void showPoint(View pad, float x, float y) {
		mTouchPoint.setVisibility(View.VISIBLE);
		// Centres the point image on the finger. Adding the pad's left and top turns pad-local
		// coordinates into the parent's, which places the image correctly when both views share
		// one parent.
		mTouchPoint.setX(pad.getLeft() + x - mTouchPoint.getWidth() / 2f);
		mTouchPoint.setY(pad.getTop() + y - mTouchPoint.getHeight() / 2f);
	}
}
