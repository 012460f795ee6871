/*
 * Lets the user edit a name received under the "username" extra and returns the edited text to the
 * caller as RESULT_OK under the same key. initView reads the extra, sets up the top bar and fills
 * the input field. onClick then clears the field, goes back with no result, or returns the text.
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
import com.galtedex.ott.phone.R;

public class UserNameChanageActiviy extends BaseActivity implements View.OnClickListener{
	
	private ImageView editImage;
	private Button mSubmitBtn;
	private EditText userNameTextView;
	private String userName = "";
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
		userName = intent.getExtras().getString("username");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.change_user_name_layout);
		getData();
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar);
		titleView = (TextView) topbar.findViewById(R.id.back_title_text);
		titleView.setText(R.string.name);
		titleView.setOnClickListener(this);
		titleView.setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);
		topbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_top_background));
		mSubmitBtn = (Button)findViewById(R.id.submit_button);
		mSubmitBtn.setOnClickListener(this);
		userNameTextView = (EditText)findViewById(R.id.user_name);
		userNameTextView.setText(userName);
		editImage = (ImageView) findViewById(R.id.cancel_edit);
		editImage.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		// One listener handles the clear icon, both back controls and submit, and picks the action
		// by view id.
		int id = arg0.getId();
		if (id == R.id.cancel_edit) {
			userNameTextView.setText("");
		} else if (id == R.id.back_title_text || id == R.id.back_btn) {
			onBackPressed();
		} else if (id == R.id.submit_button) {
			// The text is not checked: whatever is in the field, including an empty string, is
			// returned under "username" on the reused starting intent.
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			String userNameTemp = userNameTextView.getText().toString();
			bundle.putString("username", userNameTemp);
			intent.putExtras(bundle);
			// The result is set before going back, so it is already in place when the activity
			// finishes.
			mActivity.setResult(RESULT_OK, intent);
			onBackPressed();
		}
	}

	/**
	 * All view binding happens in initView, so these hooks stay empty.
	 */
	@Override
	protected void findView() throws Exception {
		
	}

	@Override
	protected void setListener() throws Exception {
		
	}

}
