/*
 * Lets the user edit a mobile number received under the "usermobile" extra and returns the edited
 * value to the caller as an activity result under the same key. initView reads the extra, sets up
 * the top bar and fills the input field. onClick then clears the field, goes back with no result,
 * or checks the number and returns it.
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
import com.galtedex.dvbott.util.StringUtils;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;

public class UserMobileChangeActivity extends BaseActivity implements View.OnClickListener{
	
	private Button mSubmitBtn;
	private EditText userMobileTextView;
	private ImageView editImage;
	private String userMobile = "";
	private TextView titleView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The starting intent must carry extras, because getExtras() is used without a null check; the
	 * value read here becomes the input's initial text.
	 */
	private void getData(){
		Intent intent = getIntent();
		userMobile = intent.getExtras().getString("usermobile");
	}

	@Override
	protected void initView() {
		// Must run before the field is filled below, or the input would show the default empty
		// string instead of the caller's number.
		getData();
		setContentView(R.layout.user_change_mobile);
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar);
		titleView = (TextView) topbar.findViewById(R.id.back_title_text);
		titleView.setText(R.string.mobile);
		titleView.setOnClickListener(this);
		titleView.setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);
		topbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_top_background));
		mSubmitBtn = (Button)findViewById(R.id.submit_button);
		mSubmitBtn.setOnClickListener(this);
		userMobileTextView = (EditText)findViewById(R.id.user_mobile);
		userMobileTextView.setText(userMobile);
		editImage = (ImageView) findViewById(R.id.cancel_edit);
		editImage.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		// A single listener serves the clear icon, both back controls and the submit button, and
		// picks the action by view id.
		int id = arg0.getId();
		if (id == R.id.cancel_edit) {
			userMobileTextView.setText("");
		} else if(id == R.id.back_title_text || id == R.id.back_btn){
			onBackPressed();
		} else if(id == R.id.submit_button){
			String userMobileTemp = userMobileTextView.getText().toString();
			// an empty number is accepted; a non-empty one must be a valid mobile number
			if(userMobileTemp.length() != 0 && !StringUtils.isMobileNO(userMobileTemp)){
				IDFToast.makeTextShort(mActivity, R.string.please_input_right_phone_number);
			} else {
				// The starting intent is reused as the result, and the edited text overwrites its
				// "usermobile" extra. For example, clearing the field and submitting returns ""
				// rather than the old number.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("usermobile", userMobileTemp);
				intent.putExtras(bundle);
				// The result is set before going back, so it is already in place when the activity
				// finishes and the caller gets RESULT_OK with the new number.
				mActivity.setResult(RESULT_OK, intent);
				onBackPressed();
			}
		}
	}

	/**
	 * Views are bound and listeners attached in initView, so these hooks stay empty.
	 */
	@Override
	protected void findView() throws Exception {
		
	}

	@Override
	protected void setListener() throws Exception {
		
	}

}
