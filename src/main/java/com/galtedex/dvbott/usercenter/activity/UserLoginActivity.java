/*
 * Runs the login screen: it checks the typed account and password locally, passes them with
 * mHandler to IDFManager, and turns the reply into session state, tips and toasts. Results arrive
 * on mHandler, where one message carries the LoginJson and another only hides the progress bar.
 * analysisLoginResult then works with the userName and userCode captured by login. A failure code
 * reports lockout progress parsed from retInfo, and the errortimes field keeps the last parsed
 * count across attempts. Closing the screen records the time in
 * MyApplication.loginDialogDismissTime.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.user.LoginJson;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

import java.util.Calendar;

/**
 * 用户登录界面
 */
public class UserLoginActivity extends BaseActivity implements OnClickListener{
	private String TAG = UserLoginActivity.class.getName();
	/** 进度条 */
	private ProgressBar progressBar;
	/** 标题 */
	private TextView titleView;
	private TextView loginTipsText;
	private Button loginButton;
	protected EditText accountInputEditText;
	private EditText passwordInputEditText;
	private String userName;
	private String userCode;
	private MySharePerfance  myInstance;
	//密码显示隐藏的开关
	private boolean showCode = false;
	
	private TextView hideOrShowCodeText;
	private ImageView hideOrShowCodeImage;
	
	private RelativeLayout hideOrShowCodeLayout;
	
