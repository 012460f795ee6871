package com.galtedex.dvbott.video.widget.interfaces;

/**
 * A player panel that can be shown and hidden, at once or with its slide animation.
 */
public interface IViewInterface {

	public void animateShow();

	public void animateHide();

	public void show();

	public void hide();

	public boolean isVisible();
}
