/*
 * Shows the installed version, asks the version service for the newest one, and downloads the
 * newer package when the user asks. initView builds the screen, then getVersionInfo sends the
 * query. Its listener fills versionNewName and downLoadUrl, which the update button's handler
 * reads later. Until a reply arrives versionNewName is null, so pressing the button before then
 * only shows the failure toast.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.appupgrade.UpdateUtils;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.system.ClientVersionJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.QueryClientVersionParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.Gson;

public class SoftwareUpdateActivity extends BaseActivity {
	
	private static final String TAG = "SoftwareUpdateActivity";
	
	private ImageView backIcon;

	private TextView softwareCurVersion;

	private TextView softwareNewestVersion;

	private TextView softwareNewestVersionContent;

	private Button updateBtn;

	/**
	 * The newest version as the server names it, with a leading V. It is null until a successful
	 * reply arrives, and is set back to null after a failed one.
	 */
	private String versionNewName;

	private String versionName;

	/**
	 * The download address from the last successful reply. When it is empty, the button treats the
	 * app as already current.
	 */
	private String downLoadUrl;

	private static final String FILE_PRE = "Topway_android_";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made during the superclass
		// setup already sees it.
		setContentView(R.layout.topway_usercenter_softwareupdate);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {

		// GEHUA builds keep the space of the bottom address but hide it, while TOPWAY builds
		// remove the size row entirely.
		if (MyApplication.packageType == PackageType.GEHUA) {
			findViewById(R.id.software_bottom_address).setVisibility(View.INVISIBLE);

		}
		if(MyApplication.packageType == PackageType.TOPWAY){
			findViewById(R.id.software_version_size).setVisibility(View.GONE);
		}
		TextView title = (TextView) findViewById(R.id.topway_usercenter_title_text);
		title.setText(getResources().getString(R.string.notice_title));

		backIcon = (ImageView) findViewById(R.id.topway_usercenter_title_back_icon);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.topway_usercenter_back_text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		softwareCurVersion = (TextView) findViewById(R.id.software_current_version);
		softwareNewestVersion = (TextView) findViewById(R.id.software_newest_version);
		softwareNewestVersionContent = (TextView) findViewById(R.id.software_newest_version_content);
		updateBtn = (Button) findViewById(R.id.software_start_update);

		versionName = Utility.getVerName(this);
		softwareCurVersion.setText("当前版本 : " + versionName);
		// The failure text is shown first and is replaced only when the query succeeds.
		softwareNewestVersion.setText("最新版本 : " + "获取版本信息失败");
		updateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IDFTextUtil.isNull(versionNewName)){
					IDFToast.makeTextShort(SoftwareUpdateActivity.this, "获取版本信息失败");
					return;
				}
				// The local name has no V prefix, so one is added before comparing. With
				// versionName 1.2.3, a reply of V1.2.3 counts as current, while V1.2.4 with a URL
				// downloads Topway_android_V1.2.4.apk.
				if (versionNewName.equals("V"+versionName)||IDFTextUtil.isNull(downLoadUrl)) {
					IDFToast.makeTextShort(SoftwareUpdateActivity.this,
							"当前已经是最新版本");
				} else {
					IDFToast.makeTextShort(SoftwareUpdateActivity.this, "开始更新");
					String downloadFileName = FILE_PRE + versionNewName + ".apk";
					try {
						UpdateUtils.getInstance(SoftwareUpdateActivity.this)
								.downLoadfile(downloadFileName, downLoadUrl);
					} catch (Exception e) {
						// A thrown exception is reported to the user as a hint to enable the
						// system download manager.
						e.printStackTrace();
						IDFToast.makeTextShort(SoftwareUpdateActivity.this,
								"请将系统下载管理程序设置为启用状态");
					}
				}
			}
		});
		getVersionInfo();
	}

	private void getVersionInfo(){
		QueryClientVersionParameters params = new QueryClientVersionParameters();
		// Only these two package types set an app name; other builds send the request without one.
		if(MyApplication.packageType == PackageType.TOPWAY){
			params.setAppName(4);
		}else if(MyApplication.packageType == PackageType.TOPWAY_PAD){
			params.setAppName(5);
		}
		params.setCurrVersion(versionName);
		params.setVersion("V002");
		params.setUserCode("");
		IDFMsisAgent.getInstance().queryClientVersion(params, new RequestListener(){
			@Override
			public void onComplete(BaseJsonBean jsonBean){
				// The cast assumes this query always answers with a ClientVersionJson.
				ClientVersionJson versionInfo = (ClientVersionJson)jsonBean;
				IDFLog.d(TAG, new Gson().toJson(versionInfo));
				if(versionInfo.getRet() == 0){
					versionNewName = versionInfo.getClientVersion();
					// An empty server version falls back to the local name in server form, so the
					// label never shows blank.
					if(IDFTextUtil.isNull(versionNewName)){
						versionNewName = "V" + versionName;
					}
					softwareNewestVersion.setText("最新版本 : " + versionNewName);
					
					String info = versionInfo.getDescn();
					if(IDFTextUtil.isNull(info)){
						info = "无";
					}
					softwareNewestVersionContent.setText("新版本功能 : " + info);
					downLoadUrl = versionInfo.getDownloadUrl();
				}else{
					versionNewName = null;
					softwareNewestVersion.setText("无法获得最新版本");
					softwareNewestVersionContent.setText("无法获得最新版本");
				}
			}
		});
	}
	@Override
	protected void findView() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {

	}

}
