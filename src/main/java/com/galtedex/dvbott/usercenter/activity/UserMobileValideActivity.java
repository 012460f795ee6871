/*
 * This is the last step of registering with a mobile number. It takes the number, password and
 * card number from its intent, requests a verification code as soon as it is created, and
 * registers using the code the user types. A Handler countdown, reset to 120 seconds after each
 * successful send, keeps the resend link disabled until it runs out. The number can be changed on
 * an edit screen, started by the action named in activity_usermobilechange with request code
 * CHANGE_PHONE, which returns the new number under "usermobile". After a successful registration
 * the screen goes back and logs in with the same number and password.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.tianwei.requestparameters.MobileRegisterParams;
import com.galtedex.transport.tianwei.requestparameters.SendValidCodeParams;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

public class UserMobileValideActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView phoneNumTv;
	private ImageButton editPhoneNum;
	private TextView sendAgain;
	private EditText inputCode;
	private Button registCommit;
	private ImageView backIcon;
	private String phoneNum;
	private String password;
	private String cardNo;
	private TextView willUnuseTv;
	/**
	 * Seconds left before another code may be requested. It is set to 120 after each successful
	 * send and to 0 when the number is changed.
	 */
	private int timeNum=120;
	/**
	 * Message code for one countdown tick; the handler ignores any other what value.
	 */
	public static final int MINUS_TIME=1;
	// counts down once per second until the code can be requested again
	Handler handler=new Handler()
	{
		// Each tick lowers timeNum by one. While the result is above zero, it queues the next tick
		// one second later, shows the seconds left and greys out the resend link. Otherwise it
		// clears the hint, restores the link colour and queues nothing more. For example, after a
		// send the ticks show 119, 118 and so on down to 1, and the tick that reaches 0 ends the
		// loop.
		public void handleMessage(Message msg) {
			if(msg.what==MINUS_TIME)
			{
				timeNum--;
				if(timeNum>0)
				{
					sendEmptyMessageDelayed(MINUS_TIME, 1000);
					willUnuseTv.setText(getResources().getString(R.string.will_inuseful, String.valueOf(timeNum)));
					sendAgain.setTextColor(getResources().getColor(R.color.lightgray));
					sendAgain.setClickable(false);
				}
				else
				{
					willUnuseTv.setText("");
					sendAgain.setTextColor(getResources().getColor(R.color.fly_theme_color1));
					sendAgain.setClickable(true);
				}
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent writes to phoneNumTv, so findView must already have bound the views by the
		// time super.onCreate returns.
		handleIntent();
	}

	@Override
	protected void findView() throws Exception {
		setContentView(R.layout.mobile_valid_code);
		phoneNumTv = (TextView) this.findViewById(R.id.mobile_valid_show_phoneNum);
		editPhoneNum=(ImageButton) this.findViewById(R.id.edit_phoneNum);
		inputCode = (EditText) this.findViewById(R.id.mobile_invalid_input_code);
		sendAgain = (TextView) this.findViewById(R.id.mobile_invalid_sendagain);
		registCommit = (Button) this.findViewById(R.id.mobile_invalid_regist_commit);
		RelativeLayout topBar = (RelativeLayout) this.findViewById(R.id.topway_mobile_valid_title);
		willUnuseTv=(TextView) this.findViewById(R.id.will_unuse);
		TextView title = (TextView) topBar.findViewById(R.id.topway_usercenter_title_text);
		title.setText(this.getResources().getString(R.string.regist));
		registCommit.setOnClickListener(this);
		sendAgain.setOnClickListener(this);
		editPhoneNum.setOnClickListener(this);
		backIcon = (ImageView) topBar.findViewById(R.id.topway_usercenter_title_back_icon);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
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
	 * The extras are copied into fields that doRegist and the resend link use later. A code is
	 * then requested right away, without any user action.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phoneNum");
		password = intent.getStringExtra("password");
		cardNo = intent.getStringExtra("cardNo");
		phoneNumTv.setText(phoneNum);
		sendMobileMsg(phoneNum);
	}

	private void sendMobileMsg(String phoneNum) {
		SendValidCodeParams params = new SendValidCodeParams();
		params.setMobile(phoneNum);
		params.setCodeType("0");
		IDFUserCenterAgent.getInstance().sendValidCode(params, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// Any queued tick is removed before a new one is queued, so repeated sends do not
				// run two countdowns at the same time. timeNum is reset to 120 for the new
				// countdown.
				if (jsonBean.getRet() == 0) {
					IDFToast.makeTextShort(UserMobileValideActivity.this,"验证信息已发送，请注意查收");
					handler.removeMessages(MINUS_TIME);
					handler.sendEmptyMessageDelayed(MINUS_TIME, 1000);
					timeNum=120;
				} else {
					IDFToast.makeTextShort(UserMobileValideActivity.this,"验证信息发送失败/"+jsonBean.getRetInfo());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				IDFLog.d("sendMobileMsg", "******onStart********");
			}

			@Override
			public void onError(IDFError error) {
				// A transport error only shows the error text; no countdown starts, so resend
				// stays available.
				super.onError(error);
				IDFLog.e("sendMobileMsg", "******onError********");
				Toast.makeText(mActivity, "" + error.getRetInfo(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Registers with the current phoneNum, which may have been replaced in onActivityResult,
	 * together with the password and card number from the intent and the code the user entered.
	 */
	private void doRegist(final String validCode) {
		MobileRegisterParams params = new MobileRegisterParams(phoneNum, password, validCode,cardNo);
		IDFUserCenterAgent.getInstance().mobileRegister(params, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (jsonBean.getRet() == 0) {
					IDFToast.makeTextShort(mActivity, "注册成功");
					// Goes back first, then logs in with the same number and password that were
					// just registered.
					onBackPressed();
					IDFManager.loginWithUserNameAndCode(mActivity, null, phoneNum,password);
				} else {
					// The failure toast adds the server's retInfo and the numeric ret code.
					IDFToast.makeTextShort(mActivity, "注册失败("+jsonBean.getRetInfo()+jsonBean.getRet()+")");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mobile_invalid_regist_commit) {
			String validCode = inputCode.getText().toString();
			// An empty code is rejected here, and no registration request is sent.
			if (validCode == null || validCode.equals("")) {
				IDFToast.makeTextShort(mActivity, "验证码不能为空");
			} else {
				doRegist(validCode);
			}
		} else if (v.getId() == R.id.mobile_invalid_sendagain) {
			// The countdown makes this link unclickable while it runs, so a resend is possible
			// only after it ends or after the number is changed.
			sendMobileMsg(phoneNum);
		}else if(v.getId()==R.id.edit_phoneNum)
		{
			IDFLog.d("xxxx", "xxxxxxxxxxx");
			// The current number is sent under "usermobile", and the edited number comes back
			// under the same key in onActivityResult.
			Intent userMobileIntent = new Intent();
			userMobileIntent.setAction(getString(R.string.activity_usermobilechange));
			Bundle userMobileBundle = new Bundle();
			userMobileBundle.putString("usermobile", phoneNum);
			userMobileIntent.putExtras(userMobileBundle);
			startActivityForResult(userMobileIntent, CHANGE_PHONE);
		}
	}
	/**
	 * Request code that links the edit-number launch in onClick to its result in onActivityResult.
	 */
	private static final int CHANGE_PHONE=29;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an edit confirmed with RESULT_OK changes the number; a plain back press keeps the
		// old one. The new number gets no code until the user taps resend.
		if (resultCode == RESULT_OK && requestCode == CHANGE_PHONE){
			phoneNum = data.getExtras().getString("usermobile");
			phoneNumTv.setText(phoneNum);
			// a changed number may request a new code right away
			timeNum=0;
			sendAgain.setTextColor(getResources().getColor(R.color.fly_theme_color1));
			sendAgain.setClickable(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes queued ticks so the handler does not update views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
