/*
 * Edits the user's signature. initView loads the usersign extra into an EditText, shows a
 * character counter against 30 and wires the buttons. Submit returns RESULT_OK with the edited
 * text under usersign; the title text and back button leave without calling setResult.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.util.IDFTextUtil;

/**
 * @Package: com.galtedex.dvbott.usercenter.activity
 * @ClassName: UserSignChangeActivity
 * @Description: 签名修改activity
 * 
 */
public class UserSignChangeActivity extends BaseActivity implements View.OnClickListener {

	/** 原来的签名 **/
	private String sign;
	/** 签名输入长度提示 **/
	private TextView inputLengthTip;
	private EditText signEditText;
	private TextView titleView;
	private Button mSubmitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// 获取原来的签名值
		getData();
		// 绘制内容布局
		setContentView(R.layout.user_change_sign_layout);
		// 绘制标题面板
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar);
		titleView = (TextView) topbar.findViewById(R.id.back_title_text);
		titleView.setText(R.string.sign);
		titleView.setOnClickListener(this);
		titleView.setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);
		topbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search_top_background));
		// The counter is filled here only when a signature already exists; otherwise it keeps the
		// layout's text until the first edit.
		inputLengthTip = (TextView) findViewById(R.id.input_length_tip);
		// 显示当前签名长度
		if (!IDFTextUtil.isNull(sign))
			inputLengthTip.setText(sign.length()+"/30");
		mSubmitBtn = (Button) findViewById(R.id.submit_button);
		mSubmitBtn.setOnClickListener(this);
		signEditText = (EditText) findViewById(R.id.user_sign);
		// setText runs before the watcher is attached, so it does not change the counter; for a
		// 12-character signature the counter already reads 12/30 from the line above.
		signEditText.setText(sign);
		signEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the whole text after each change; deleting down to 5 characters, for
				// example, shows 5/30.
				inputLengthTip.setText(s.length() + "/30");
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void getData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getString gives null when the key is absent, and initView's counter check allows for
		// that.
		sign = bundle.getString("usersign");
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.back_title_text || id == R.id.back_btn) {
			this.onBackPressed();
		} else if (id == R.id.submit_button) {
			// 点击“完成”，回传所要修改的签名值
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			String userSign = signEditText.getText().toString();
			bundle.putString("usersign", userSign);
			intent.putExtras(bundle);
			// Submits even if the text is empty or unchanged; the launching intent carries the new
			// usersign back.
			mActivity.setResult(Activity.RESULT_OK, intent);
			this.onBackPressed();
		}
	}

	@Override
	protected void findView() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {
	}

}
