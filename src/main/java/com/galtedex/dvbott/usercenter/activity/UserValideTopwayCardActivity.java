/*
 * Collects a smart card number and password, checks them through IDFUserCenterAgent, and then
 * either forwards a phone-number user to the next activity or registers an email user directly.
 * onCreate reads phoneNum and password from the intent before the base onCreate runs findView,
 * which sets isPhoneUser, builds the screen and wires every click handler. Failed checks are
 * counted in errortimes. The fifth failure stores a timestamp under RegisterErrorTime, and each
 * later attempt reads it and is refused for 15 minutes after it.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.usercenter.util.TestingUtil;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.tianwei.requestparameters.EmailRegistParams;
import com.galtedex.transport.tianwei.requestparameters.ValidateCombineDeviceParams;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

public class UserValideTopwayCardActivity extends BaseActivity {

	/**
	 * Taken from the phoneNum and password extras and passed on unchanged to the next screen or to
	 * registration.
	 */
	private String userName;
	private String pwd;

	private ImageView backIcon;

	private Drawable arrowDown;
	private Drawable arrowUp;

	private EditText inputCardNo;
	private EditText inputCardPass;
	private LinearLayout cardInfoLayout;
	private TextView smartCardInfoText;
	private TextView smartCardPwdText;
	private TextView cardInfo;
	private TextView onekeyRegist;
	private TextView onekeyRegistLayout;
	private Button nextStep;
	/**
	 * Set in findView. It picks the button label and which path follows a successful card check.
	 */
	private boolean isPhoneUser = false;
	
	private ImageView hideOrShowCodeImage;
	private TextView hideOrShowCodeText;
	
	/**
	 * True while the password is shown as plain text. It starts false, so the first tap shows the
	 * password.
	 */
	private boolean showCode = false;
	
	/**
	 * Counts failed card checks in this instance. It is cleared only when an expired lockout is
	 * found.
	 */
	private int errortimes=0;
	@Override
	protected void findView() {
				
		setContentView(R.layout.regist_topway_by_card_and_password);
				
		inputCardNo = (EditText)findViewById(R.id.regist_input_topway_cardno);
		inputCardPass = (EditText)findViewById(R.id.regist_input_topway_cardpass);
		nextStep = (Button)findViewById(R.id.regist_input_topway_commit);
		
					
		// userName must already be set here, which is why onCreate reads the extras before calling
		// super.onCreate.
		if(TestingUtil.isMobileNO(userName)){
			isPhoneUser = true;
		}else{
			isPhoneUser = false;
		}
		
		// Non-phone users are registered straight after a valid card, so the button shows the
		// completion text.
		if(!isPhoneUser){
			nextStep.setText(getResources().getString(R.string.regist_complete));
		}
		
		RelativeLayout topBar = (RelativeLayout)findViewById(R.id.topway_invalid_card_title);
		TextView title = (TextView)topBar.findViewById(R.id.topway_usercenter_title_text);
		
		findViewById(R.id.topway_usercenter_back_text).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		title.setText(getResources().getString(R.string.account_bind_btn_text));
		backIcon = (ImageView)topBar.findViewById(R.id.topway_usercenter_title_back_icon);
		cardInfo = (TextView)findViewById(R.id.how_to_get_topway_card);
		onekeyRegist = (TextView)findViewById(R.id.how_to_fast_regist);
		String tmp  = getResources().getString(R.string.one_key_regist);
		SpannableString sp = new SpannableString(tmp);
		// Colors the last bracketed part: for "abc(xyz)", '(' is at 3 and ')' at 7, so the span 3
		// to 8 covers "(xyz)". The resource must contain both brackets in that order.
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)),tmp.lastIndexOf("("),tmp.lastIndexOf(")")+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		onekeyRegist.setText(sp);
		
		cardInfoLayout = (LinearLayout)findViewById(R.id.how_to_get_topway_card_info);
		onekeyRegistLayout = (TextView)findViewById(R.id.how_to_fast_regist_info);
		tmp = getResources().getString(R.string.detail_info3);
		sp = new SpannableString(tmp);
		// Colors from three characters after the first comma to five characters past the last '>'.
		// With a comma at 10 and '>' at 20, characters 13 to 25 are colored.
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)), tmp.indexOf(",") + 3, tmp.lastIndexOf(">")+6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		onekeyRegistLayout.setText(sp);
		smartCardInfoText = (TextView)cardInfoLayout.findViewById(R.id.smartcard_id_info);
		tmp = getResources().getString(R.string.detail_info1);
		sp = new SpannableString(tmp);
		// Colors from three characters after the first comma up to, but not including, the last
		// comma.
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)), tmp.indexOf(",") + 3, tmp.lastIndexOf(","), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		smartCardInfoText.setText(sp);
		
		smartCardPwdText = (TextView)cardInfoLayout.findViewById(R.id.smartcard_pwd_info);
		tmp = getResources().getString(R.string.detail_info2);
		sp = new SpannableString(tmp);
		// Colors the five characters that start at the first '9'.
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)),tmp.indexOf("9"),tmp.indexOf("9") + 5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		smartCardPwdText.setText(sp);
		
		arrowDown = getResources().getDrawable(R.drawable.arrow_down_direct);
		arrowUp = getResources().getDrawable(R.drawable.arrow_up_direct);
		// setCompoundDrawables draws a drawable using its bounds, so without these calls the
		// arrows would have no size.
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
		arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
		cardInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each of the two toggles hides an open panel with a down arrow, or opens a closed
				// panel with an up arrow.
				if(cardInfoLayout.getVisibility() == View.VISIBLE){
					cardInfoLayout.setVisibility(View.GONE);
					cardInfo.setCompoundDrawables(null, null, arrowDown, null);
				}else{
					cardInfoLayout.setVisibility(View.VISIBLE);
					cardInfo.setCompoundDrawables(null, null, arrowUp, null);
				}
				
			}
		});
		onekeyRegist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onekeyRegistLayout.getVisibility() == View.VISIBLE){
					onekeyRegistLayout.setVisibility(View.GONE);
					onekeyRegist.setCompoundDrawables(null, null, arrowDown, null);
				}else{
					onekeyRegistLayout.setVisibility(View.VISIBLE);
					onekeyRegist.setCompoundDrawables(null, null, arrowUp, null);
				}
			}
		});
		
		nextStep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The inputs are trimmed, so spaces at either end neither count toward the
					// length checks nor get sent.
					String cardNo = inputCardNo.getText().toString().trim();
					String cardPass = inputCardPass.getText().toString().trim();
					checkTopwayCard(cardNo, cardPass);
			}
		});
		
		backIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		hideOrShowCodeText = (TextView)findViewById(R.id.hide_or_show_code);
		hideOrShowCodeImage = (ImageView)findViewById(R.id.code_hide_or_show_image);
		hideOrShowCodeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOrHideCode();
			}
		});
		findViewById(R.id.sacn_icon).setVisibility(View.VISIBLE);
		
	}
	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {
	}
	 
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// extras are read first because super.onCreate() runs findView(), which needs userName
		Intent it = getIntent();
		userName = it.getStringExtra("phoneNum");
		pwd = it.getStringExtra("password");
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The checks run in order and the first one to fail shows a toast and returns: empty fields
	 * come first, then a 12-character minimum for the card number and a 6-character minimum for
	 * the password.
	 */
	private void checkTopwayCard(final String cardNo, String cardPass) {
		if (cardNo.isEmpty()) {
			IDFToast.makeTextLong(mActivity, "请输入智能卡号");
			return;
		} else if (cardPass.isEmpty()) {
			IDFToast.makeTextLong(mActivity, "请输入智能卡密码");
			return;
		}
		if (cardNo.length() < 12) {
			IDFToast.makeTextLong(mActivity, "请输入正确的智能卡号！");
			return;
		}
		if (cardPass.length() < 6) {
			IDFToast.makeTextLong(mActivity, "密码至少为6位！");
			return;
		}
		
		// The stored time is in seconds, shifted by MyApplication.deltatime just as when it is
		// written below. A value of 0 means there is no lockout.
		long errorTime = (Long) MySharePerfance.getInstance(mActivity).getValue("RegisterErrorTime", "Long");
		long currTime =  System.currentTimeMillis() / 1000 + MyApplication.deltatime;
		// A lockout set at 1000 blocks a check at 1500, because 1000 + 900 = 1900 is later than
		// 1500.
		if(errorTime > 0 && errorTime + 15 * 60 > currTime){
			IDFToast.makeTextShort(mActivity, R.string.login_error_tips);
			return;
		}
		// Once the 900 seconds have passed, the counter and the stored time are cleared, so the
		// user gets five fresh attempts.
		if(errorTime > 0 && errorTime + 15 *60 < currTime){
			errortimes=0;
			MySharePerfance.getInstance(mActivity).putValue("RegisterErrorTime", 0L);
		}
		
		ValidateCombineDeviceParams params = new ValidateCombineDeviceParams(cardNo, cardPass);
		// A null result shows a no-response toast. A ret of 0 means the card and password matched,
		// and any other ret counts as a failure.
		IDFUserCenterAgent.getInstance().validateCombineDevice(params, new RequestListener(){
			@Override
			public void onComplete(BaseJsonBean result) {
				super.onComplete(result);
				if(result != null) {
					if(result.getRet() == 0) {
						IDFLog.e("智能卡号密码验证正确");

						// A phone user's number, password and card go to the activity named by the
						// action resource, and then onBackPressed leaves this screen.
						if(isPhoneUser){
							Intent intent = new Intent();
							intent.setAction(getString(R.string.activity_usermobilevalide));
							intent.putExtra("phoneNum", userName);
							intent.putExtra("password",pwd);
							intent.putExtra("cardNo",cardNo);
							startActivity(intent);
							onBackPressed();
						}else{
							gotoRigisterForEmailUser(cardNo);
						}
						
					} else {
						// Below five, the tip shows the failures so far and the attempts left, so
						// after two failures it gets 2 and 3.
						errortimes++;
						// The counter is not cleared here. Later attempts are refused by the
						// stored-time check until the lockout expires.
						if(errortimes>=5){
							IDFToast.makeTextShort(mActivity, getResources().getString(R.string.login_over_time_tips));
							long  errorTime = System.currentTimeMillis() / 1000 + MyApplication.deltatime;
							MySharePerfance.getInstance(mActivity).putValue("RegisterErrorTime", errorTime);
						}else{
							IDFToast.makeTextShort(mActivity, getResources().getString(R.string.login_error_tips11,errortimes,5-errortimes));
						}
					}
				} else {
					IDFToast.makeTextShort(mActivity, "服务器无响应！");
				}
			}
		});
				
	}
	
	private void showOrHideCode(){
		// Flips between hidden and visible, changing the image, the input type and the label
		// together.
		if(showCode){
			hideOrShowCodeImage.setBackgroundResource(R.drawable.code_hide_back);
			showCode = false;
			// Hiding uses the text class with the password variation. Showing uses the text
			// class with the visible-password variation.
			inputCardPass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);  
			// Puts the cursor after the last character again once the input type has changed.
			inputCardPass.setSelection(inputCardPass.getText().length());  
			hideOrShowCodeText.setText(R.string.hide_code);
		}else{
			hideOrShowCodeImage.setBackgroundResource(R.drawable.code_show_back);
			showCode = true;
			inputCardPass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			inputCardPass.setSelection(inputCardPass.getText().length()); 
			hideOrShowCodeText.setText(R.string.show_code);
		}
	}
	
	private void gotoRigisterForEmailUser(String cardNo){
		// Registers userName, pwd and the checked card number in one request. On success it toasts
		// and leaves, and on failure it shows the server's retInfo and ret code.
		EmailRegistParams params = new EmailRegistParams(userName,pwd,cardNo);
		IDFUserCenterAgent.getInstance().quickRegisterUser(params, new RequestListener() {
			
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if(jsonBean == null){
					IDFToast.makeTextShort(mActivity, "服务器无响应！");
				}else if(jsonBean.getRet() == 0){
					IDFToast.makeTextShort(mActivity,"注册成功");
					onBackPressed();
				}else{
					IDFLog.e("UserRegistActivity",jsonBean.getRetInfo() + "**");
					IDFToast.makeTextShort(mActivity, "注册失败(" + jsonBean.getRetInfo()+jsonBean.getRet()+")");
				}
			}
		});
	}
}
