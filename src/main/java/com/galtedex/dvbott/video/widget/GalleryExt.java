/*
 * Extends Gallery with timed auto-advance, one-item swipes and a pause while an arrow key is held
 * down. A Handler message loop moves one item right every mInterval milliseconds. Pressing left or
 * right removes the pending message, and releasing the key schedules a fresh one. Key presses also
 * pass the move direction to the adapter when it is an LVGalleryAdapter.
 */
package com.galtedex.dvbott.video.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

public class GalleryExt extends Gallery {

	private static final int MSG_GALLERY_MOVE = 0;
	/**
	 * Delay in milliseconds between automatic moves, 8 seconds by default. A new value takes
	 * effect from the next message scheduled.
	 */
	private long mInterval = 8000;
	private boolean mAutoStart = false;
	private boolean mDelayScroll = false;

	public GalleryExt(Context context) {
		super(context);
	}

	public GalleryExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GALLERY_MOVE:
				moveNext();
				// Each handled message schedules the next one, so the loop keeps running until
				// removeMessages cancels it.
				sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
				break;
			default:
				break;
			}
		}
	};

	public void setInterval(long interval) {
		mInterval = interval;
	}
	
	public void setAutoStart(boolean autoStart) {
		mAutoStart = autoStart;
		if(autoStart){
			// Pending moves are removed before scheduling, so repeated calls leave only one
			// pending move.
			mHandler.removeMessages(MSG_GALLERY_MOVE);
			mHandler.sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
		}else{
			mHandler.removeMessages(MSG_GALLERY_MOVE);
		}
	}
	
	public void moveNext(){
		// Simulates a right-arrow press and release, so the Gallery's own key handling animates
		// the step.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
	}
	public void movePrev(){
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) { 
		
		float x = e2.getX() - e1.getX() ;
		float y = e2.getY() - e1.getY() ;
		
		// Only a mostly horizontal fling moves the gallery. Example: start x 300, end x 100 and a
		// y change of 50 give dx -200, so moveNext runs. Returning true consumes every fling, so
		// the Gallery's own fling scroll is not started.
		if(Math.abs(x) > Math.abs(y)){
			if(x > 0){
				movePrev();
			}else{
				moveNext();
			}
		}
		
		return true;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			turnToLeft();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			turnToRight();
		}
		return super.onKeyDown(keyCode, event);
	}

	/****
	 * 向右切换
	 */
	private void turnToRight() {
		if (mAutoStart) {
			// mDelayScroll records that a key paused auto-scroll, so endChange restarts the timer
			// only in that case.
			mDelayScroll = true;
			mHandler.removeMessages(MSG_GALLERY_MOVE);
		}

		SpinnerAdapter adapter = getAdapter();
		
		// +1 means right and -1 means left; other adapter types get no direction.
		if(adapter instanceof LVGalleryAdapter){
			((LVGalleryAdapter)adapter).setDirection(1);
		}
		
	}

	/****
	 * 向左切换
	 */
	private void turnToLeft() {
		if (mAutoStart) {
			mDelayScroll = true;
			mHandler.removeMessages(MSG_GALLERY_MOVE);
		}
		
		SpinnerAdapter adapter = getAdapter();
		
		if(adapter instanceof LVGalleryAdapter){
			((LVGalleryAdapter)adapter).setDirection(-1);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			endChange();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void endChange() {
		// Restarts the full interval from the moment the key is released, rather than continuing
		// the old countdown.
		if (mAutoStart && mDelayScroll) {
			mDelayScroll= false;
			mHandler.removeMessages(MSG_GALLERY_MOVE);
			mHandler.sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
		}
	}

}
