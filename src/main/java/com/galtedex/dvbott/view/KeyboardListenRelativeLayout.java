/*
 * Infers keyboard changes from its own size changes. The first layout and any change in width are
 * ignored, and only the direction of a height change at the same width is reported to the
 * listener.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出和收起的 RelativeLayout：布局高度变小视为键盘弹出（状态 -3），变回原高度视为键盘收起（状态 -2）。
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
		this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局（oldh 为 0）和宽度改变（横竖屏切换）不算键盘变化
		if (onKeyboardStateChangedListener == null || oldh == 0 || w != oldw) {
			return;
		}
		// Example: a height change from 1800 to 1100 at the same width reports -3, going back to
		// 1800 reports -2, and an equal height reports nothing.
		if (h < oldh) {
			onKeyboardStateChangedListener.onKeyboardStateChanged(-3);
		} else if (h > oldh) {
			onKeyboardStateChangedListener.onKeyboardStateChanged(-2);
		}
	}

	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}
}
