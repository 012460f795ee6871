/*
 * Drives the password-recovery screen, which has two tabs: recovery by phone number and recovery
 * by smart card. The account name passed in by the caller prefills the forms, and selectMode swaps
 * which form and underline are visible. The phone path is a single resetAccountPassword call. The
 * card path has two steps: validateUserInfo must succeed first to reveal the new-password form,
 * and setPassword then sends modAccountPassword for the userName that checkCard stored. Server
 * replies come back through a RequestListener, where ret 0 means success and onError carries the
 * key of the field that failed.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.usercenter.util.TestingUtil;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.tianwei.requestparameters.ModAccountPasswordParams;
import com.galtedex.transport.tianwei.requestparameters.ResetAccountPasswordParams;
import com.galtedex.transport.tianwei.requestparameters.ValidateUserInfoParams;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;

/**
 * 找回密码的Activity
 */
public class UserGetBackPassActivity extends BaseActivity implements OnClickListener{
	/** 布局显示按钮 */
	private TextView selectPhone,selectCard;
	/** 布局 */
	private LinearLayout getBackByPhoneLayout,getBackByCardLayout,setNewPasswordLayout;
	/** 填写手机号和用户名 */
	private EditText inputPhoneNum,inputUserName;
	/**填写智能卡号输入框 */
	private EditText inputCardNo;
	/** 填写智能卡密码输入框 */
	protected EditText inputCardPass;
	/** 新密码输入框 */
	private EditText inputNewPass;
	/**下一步按钮 */
	private Button phoneLayoutCommit,cardLayoutCommit,setNewPassLayoutCommit;
	/** 标题栏返回图标 */
	private ImageView backIcon;
	/** 选中状态下的线 */
	private View phoneLine,cardLine;
	/** 模式：手机号或智能卡 */
	private final static int PHONE_MODE = 11;
	private final static int CARD_MODE = 12;
	/** 记录当前采用哪种模式 */
	private int chooseMode;
	/** 记录当前输入的用户ID */
	private String userName;
	/** 密码是否明文显示 */
	private boolean showCode = false;
	/** 显示和隐藏的按钮 */
	private TextView hideOrShowCodeText;
	/** 显示和隐藏密码的开关 */
	private ImageView hideOrShowCodeImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the field is set before the base class's onCreate runs;
		// findView uses it to prefill the forms. It is the account text typed on the login screen
		// and is null if the extra is absent.
		userName = getIntent().getStringExtra("inputUserName");
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void findView() throws Exception {
		setContentView(R.layout.get_back_password);
		//手机找回，智能卡找回的布局
		selectPhone = (TextView) findViewById(R.id.getback_by_phone);
		selectCard = (TextView) findViewById(R.id.getback_by_card);
		//手机找回密码和智能卡找回密码的布局
		getBackByPhoneLayout = (LinearLayout) findViewById(R.id.getback_by_phone_layout);
		getBackByCardLayout = (LinearLayout) findViewById(R.id.getback_by_card_layout);
		//设置新密码布局
		setNewPasswordLayout = (LinearLayout) findViewById(R.id.getback_set_new_password);
		//用户输入的手机号
		inputPhoneNum = (EditText) findViewById(R.id.getback_by_phone_layout_et_input_phonenum);
		//用户输入的用户名
		inputUserName = (EditText) findViewById(R.id.getback_by_card_layout_et_input_username);
		// Only a value that TestingUtil accepts as a mobile number is copied into the phone field,
		// while the account field below always receives it.
		if(TestingUtil.isMobileNO(userName)){
	    	inputPhoneNum.setText(userName);
	    }
	    inputUserName.setText(userName);
		//用户输入的智能卡号
		inputCardNo = (EditText) findViewById(R.id.getback_by_card_layout_et_input_cardno);
		//用户输入的智能卡密码
		inputCardPass = (EditText) findViewById(R.id.getback_by_card_layout_et_input_cardpassword);
		//用户输入的新密码
		inputNewPass = (EditText) findViewById(R.id.getback_setpassword_et);
		//手机找回密码布局的提交按钮
		phoneLayoutCommit = (Button) findViewById(R.id.getback_by_phone_layout_commit);
		//智能卡找回密码布局的提交按钮
		cardLayoutCommit = (Button) findViewById(R.id.getback_by_card_layout_commit);
		//设置新密码布局提交按钮
		setNewPassLayoutCommit = (Button) findViewById(R.id.getback_set_new_pass_commit);
		//线的布局
		phoneLine = findViewById(R.id.getback_by_phone_bottom_line);
		cardLine = findViewById(R.id.getback_by_card_bottom_line);
		//手机找回，智能卡找回按钮监听
		selectPhone.setOnClickListener(this);
		selectCard.setOnClickListener(this);
		//提交按钮监听
		phoneLayoutCommit.setOnClickListener(this);
		cardLayoutCommit.setOnClickListener(this);
		setNewPassLayoutCommit.setOnClickListener(this);
		//标题
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topway_getback_title);
		TextView titleText = (TextView) topLayout.findViewById(R.id.topway_usercenter_title_text);
		titleText.setText(getResources().getString(R.string.getback_password));
		backIcon = (ImageView) topLayout.findViewById(R.id.topway_usercenter_title_back_icon);
		backIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//返回按钮
		findViewById(R.id.topway_usercenter_back_text).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Starts on the phone tab, which also hides the card and new-password forms.
		selectMode(PHONE_MODE);
		//显示或隐藏密码
		hideOrShowCodeText = (TextView)findViewById(R.id.hide_or_show_code);
		hideOrShowCodeImage = (ImageView)findViewById(R.id.code_hide_or_show_image);
		// Only the image toggles visibility; the text view beside it is relabelled but has no
		// listener.
		hideOrShowCodeImage.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				showOrHideCode();
			}
		});
	}
	
	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {
		
	}

	/**
	 * One listener serves the two tab labels and the three commit buttons, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.getback_by_phone){
			selectMode(PHONE_MODE);
		}else if(v.getId()==R.id.getback_by_card){
			selectMode(CARD_MODE);
		}else if(v.getId()==R.id.getback_by_phone_layout_commit){
			//手机号找回
			checkPhone();
		}else if(v.getId()==R.id.getback_by_card_layout_commit){
			//通过智能卡找回
			checkCard();
		}else if(v.getId()==R.id.getback_set_new_pass_commit){
			//设置新密码
			setPassword();
		}
		
	}
	/**
	 * 选择一种模式：手机找回或智能卡找回
	 * @param mode 模式
	 */
	private void selectMode(int mode){
		// Either branch hides the new-password form, so switching tabs after a successful card
		// check returns that path to its first step.
		chooseMode = mode;
		if(mode==PHONE_MODE){
			//手机号找回
			phoneLine.setVisibility(View.VISIBLE);
			cardLine.setVisibility(View.GONE);
			getBackByPhoneLayout.setVisibility(View.VISIBLE);
			getBackByCardLayout.setVisibility(View.GONE);
			setNewPasswordLayout.setVisibility(View.GONE);
		}else{
			//智能卡找回
			getBackByPhoneLayout.setVisibility(View.GONE);
			getBackByCardLayout.setVisibility(View.VISIBLE);
			phoneLine.setVisibility(View.GONE);
			cardLine.setVisibility(View.VISIBLE);
			setNewPasswordLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 手机号找回密码的检验
	 */
	private void checkPhone(){
		ResetAccountPasswordParams params = new ResetAccountPasswordParams();
		// The phone number is sent as the user name with no local format check, so an empty or
		// malformed number is left to the server reply or to onError.
		params.setUserName(inputPhoneNum.getText().toString());
		//Reset account password
		IDFUserCenterAgent.getInstance().resetAccountPassword(params, new RequestListener(){
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// ret 0 means the reset was accepted and the screen closes; any other code is
				// reported as a wrong phone number.
				if(jsonBean.getRet()==0){
					getBackByCardLayout.setVisibility(View.GONE);
					getBackByPhoneLayout.setVisibility(View.GONE);
					IDFToast.makeTextShort(UserGetBackPassActivity.this, "新密码已发送到您的手机上，请注意查收");
					onBackPressed();
				}else{
					IDFToast.makeTextShort(UserGetBackPassActivity.this, "您输入的手机号码错误");
				}
			}
			@Override
			public void onError(IDFError error) {
				// Every error key gets the same prompt to enter a phone number.
				IDFToast.makeTextShort(mActivity, "请输入手机号码");
			}});
	}
	/**
	 * 验证智能卡 
	 */
	private void checkCard(){
		ValidateUserInfoParams params = new ValidateUserInfoParams();
		// Stores the typed account in the field as well as in the request, so setPassword later
		// changes the password of the account validated here rather than the one passed in at
		// start.
		params.setUserName(userName = inputUserName.getText().toString());
		params.setBindDeviceno(inputCardNo.getText().toString());
		params.setServicePassWord(inputCardPass.getText().toString());
		params.setVerifyType("1");
		IDFUserCenterAgent.getInstance().validateUserInfo(params, new RequestListener(){

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				
				if(jsonBean.getRet()==0){
					// This is the only place that makes the new-password form visible, so
					// setPassword can be reached only after a card check has succeeded.
					setNewPasswordLayout.setVisibility(View.VISIBLE);
					getBackByCardLayout.setVisibility(View.GONE);
					getBackByPhoneLayout.setVisibility(View.GONE);
				}else{
					IDFToast.makeTextShort(UserGetBackPassActivity.this, "智能卡号或密码验证失败("+jsonBean.getRet()+")");
				}
			
			}

			@Override
			public void onError(IDFError error) {
				// Maps the failing field key to a prompt; a key not listed here shows nothing.
				if(error.getKey().equals("userName")){
					IDFToast.makeTextShort(mActivity, "请输入账号");
				}else if(error.getKey().equals("bindDeviceno")){
					IDFToast.makeTextShort(mActivity, "请输入智能卡号");
				}else if(error.getKey().equals("servicePassWord")){
					IDFToast.makeTextShort(mActivity, "请输入智能卡密码");
				}
			}});
	}
	/**
	 * 设置新密码
	 */
	private void setPassword(){
		ModAccountPasswordParams params = new ModAccountPasswordParams();
		// userName is the value stored by the last checkCard call, since a successful checkCard is
		// the only path to this form.
		params.setUserName(userName);
		params.setNewPassword(inputNewPass.getText().toString());
		IDFUserCenterAgent.getInstance().modAccountPassword(params, new RequestListener(){

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if(jsonBean.getRet()==0){
					IDFToast.makeTextShort(UserGetBackPassActivity.this, "新密码设置成功");
					onBackPressed();
				}else{
					IDFToast.makeTextShort(UserGetBackPassActivity.this, "新密码设置失败("+jsonBean.getRet()+")");
				}
			}

			@Override
			public void onError(IDFError error) {
				// Only a missing new password gets a prompt; other error keys are ignored.
				if(error.getKey().equals("newPassword")){
					IDFToast.makeTextShort(mActivity, "请输入新密码");
				}
			}});
	}
	/**
	 * 显示或隐藏密码
	 */
	private void showOrHideCode(){
		// Toggles only the card password field. Switching the input type between password and
		// visible password changes the masking, and the caret is then moved to the end of the
		// text.
		if(showCode){//显示状态变为隐藏
			//图片改为隐藏状态
			hideOrShowCodeImage.setBackgroundResource(R.drawable.code_hide_back);
			showCode = false;
			//修改光标位置及密码样式为隐藏  
			inputCardPass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			inputCardPass.setSelection(inputCardPass.getText().length());
			hideOrShowCodeText.setText(R.string.hide_code);
		}else{
			//图片改为显示
			hideOrShowCodeImage.setBackgroundResource(R.drawable.code_show_back);
			showCode = true;
			inputCardPass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);	
			inputCardPass.setSelection(inputCardPass.getText().length());
			hideOrShowCodeText.setText(R.string.show_code);
		}
	}
}
