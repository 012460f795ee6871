/*
 * Discover page with entries for net disk, WeChat, remote control and local media. Its layout is
 * set before super.onCreate so that initView, run from BaseActivity.onCreate, can find the views.
 * initView sets the title, hides the search button and the WeChat entry, and routes all four
 * entries to onClick. onClick sends users to the login page unless they are logged in with user
 * type "0"; local media is open to everyone. isNeedUpgrade compares version strings.
 */
package com.galtedex.dvbott;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;

public class DiscoverActivity extends BaseActivity implements View.OnClickListener {
	private Activity mContext;
	private TextView tittleText;
	private LinearLayout netdiskLayout;
	private RelativeLayout wechatLayout;
	private LayoutInflater inflater;
	private LinearLayout remoteControlLayout;
	private LinearLayout localMediaLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate. Otherwise findViewById in initView returns null, and
		// the resulting exception is only logged.
		setContentView(R.layout.discover_layout);
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	protected void findView() throws Exception {

	}

	@Override
	protected void initView() throws Exception {
		tittleText = (TextView)findViewById(R.id.back_title_text);
		tittleText.setText(getResources().getString(R.string.rb_discovery));
		tittleText.setVisibility(View.VISIBLE);
		// Targets the search button inside the included top bar. There is no null check, so the
		// layout must contain that id.
		findViewById(R.id.search).setVisibility(View.GONE);
		netdiskLayout = (LinearLayout) findViewById(R.id.netdisk_layout);
		netdiskLayout.setOnClickListener(this);
		wechatLayout = (RelativeLayout) findViewById(R.id.wechat_layout);
		wechatLayout.setOnClickListener(this);
		wechatLayout.setVisibility(View.GONE);
		remoteControlLayout = (LinearLayout) findViewById(R.id.remote_control_layout);
		remoteControlLayout.setOnClickListener(this);
		localMediaLayout = (LinearLayout) findViewById(R.id.local_media_layout);
	    localMediaLayout.setOnClickListener(this);
	}

	@Override
	protected void setListener() throws Exception {
	}
	
	@Override
    public void onClick(View v) {
		int viewId = v.getId();
		Session session = Session.getInstance();
		// 网盘、微信、遥控需要符合条件的登录用户，否则跳转登录页
		if(!(session.isLogined() && "0".equals(session.getUserInfo().getUserType())) 
		     && (viewId == R.id.netdisk_layout || viewId == R.id.wechat_layout
		     || viewId == R.id.remote_control_layout)) {
			
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_userlogin));
			startActivity(intent);
		} else {
		switch (viewId) {
		case R.id.netdisk_layout:
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_netdisk_center));
			// The net disk and WeChat pages both receive the session's user code and name as
			// extras.
			intent.putExtra("userCode", session.getUserCode());
			intent.putExtra("userName", session.getUserName());
			startActivity(intent);
			break;
		case R.id.wechat_layout:
			intent = new Intent();
			intent.setAction(getString(R.string.activity_wechat));
			intent.putExtra("userCode", session.getUserCode());
			intent.putExtra("userName", session.getUserName());
			startActivity(intent);
			break;
		case R.id.remote_control_layout:
			intent = new Intent();
			intent.setAction(getString(R.string.activity_remotecenter));
			startActivity(intent);
			break;
		case R.id.local_media_layout:
		    intent = new Intent();
		    intent.setAction(getString(R.string.activity_localmedia));
		    startActivity(intent);
		}
		}
	}
	private AlertDialog.Builder updateDialog;
	//检查升级
	public Boolean isNeedUpgrade(String curVoresion, String serverVersion) {
		// If either version is null, no upgrade is reported.
		if (curVoresion == null || serverVersion == null) {
			return false;
		}
		// Exact string equality, so any difference means an upgrade. For example, "2.0" against
		// "1.9" returns true even though the server's version is lower.
		if (curVoresion.equals(serverVersion)) {// 不升级
			return false;
		} else {// 升级
			return true;
		}
	}

}
