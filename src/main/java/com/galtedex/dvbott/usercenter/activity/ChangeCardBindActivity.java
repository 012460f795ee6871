/*
 * Sends a new smart-card number for the signed-in user to the user-center service and reports the
 * result. onCreate builds the whole screen itself, and the submit button calls startChangeCard.
 * That method builds the request from the Session name and password plus the typed number and
 * handles the reply in a listener. On success the activity goes back; on failure it stays open and
 * shows a toast with the server's reason.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.tianwei.requestparameters.ChangeCardNumParams;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

public class ChangeCardBindActivity extends BaseActivity {
	private EditText inputCard;
	private EditText inputPass;
	private Button submit;
	private ImageView backIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_account_bind);
		inputCard = (EditText) findViewById(R.id.change_account_bind_input_card);
		inputPass = (EditText) findViewById(R.id.change_account_bind_input_pass);
		submit = (Button) findViewById(R.id.change_account_bind_submiit);

		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topway_change_account_bind_title);
		TextView title = (TextView) topBar
				.findViewById(R.id.topway_usercenter_title_text);
		title.setText(getResources().getString(
				R.string.account_bind_btn_text_change));

		backIcon = (ImageView) topBar
				.findViewById(R.id.topway_usercenter_title_back_icon);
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
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startChangeCard();
			}
		});
		// findView is empty in this class, so this call has no effect, and any exception it threw
		// would only be printed.
		try {
			findView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The number is read once, when the button is pressed, and held in a final local. The listener
	 * therefore saves exactly the value that was sent, even if the field is edited while the
	 * request is in flight. The text goes out as typed, without trimming.
	 */
	public void startChangeCard() {
		ChangeCardNumParams params = new ChangeCardNumParams();
		params.setUserName(Session.getInstance().getUserName());
		final String cardNum = inputCard.getText().toString();
		params.setBindDeviceno(cardNum);
		params.setPasswd(Session.getInstance().getPassWord());
		IDFUserCenterAgent.getInstance().changeCardNum(params,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						// A ret of 0 is the only success case. Any other value leaves the user on
						// this screen and puts getRetInfo inside the failure toast's parentheses:
						// ret 1 with info X gives a toast ending in (X).
						if (jsonBean.getRet() == 0) {
							IDFToast.makeTextShort(ChangeCardBindActivity.this,
									"绑定智能卡成功");
							// Saving the new number in Session is what lets AccountBindActivity
							// show it in its onResume after onBackPressed returns there. The number
							// saved is the one that was sent in the request.
							Session.getInstance().getUserInfo()
									.setBindDeviceNo(
											cardNum);
							onBackPressed();
						} else {
							IDFLog.e(jsonBean.getRetInfo() + "^^^^^^^^");
							IDFToast.makeTextShort(ChangeCardBindActivity.this,
									"绑定智能卡失败(" + jsonBean.getRetInfo() + ")");
						}
					}
				});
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

}
