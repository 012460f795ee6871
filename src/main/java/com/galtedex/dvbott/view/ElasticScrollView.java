/*
 * Tracks each touch from the point where the view is at the top and compares the release position
 * against a density-scaled threshold. The refreshing flag allows one listener call until
 * onRefreshComplete clears it.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView：在顶部下拉超过一定距离后松开，通知OnRefreshListener；
 * 刷新完成前不再通知。
 */
public class ElasticScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 触发刷新的下拉距离(dp) */
	private static final int PULL_DP = 60;

	private OnRefreshListener refreshListener;
	/**
	 * -1 means no start point. It is set on ACTION_DOWN at the top, or on the first move that
	 * reaches the top.
	 */
	private float startY = -1;
	private boolean refreshing;

	public ElasticScrollView(Context context) {
		super(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && getScrollY() == 0) {
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && !refreshing && refreshListener != null
					&& ev.getY() - startY > PULL_DP * getResources().getDisplayMetrics().density) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		// Every event still reaches ScrollView, so normal scrolling goes on alongside the pull
		// check.
		return super.onTouchEvent(ev);
	}
}
