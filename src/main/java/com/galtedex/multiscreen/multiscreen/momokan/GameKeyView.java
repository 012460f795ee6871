/*
 * Lets the user drag a key image inside a RelativeLayout by turning raw finger movement into left
 * and top margins. setScreenWidthAndHeight must be called first. While both bounds are 0, every
 * move clamps the view to margin 0.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 手柄键配置时的一个键：拖动它放到游戏画面中该键的位置(不出屏幕)。它在RelativeLayout中以
 * 左、上边距定位，ReflectionActivity保存它的中心和半径。
 */
public class GameKeyView extends ImageView {

	private int mScreenWidth;
	private int mScreenHeight;
	private float mDownX;
	private float mDownY;

	public GameKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenWidthAndHeight(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the view moves under the finger, which would
			// shift coordinates relative to the view.
			mDownX = event.getRawX();
			mDownY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
			// The new edge is the current edge plus the finger movement since the last event. For
			// example, left 100 with the finger going from raw x 300 to 320 gives 120.
			int left = (int) (getLeft() + event.getRawX() - mDownX);
			int top = (int) (getTop() + event.getRawY() - mDownY);
			// Clamped to [0, screen size minus view size] so the key stays fully on screen. With
			// width 1080 and a view 80 wide, left stays between 0 and 1000.
			lp.leftMargin = Math.max(0, Math.min(left, mScreenWidth - getWidth()));
			lp.topMargin = Math.max(0, Math.min(top, mScreenHeight - getHeight()));
			setLayoutParams(lp);
			// Moving the reference point makes each move incremental instead of measuring from the
			// first touch.
			mDownX = event.getRawX();
			mDownY = event.getRawY();
			return true;
		default:
			// Other actions, including ACTION_UP, go to ImageView's own handling.
			return super.onTouchEvent(event);
		}
	}
}
