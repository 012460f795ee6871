/*
 * Lets the user edit an email address passed in the launch intent under "usermail" and returns the
 * edited value to the caller. initView reads the address, builds the view and fills the field. The
 * submit button checks the input; if it is accepted, it sets RESULT_OK with the new address under
 * the same key and goes back.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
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

public class UserChangeMailActivity extends BaseActivity implements View.OnClickListener
{

	private String userMail = "";
	private EditText userChangeMailTextView;
	private TextView titleView;
	private Button mSubmitBtn;
	private ImageView editImage;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	private void getData()
	{
		Intent intent = getIntent();
		// getExtras() must be non-null, so callers have to start this screen with the "usermail"
		// extra.
		userMail = intent.getExtras().getString("usermail");
	}

	@Override
	protected void initView()
	{
		// The address is read before the layout is built so the field can be filled with it just
		// below.
		getData();
		setContentView(R.layout.user_change_mail_layout);
		RelativeLayout topbar = (RelativeLayout) this.findViewById(R.id.top_bar);
		titleView = (TextView) topbar.findViewById(R.id.back_title_text);
		titleView.setText(R.string.mail);
		titleView.setOnClickListener(this);
		titleView.setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);

		mSubmitBtn = (Button) this.findViewById(R.id.submit_button);
		mSubmitBtn.setOnClickListener(this);
		userChangeMailTextView = (EditText) this.findViewById(R.id.user_mail);
		userChangeMailTextView.setText(userMail);
		editImage = (ImageView) this.findViewById(R.id.cancel_edit);
		editImage.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0)
	{
		int id = arg0.getId();

		if (id == R.id.cancel_edit)
		{
			// Clears only the field; nothing is returned until submit.
			userChangeMailTextView.setText("");
		} else if (id == R.id.back_title_text || id == R.id.back_btn)
		{
			this.onBackPressed();
		} else if ( id == R.id.submit_button)
		{
			String userMailTemp = userChangeMailTextView.getText().toString();

			// an empty address is accepted, otherwise it has to be valid
			if (userMailTemp.length() != 0 && !StringUtils.checkEmail(userMailTemp))
			{
				IDFToast.makeTextShort(mActivity, R.string.please_input_right_email_address);

			} else
			{
				// The launching intent is reused, so the result carries its original extras with
				// "usermail" replaced by the new value; an empty field returns "usermail" as "".
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("usermail", userMailTemp);
				intent.putExtras(bundle);
				// The result is set before onBackPressed so the caller receives it when this
				// screen closes.
				mActivity.setResult(Activity.RESULT_OK, intent);
				this.onBackPressed();
			}

		}

	}

	@Override
	protected void findView() throws Exception
	{

	}

	@Override
	protected void setListener() throws Exception
	{

	}

}
