/*
 * Shows or hides a title bar, with or without a slide animation. The title TextView is injected
 * through setMTitle rather than looked up from the layout.
 */
package com.galtedex.dvbott.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.video.widget.interfaces.IViewInterface;
import com.galtedex.ott.phone.R;

/**
 * Title bar panel that slides in and out of view.
 */
public class TitlePanel extends RelativeLayout implements IViewInterface
{
	@SuppressWarnings(
	{ "unused", "hiding" })
	Context context;

	private Animation mAnimIn;
	private Animation mAnimOut;
	
	private TextView mTitle;


	public TitlePanel(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}

	private void init(){
		// Both animations are loaded once and reused on every show and hide.
		mAnimIn = AnimationUtils.loadAnimation(getContext(), R.anim.up_in);
		mAnimOut = AnimationUtils.loadAnimation(getContext(), R.anim.up_out);
	}
	

	/**
	 * Must be called before setTitle, which uses this view without a null check.
	 */
	public void setMTitle(TextView mTitle) {
		this.mTitle = mTitle;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	


	/**
	 * Also forces the injected title view to VISIBLE.
	 */
	public void setTitle(String title)
	{
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);	
	}

	@Override
	public void animateShow()
	{
		// The guard stops repeated calls from restarting the slide-in while the panel is already
		// visible.
		if (!isVisible())
		{
			startAnimation(mAnimIn);
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void animateHide()
	{
		if (isVisible())
		{
			// INVISIBLE keeps the panel's layout space, so surrounding views do not shift when it
			// hides.
			startAnimation(mAnimOut);
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void show()
	{
		if (!isVisible())
		{
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hide()
	{
		if (isVisible())
		{
			setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only VISIBLE counts; both GONE and INVISIBLE count as hidden, so animateShow and show will
	 * act on either.
	 */
	@Override
	public boolean isVisible()
	{
		return getVisibility() == View.VISIBLE;
	}
}
