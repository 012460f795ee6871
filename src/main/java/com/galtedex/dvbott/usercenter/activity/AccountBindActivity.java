/*
 * Shows the signed-in user's name and bound card number, both read from Session, and leads on to
 * the card-change screen. findView inflates the layout and wires the back controls and the bind
 * button. onResume then refills both fields from Session each time the screen returns to the
 * front, so a number changed on another screen shows up on return.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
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

public class AccountBindActivity extends BaseActivity {

	private EditText inputUserName;

	private EditText inputCardNo;

	private Button accountBindBtn;

	private ImageView backIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() throws Exception {
		setContentView(R.layout.account_bind_layout);
		inputUserName = (EditText) findViewById(R.id.account_bind_input_username);
		inputCardNo = (EditText) findViewById(R.id.account_bind_input_cardno);
		accountBindBtn = (Button) findViewById(R.id.account_bind_set_new_pass_commit);

		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topway_account_bind_title);
		TextView title = (TextView) topBar
				.findViewById(R.id.topway_usercenter_title_text);
		title.setText(getResources().getString(R.string.account_bind_btn_text));

		backIcon = (ImageView) topBar
				.findViewById(R.id.topway_usercenter_title_back_icon);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The back icon and the separate back text both lead to onBackPressed, so either one
		// closes the screen.
		findViewById(R.id.topway_usercenter_back_text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		accountBindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindAccount();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refilling here rather than in findView keeps the fields in step with Session on every
		// resume. It needs findView to have assigned both fields first, and getUserInfo to return
		// an object.
		inputUserName.setText(Session.getInstance().getUserName());
		inputCardNo.setText(Session.getInstance().getUserInfo()
				.getBindDeviceNo());
	}

	@Override
	protected void initView() throws Exception {
	}

	@Override
	protected void setListener() throws Exception {

	}

	/**
	 * Opens the change screen through an implicit intent whose action string comes from a
	 * resource, then plays the exit animation through changeViewOutAnim. No finish call is made,
	 * so this screen stays beneath the new one and is resumed when that one goes back.
	 */
	private void bindAccount() {
		Intent intent = new Intent();
		intent.setAction(getResources().getString(
				R.string.activity_changebindcard));
		startActivity(intent);
		changeViewOutAnim(mActivity);
	}

}
