/*
 * Switches the volume panel between VISIBLE and INVISIBLE without animation. INVISIBLE keeps the
 * panel's layout space, and isVisible is true only for VISIBLE.
 */
package com.galtedex.dvbott.video.widget;

import android.view.View;

/**
 * Shows and hides the volume panel.
 */
public class VolumeCtrlProxy {

	private VolumeCtrlPanel mPanel;

	public VolumeCtrlProxy(VolumeCtrlPanel panel) {
		mPanel = panel;
	}

	public void show() {
		mPanel.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mPanel.setVisibility(View.INVISIBLE);
	}

	public boolean isVisible() {
		return mPanel.getVisibility() == View.VISIBLE;
	}
}
