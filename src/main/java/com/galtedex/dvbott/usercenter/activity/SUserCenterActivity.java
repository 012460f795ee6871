/*
 * Specializes the parent user-center screen. After the parent's onCreate has built its layout,
 * this class shows the order entry, makes this activity that entry's click handler, and hides the
 * about entry, the other entry and the author-order entry.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galtedex.ott.phone.R;

/**
 * 个人中心
 */
public class SUserCenterActivity extends UserCenterActivity {
	
	private RelativeLayout orderLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopWayModule();
	}
	public void setTopWayModule(){
		orderLayout = (RelativeLayout)findViewById(R.id.order_layout);
		orderLayout.setVisibility(View.VISIBLE);
		orderLayout.setOnClickListener(this);
		aboutLayout.setVisibility(View.GONE);
		dontKnowLayout.setVisibility(View.GONE);
		findViewById(R.id.author_order).setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		// Calling the parent first keeps its click handling for every entry the two screens share.
		super.onClick(v);
		if(v.getId() == R.id.order_layout){
			
		}
	}
	
	
}
