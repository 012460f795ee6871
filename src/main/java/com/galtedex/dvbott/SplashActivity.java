/*
 * Splash screen that asks the server for a launch picture, tries a stored-credential login and
 * preloads a catalog, then opens the first-use guide or the main activity. Dismissal is driven by
 * DisMiss_Page messages: one is queued at 8 seconds as a fallback, and another when the picture
 * answer arrives. MsgHandler acts on whichever comes first and drops the rest, so the redirect
 * happens once.
 */
package com.galtedex.dvbott;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.util.BitmapManager;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.HomePage;
import com.galtedex.transport.dto.HomePageJson;
import com.galtedex.transport.dto.user.LoginJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetHomePageContentParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

public class SplashActivity extends BaseActivity {
	private static final int WAIT_TIME = 2000;
	private static final int DisMiss_Page = 222;
	private static final String TAG = "SplashActivity";
	
	/**
	 * Carries only DisMiss_Page messages; onDestroy removes any pending ones.
	 */
	private Handler handler = new MsgHandler();
	private long startTime = 0;
	private String homePageUrl = null;
	private String userName, userCode;
	private Drawable defaultPage = null;
	private CustormImageView launchImage;
	/**
	 * Receives the login result passed to loginWithUserNameAndCode; message 14 carries a
	 * LoginJson, and ret 0 shows a success toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 14:
				LoginJson result = (LoginJson) msg.obj;
				if(result != null && result.getRet()==0) {
					IDFToast.makeTextLong(SplashActivity.this.getApplicationContext(), "用户自动登录成功");
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		IDFLog.d(TAG, "onCreate......");
		setContentView(R.layout.launch_layout);
		super.onCreate(savedInstanceState);
		
		initViews();
		autoLogin();

		// Catalog request fired with no handler; its result is not awaited here.
		IDFManager.getCatalog(null, null, 2, -1);
	}

	private void autoLogin(){
		userName = (String) MySharePerfance.getInstance(this).getValue("_userName", "String");
		userCode = (String) MySharePerfance.getInstance(this).getValue("_userCode", "String");
		
		// Blank stored name or code falls back to a virtual user instead of a login.
		if(!IDFTextUtil.isNull(userName.trim()) && !IDFTextUtil.isNull(userCode.trim())){
			IDFManager.loginWithUserNameAndCode(mActivity, mHandler, userName, userCode);
		}else{
			IDFManager.getVirtualUser();
		}
	}
	
	@Override
	protected void findView() throws Exception {

	}

	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {

	}
	
	/**
	 * Looks up the image view before startPage, since the picture answer writes into launchImage.
	 */
	protected void initViews() {
		defaultPage = getResources().getDrawable(R.drawable.default_page);
		launchImage = (CustormImageView) findViewById(R.id.launch_image);	
		String userName = (String) MySharePerfance.getInstance(this).getValue("_userName", "String");
		String userCode = (String) MySharePerfance.getInstance(this).getValue("_userCode", "String");
		startPage(userName, userCode);
	}

	/**
	 * 开机屏推荐位结果返回
	 */
	private void startPage(String userName, String userCode) {
		// startTime marks the request so UpdateHomePageUI can measure how long the answer took.
		startTime = System.currentTimeMillis();
		GetHomePageContentParameters para = new GetHomePageContentParameters();
		// Version "0" is sent with the stored credentials on every launch.
		para.setHomePageVersion("0");
		para.setUserCode(userCode);
		para.setUserName(userName);
		
		IDFMsisAgent.getInstance().getHomePageContent(para, new RequestListener() {
			
			@Override
			public void onComplete(BaseJsonBean arg0) {
				HomePageJson homePageJson = (HomePageJson) arg0;
				// Every completed answer, including a null or failed one, goes through
				// UpdateHomePageUI, which queues the dismissal.
				UpdateHomePageUI(homePageJson);
			}
		});
		//发出移除广播的定时消息，防止比较大或下载比较慢的图片影响闪屏界面
		handler.sendEmptyMessageDelayed(DisMiss_Page, 8000);
	}

	private void UpdateHomePageUI(Object o){
		HomePageJson homePageJson = (HomePageJson) o;
		// With ret 0 and data, the picture is loaded by URL and version. With ret 0 but no data,
		// the default drawable is shown and the stored picture deleted, ignoring failures. Any
		// other answer uses the picture loaded without a connection.
		if (homePageJson != null && homePageJson.getRet() == 0) {
			HomePage homePage = homePageJson.getData();
			if(homePage != null) {
				homePageUrl = homePage.getPicURL();		
				if(launchImage != null) {
					BitmapManager.INSTANCE.loadBitmapVersion(homePageUrl, homePage.getHomePageVersion(), launchImage, R.drawable.default_page);
				}
			} else {
				//no home page info
				launchImage.setBackgroundDrawable(defaultPage);
				try {
					BitmapManager.INSTANCE.deletePagePic();
				} catch (Exception e) {}
			}
		} else {
			//network maybe error or no content, use cached picture
			BitmapManager.INSTANCE.loadBitmapNoConnectVersion(launchImage,R.drawable.default_page);
		}
		
		// Keeps the picture visible for a while. Example: an answer at 1200 ms queues a dismissal
		// at about 6200 ms, while one at 6000 ms dismisses at once. The 8000 ms fallback can still
		// fire first.
		if((System.currentTimeMillis() - startTime) > 5000) {
			handler.sendEmptyMessage(DisMiss_Page);
		} else {
			handler.sendEmptyMessageDelayed(DisMiss_Page, 5000);			
		}
	}
	
	private class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DisMiss_Page:
				// Clears the other pending dismissal so a single redirect happens. A dismissal
				// queued after the redirect, by a late home page answer, is dropped.
				handler.removeMessages(DisMiss_Page);
				// Skips the redirect if the activity is already finishing.
				if (!isFinishing()) {
					redirectTo();
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();	
		//打开wifi
		WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Turns Wi-Fi on at each start if it is off.
		if(!mWifiManager.isWifiEnabled()){
			mWifiManager.setWifiEnabled(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
     	
	}

	@Override
	protected void onPause() {
		// Writes the system automatic-time setting to 1 on every pause.
		Settings.System.putInt(getContentResolver(), Settings.System.AUTO_TIME,
				1);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops a queued dismissal from redirecting after the splash is gone.
		handler.removeMessages(DisMiss_Page);
		super.onDestroy();
	}

	/**
	 * 跳转到主页或者第一次引导页
	 */
	private void redirectTo() {
		Intent intent = new Intent();
		String value = getString(R.string.is_show_guide);
		boolean isFirstUse = (Boolean) MySharePerfance.getInstance(this).getValue("IS_FIRST_USE", "Boolean");

		// The guide opens only when IS_FIRST_USE is false and the is_show_guide resource equals
		// "true", ignoring case; otherwise the main activity opens.
		if (!isFirstUse && value.equalsIgnoreCase("true")) {
			intent.setAction(getString(R.string.activity_first_use_guide));
		} else {
			intent.setAction(getString(R.string.activity_main));
		}
		startActivity(intent);
		// Finishing removes the splash, so back does not return to it.
		finish();
	}
}
