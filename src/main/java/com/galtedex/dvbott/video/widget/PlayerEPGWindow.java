/*
 * Wraps a PopupWindow that is inflated from player_epg_window and sized to its content; the class
 * itself offers only a showing check and dismissal.
 */
package com.galtedex.dvbott.video.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galtedex.ott.phone.R;

/**
 * The programme guide popup of the player; the player hides it with its panels.
 */
public class PlayerEPGWindow {

	private PopupWindow popupWindow;

	public PlayerEPGWindow(Context context) {
		popupWindow = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.player_epg_window, null),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// Touches outside the popup can dismiss it, and setFocusable(true) overrides the false
		// passed to the constructor.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	public boolean isVisible() {
		return popupWindow.isShowing();
	}

	public void dimiss() {
		popupWindow.dismiss();
	}
}