	private int errortimes=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String startFrom = getIntent().getStringExtra("StartFrom");
		// Launches from the player, or on the TOPWAY_PAD package, keep the default theme; every
		// other launch drops the title bar. The theme is set before setContentView so that it
		// applies to the inflated layout.
		if(startFrom != null && startFrom.equals("Player")){
			
		}else if(MyApplication.packageType == PackageType.TOPWAY_PAD){
			
		}else{
			setTheme(android.R.style.Theme_NoTitleBar);
		}
		// The layout is inflated before the base class's onCreate runs, and initView looks up its
		// views with findViewById.
		setContentView(R.layout.user_login_layout);
		super.onCreate(savedInstanceState);
		//获取共享配置实例
		myInstance = MySharePerfance.getInstance(UserLoginActivity.this);
	}

	@Override
	protected void initView() {
		RelativeLayout topbar = (RelativeLayout)findViewById(R.id.top_bar);
		//标题文字
		titleView = (TextView)topbar.findViewById(R.id.back_title_text);
		//设置标题
		titleView.setText(R.string.login);
		titleView.setOnClickListener(this);
		titleView.setVisibility(View.VISIBLE);
		//后退按钮
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		//将其他按钮隐藏
		topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);
		//设置顶部的背景
		topbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_top_background));
		//设置点击事件
		findViewById(R.id.forgotPassword).setOnClickListener(this);
		findViewById(R.id.regist_btn).setOnClickListener(this);
		progressBar = (ProgressBar)findViewById(R.id.loading_bar);
		loginTipsText = (TextView)findViewById(R.id.login_tips_text);
		loginTipsText.setOnClickListener(this);
		accountInputEditText = (EditText)findViewById(R.id.account_number_input);
		passwordInputEditText = (EditText)findViewById(R.id.password_number_input);
		hideOrShowCodeText = (TextView)findViewById(R.id.hide_or_show_code);
		hideOrShowCodeLayout = (RelativeLayout) findViewById(R.id.code_hide_or_show);
		hideOrShowCodeLayout.setOnClickListener(this);
		hideOrShowCodeImage = (ImageView)findViewById(R.id.code_hide_or_show_image);
		loginButton = (Button)findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		// Focus moves to the title, so neither input field holds focus when the screen opens.
		titleView.requestFocus();
		//显示用户保存的名字
		accountInputEditText.setText((String)MySharePerfance.getInstance(UserLoginActivity.this).getValue("_userName", "String"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		//记录登录界面关闭时间
		MyApplication.loginDialogDismissTime = Calendar.getInstance().getTimeInMillis();
		super.onDestroy();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_title_text:
		case R.id.back_btn:
			//记录登录界面关闭时间
			MyApplication.loginDialogDismissTime = Calendar.getInstance().getTimeInMillis();
			onBackPressed();
			break;
		case R.id.code_hide_or_show:
			showOrHideCode();
			break;
		case R.id.login_button:
			login();
			break;
		case R.id.forgotPassword:
		case R.id.login_tips_text:
			// Both the forgot-password link and the tips text open the recovery screen by intent
			// action, passing the typed account so that screen can prefill its forms.
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_usergetbackpass));
			intent.putExtra("inputUserName",accountInputEditText.getText().toString());
			startActivity(intent);
			break;
		case R.id.regist_btn:
			// Registration replaces this screen: finish removes the login screen from the back
			// stack.
			intent = new Intent();
			intent.setAction(getString(R.string.activity_userregist));
			intent.putExtra("regist", true);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	//使用handler来处理message
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 14 carries the LoginJson in obj and is decoded with the account and password
			// captured by the last login call; message 15 only hides the progress bar.
			switch(msg.what){
			case 14:
				//登录结果
				LoginJson result = (LoginJson) msg.obj;
				analysisLoginResult(result,userName,userCode);
				break;
			case 15:
				//隐藏progressBar
				progressBar.setVisibility(View.INVISIBLE);
				break;
				default:
					break;
			}
		}
	};
	/**
	 * 登陆
	 */
	private void login(){
		//获取用户名密码
		userName = accountInputEditText.getText().toString();
		userCode = passwordInputEditText.getText().toString();
		
		//登陆如果帐号密码为空或者不足6位,提示错误
		if(IDFTextUtil.isNull(userName)||IDFTextUtil.isNull(userCode)){
			// One of three messages is chosen by which field is empty: both, only the password, or
			// only the account.
			loginTipsText.setVisibility(View.VISIBLE);
			if(IDFTextUtil.isNull(userCode)&&IDFTextUtil.isNull(userName)){
				loginTipsText.setText(R.string.code_and_name_cannot_empty);
			}else if(IDFTextUtil.isNull(userCode)&&(!IDFTextUtil.isNull(userName))){
				loginTipsText.setText(R.string.code_empty);
			}else if((!IDFTextUtil.isNull(userCode))&&IDFTextUtil.isNull(userName)){
				loginTipsText.setText(R.string.name_empty);
			}
			return;
		}else if(userCode.length()<6||userCode.length()>32){
			loginTipsText.setVisibility(View.VISIBLE);
			loginTipsText.setText(R.string.six_num_tips2);
			return;
		}
		//显示progressbar
		progressBar.setVisibility(View.VISIBLE);
		// The inputs are already stored in userName and userCode, which mHandler passes on when
		// the reply arrives.
		IDFManager.loginWithUserNameAndCode(mActivity,mHandler,userName,userCode);
	}
	/**
	 * 解析登陆返回到结果
	 * @param result
	 */
	private void analysisLoginResult(LoginJson result,String inputUserName,String inputUserCode){
		//保存username
		myInstance.putValue("USER_LOGIN_NAME",inputUserName);
		Session session = Session.getInstance();
		String tips;
		LoginJson loginJson = result;
		//提示错误
		loginTipsText.setVisibility(View.VISIBLE);
		// A null reply resets the session to logged out, with an empty UserInfo and no stored name
		// or password.
		if(loginJson == null) {
			tips = mActivity.getString(R.string.login_failed);
			loginTipsText.setText(tips);
			session.setLogined(false);
			session.setUserInfo(new UserInfo());
			session.setUserCode(null);
			session.setUserName(null);
			
			progressBar.setVisibility(View.GONE);
		}else {
			int ret = loginJson.getRet();
			String retInfo = loginJson.getRetInfo();
			// On success this method leaves the session as it is and closes the screen.
			if(0 == ret){//登录成功
				tips = getString(R.string.userloginsuccess);
				loginTipsText.setVisibility(View.GONE);
				//登录成功提示
				IDFToast.makeTextShort(mActivity,R.string.userloginsuccess);
				//隐藏progressBar
				progressBar.setVisibility(View.INVISIBLE);
				onBackPressed();
			}else if(3999 == ret){
				session.setLogined(false);
				session.setUserCode(null);
				session.setUserName(null);
				int maxTimes =5;
				int unlockTime = 15*60;
				//loginErrTimes:1;maxLoginErrTimes:5;unlockTime:300;
				//解析登录失败参数
				String loginStr = loginJson.getRetInfo();
				String[] loginTemp =null;
				if(!IDFTextUtil.isNull(loginStr)){
					loginTemp = loginStr.split(";");
					// Each semicolon-separated piece is split on the colon. For example,
					// "loginErrTimes:1;maxLoginErrTimes:5;unlockTime:300;" gives errortimes 1,
					// maxTimes 5 and unlockTime 300. Empty pieces are skipped, and errortimes
					// keeps its previous value if its key is missing.
					for(String temp:loginTemp){
						if(IDFTextUtil.isNull(temp)){
							continue;
						}
						if(temp.split(":")[0].equals("loginErrTimes")){
							errortimes=Integer.valueOf(temp.split(":")[1]);
						}
						if(temp.split(":")[0].equals("maxLoginErrTimes")){
							maxTimes=Integer.valueOf(temp.split(":")[1]);
						}
						if(temp.split(":")[0].equals("unlockTime")){
							unlockTime=Integer.valueOf(temp.split(":")[1]);
		
						}
					}
				}
								
				String retMessage = getResources().getString(R.string.login_failed);
				loginTipsText.setText(retMessage);
				// There are three tiers. At or above the maximum, the lock message gets maxTimes
				// and unlockTime/60 (300 gives 5). Below 3, a generic message is shown. Otherwise,
				// for example at 3 of 5, the message shows the count and the remaining tries (2).
				if(errortimes>=maxTimes){
					retMessage = getResources().getString(R.string.login_error_tips2,maxTimes,unlockTime/60);
					loginTipsText.setText(retMessage);
					IDFToast.makeTextShort(mActivity,retMessage);
				}else if(errortimes<3){
					retMessage = getResources().getString(R.string.login_error_tips12);
					loginTipsText.setText(retMessage);
					IDFToast.makeTextShort(mActivity,retMessage);
				}else{
					retMessage=getResources().getString(R.string.login_error_tips11,errortimes,(maxTimes-errortimes));
					SpannableString sp = new SpannableString( getResources().getString(R.string.login_error_tips11,errortimes,(maxTimes-errortimes)));
					// The span starts three characters after the last comma of the formatted
					// message and covers four characters; that text is coloured blue and made a
					// link.
					sp.setSpan(new ForegroundColorSpan(Color.BLUE), retMessage.lastIndexOf(",")+3,
							retMessage.lastIndexOf(",")+3+4,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					sp.setSpan(new URLSpan("tel:12345678910"), retMessage.lastIndexOf(",")+3,
							retMessage.lastIndexOf(",")+3+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					loginTipsText.setText(sp);					
					IDFToast.makeTextShort(mActivity,getResources().getString(R.string.login_error_tips11,errortimes,(maxTimes-errortimes)));
					
				}
				progressBar.setVisibility(View.INVISIBLE);
			} else{
				// Any other code keeps the typed account in the session and shows retInfo as the
				// tip.
				session.setLogined(false);
				session.setUserCode(null);
				session.setUserName(inputUserName);
				tips = loginJson.getRetInfo();
				loginTipsText.setText(tips);
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	protected void findView() throws Exception {
		
	}
	@Override
	protected void setListener() throws Exception {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the platform back key. It records the close time and finishes directly
		// rather than through onBackPressed; other keys return false.
		if(4 == keyCode){
			MyApplication.loginDialogDismissTime = Calendar.getInstance().getTimeInMillis();
			finish();
			return true;
		}
		return false;
		
	}
	
	/**
	 * 显示或隐藏密码
	 */
	private void showOrHideCode(){
		// Same toggle as on the recovery screen, applied to the login password field; the caret is
		// moved to the end after the input type changes.
		if(showCode){//显示状态变为隐藏
			//图片改为隐藏状态
			hideOrShowCodeImage.setBackgroundResource(R.drawable.code_hide_back);
			showCode = false;
			//修改光标位置及密码样式为隐藏  
			passwordInputEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInputEditText.setSelection(passwordInputEditText.getText().length());
			hideOrShowCodeText.setText(R.string.hide_code);
		}else{
			//图片改为显示
			hideOrShowCodeImage.setBackgroundResource(R.drawable.code_show_back);
			showCode = true;
			passwordInputEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);	
			passwordInputEditText.setSelection(passwordInputEditText.getText().length());
			hideOrShowCodeText.setText(R.string.show_code);
		}
	}
}
