/*
 * Shows an app-update screen that sets the installed version, read from the package manager,
 * beside the server version and description passed in the starting intent's extras. onCreate
 * stores the extras and sets the layout before the base onCreate, so initView can fill the labels
 * and wire the buttons. Tapping the download button hands serverVersion to UpdateUtils, while the
 * back button and the title text both go back.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.appupgrade.UpdateUtils;
import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

public class UserUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	private String TAG = UserUpdateActivity.class.getName();
	private RelativeLayout topbar;
	private TextView mtitle_text;
	private Button mBtnUpdate;
	private TextView mCurVersion;
	private TextView mNewVersion;
	private TextView mPackageSize;
	private TextView mRequireSys;
	private TextView mAdvantage;

	/**
	 * Filled from the server_version and version_description extras in onCreate, and used both in
	 * the labels and in the download request.
	 */
	private String serverVersion="";
	private String versionDesc="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the findViewById calls in initView find their
		// views.
		setContentView(R.layout.user_update_layout);
		// The extras are read before super.onCreate, whose initView shows them.
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		serverVersion=bundle.getString("server_version");
		versionDesc=bundle.getString("version_description");
		super.onCreate(savedInstanceState);

	}
	@Override
	protected void findView() throws Exception {

	}

	@Override
	protected void initView() {
		// Stays empty if the package lookup fails, so the label then shows only "V".
		String version="";
		try {
			PackageInfo packageInfo = mActivity.getPackageManager()
					.getPackageInfo(mActivity.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) { 
			IDFLog.e(TAG, e.getMessage());
		}
		
		mCurVersion=(TextView)findViewById(R.id.cur_version);
		// The installed versionName gets a "V" prefix before being formatted into the version
		// string, so "2.1" becomes "V2.1".
		String strVersion = String.format(
				mActivity.getText(R.string.person_about_version).toString(),
				"V"+version);
		mCurVersion.setText(strVersion);
		
		mNewVersion=(TextView)findViewById(R.id.new_version);
		String strNewVersion = String.format(
				mActivity.getText(R.string.person_update_newversion).toString(),
				serverVersion);
		mNewVersion.setText(strNewVersion);
		
		mAdvantage=(TextView)findViewById(R.id.advantage);
		String strDescription = String.format(
				mActivity.getText(R.string.person_update_advantage).toString(),
				versionDesc);
		mAdvantage.setText(strDescription);
		
		mBtnUpdate=(Button)findViewById(R.id.start_download_btn);
		mBtnUpdate.setOnClickListener(this);
		
		topbar = (RelativeLayout) findViewById(R.id.top_bar);

		mtitle_text = (TextView) topbar.findViewById(R.id.back_title_text);
		mtitle_text.setText(R.string.person_about);
		mtitle_text.setOnClickListener(this);
		mtitle_text.setVisibility(View.VISIBLE);

		topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);

		topbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search_top_background));
	}

	@Override
	protected void setListener() throws Exception {

	}
	
	@Override
	public void onClick(View v) {
		// The back button and the title text share one branch, so both go back.
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.back_title_text:
			this.onBackPressed();
			break;
		// 开始下载apk
		case R.id.start_download_btn:
			// Sends the version from the extras, with fixed values for the other two arguments, to
			// UpdateUtils, which does the file check and download.
			UpdateUtils.getInstance(UserUpdateActivity.this).checkUpdateFile(serverVersion, "Imok_Client_Phone", 4);
			break;
		}
		
	}
	
}
