/*
 * Shows the app's version name in a formatted label, under a top bar titled About with the search
 * and personal icons hidden. The version label is looked up in onCreate before super.onCreate, and
 * again in initView, which fills it. The title text and the back button both close the screen.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

/**
 * 关于
 */
public class UserAboutActivity extends BaseActivity implements View.OnClickListener {
    //关于应用的版本号
    private TextView mVersion;
    /** title文本 **/
    private TextView mtitle_text;
    /** 顶部栏 **/
    private RelativeLayout topbar;
    
    private String TAG = UserAboutActivity.class.getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.user_about_layout);
    	mVersion = (TextView)findViewById(R.id.about_version);
    	super.onCreate(savedInstanceState);
    	
    }

	@Override
	protected void initView() {
		// If the package lookup fails, the error is logged and the label is formatted with an
		// empty name instead.
		String verName = "" ;
		try {
			verName = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0
					).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			IDFLog.e(TAG,e.getMessage());
		}
		mVersion = (TextView)findViewById(R.id.about_version);
		// The resource string is a format pattern, and verName fills its placeholder.
		String strVersion = String.format(mActivity.getText(R.string.person_about_version).toString(), verName);
		mVersion.setText(strVersion);
		mVersion.setOnClickListener(this);
		
		topbar = (RelativeLayout)findViewById(R.id.top_bar);
		mtitle_text = (TextView)topbar.findViewById(R.id.back_title_text);//获取title文本
		mtitle_text.setText(R.string.person_about);
		mtitle_text.setOnClickListener(this);
		mtitle_text.setVisibility(View.VISIBLE);
		
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);//back按钮
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		
		topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);
		topbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_top_background));
	}

	
	/**
	 * mVersion also sends its clicks here, but its id matches neither case, so clicking it does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_title_text || v.getId() == R.id.back_btn) {
			onBackPressed();
		}
	}
	@Override
	protected void findView() throws Exception {
	}
	@Override
	protected void setListener() throws Exception {
		
	}
}
