/*
 * A LinearLayout that inflates the top bar layout into itself on construction. It keeps the host
 * Activity and implements a click handler and a message handler for its views.
 */
package com.galtedex.base.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galtedex.ott.phone.R;

public class Panel extends LinearLayout implements android.view.View.OnClickListener {

	/**
	 * Queue events.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			int viewId = msg.what;
		}
	};

	private Activity mActivity;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, otherwise this cast throws ClassCastException during
		// construction.
		mActivity = (Activity) context;
		setupViews();
	}

	public Panel(Context context) {
		super(context);
		mActivity = (Activity) context;
		setupViews();
	}

	private void setupViews() {
		// Inflating with a null root drops the layout params of the XML root, so addView gives the
		// bar LinearLayout's default params.
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.feikan_topbar, null);
		addView(v);
		findView();
		setListener();
	}

	private void findView() {

	}
	
	private void setListener(){
		
	}
	

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
	}

}
