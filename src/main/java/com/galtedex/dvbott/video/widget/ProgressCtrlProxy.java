/*
 * Implements IViewInterface for the progress panel. animateShow and animateHide play the down_in
 * and down_out animations, which are loaded once in the constructor, while show and hide switch
 * visibility at once. Visible means exactly View.VISIBLE, so a hidden panel is INVISIBLE and keeps
 * its layout space and height.
 */
package com.galtedex.dvbott.video.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galtedex.dvbott.video.widget.interfaces.IViewInterface;
import com.galtedex.ott.phone.R;

/**
 * Shows and hides the progress panel, which slides in from and out to the bottom of the player.
 */
public class ProgressCtrlProxy implements IViewInterface {

	private ProgressCtrlPanel mPanel;
	private Animation mAnimIn;
	private Animation mAnimOut;

	public ProgressCtrlProxy(ProgressCtrlPanel panel) {
		mPanel = panel;
		mAnimIn = AnimationUtils.loadAnimation(panel.getContext(), R.anim.down_in);
		mAnimOut = AnimationUtils.loadAnimation(panel.getContext(), R.anim.down_out);
	}

	@Override
	public void animateShow() {
		// The guard stops a repeated call from replaying the slide on a panel that is already
		// shown.
		if (!isVisible()) {
			mPanel.startAnimation(mAnimIn);
			mPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void animateHide() {
		if (isVisible()) {
			mPanel.startAnimation(mAnimOut);
			mPanel.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void show() {
		mPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		mPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean isVisible() {
		return mPanel.getVisibility() == View.VISIBLE;
	}

	public int getHeight() {
		return mPanel.getHeight();
	}
}
