/*
 * Custom top bar that inflates a layout with a back button, back text, a title and a right-side
 * button. Taps on the back button or the back text go to the hosting Activity's onBackPressed.
 * Each constructor casts the context to Activity and calls initView, so the view must be created
 * with an Activity context. The right-side button uses the same click handler, but onClick acts
 * only on the two back ids.
 */
package com.galtedex.netdik.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TopbarLayout extends RelativeLayout implements View.OnClickListener{
	
	private LayoutInflater inflater;
	private ImageButton backBtn;
	private TextView backText,titleText;
	private Button editBtn;
	private View v;
	private Boolean editMode=false;
	private Activity mActivity;
	
	public TopbarLayout(Context context, String title) {
		super(context);
		this.mActivity=(Activity) context;
		initView();
		setTitle(title);
	}
	
	public TopbarLayout(Context context,AttributeSet attrs){
		super(context,attrs);
		this.mActivity=(Activity) context;
		initView();
	}
	
	public TopbarLayout(Context context) {
		super(context);
		this.mActivity=(Activity) context;
		initView();
	}
	
	public void initView() {
		inflater=LayoutInflater.from(getContext());
		// The layout is inflated with no parent, so the root's layout_ attributes are not applied;
		// addView then gives it default layout parameters.
		v = inflater.inflate(R.layout.netdisk_topbar, null);
		addView(v);
		backBtn = (ImageButton) v.findViewById(R.id.back_btn);
		backText = (TextView) v.findViewById(R.id.back_text);
		editBtn = (Button) v.findViewById(R.id.other_item);
		editBtn.setOnClickListener(this);
		titleText = (TextView) v.findViewById(R.id.title_text);
		backBtn.setOnClickListener(this);
		backText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn || id == R.id.back_text) {
			mActivity.onBackPressed();
		}

	}
	/**
	 * 设置TOPAR的标题
	 * 
	 * @param title
	 */
	public void setTitle(String title){
		titleText.setText(title);
	}
	/**
	 * 隐藏右编的编辑按钮
	 */
	public void hideOtherItem(){
		// Uses INVISIBLE, so the button still takes up its space in the bar.
		editBtn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置Topbar的背景
	 */
	public void setbackgroud(int resId){
		v.setBackgroundResource(resId);
	}
}
