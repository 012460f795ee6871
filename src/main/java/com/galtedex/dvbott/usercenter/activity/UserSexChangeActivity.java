/*
 * Lets the user pick male or female and hands the choice back to the caller. initView reads the
 * current value from the usersex extra and marks the matching row, and a tap on a row changes
 * userSex and moves the mark. Leaving through the title text or the back button always returns
 * RESULT_OK with userSex, so an unchanged value goes back as it came in.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.ott.phone.R;

/**
 * @Package: com.galtedex.dvbott.usercenter.activity
 * @ClassName: UserSexChangeActivity
 * @Description: 性别选择Activity
 * 
 */
public class UserSexChangeActivity extends BaseActivity implements
		View.OnClickListener {

	/** 性别选择：1：男；2：女；其他：不显示 **/
	private int userSex = -1;
	private TextView titleView;
	private ImageView maleSelect;
	private ImageView femaleSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.back_title_text || id == R.id.back_btn) {
			// 点击“性别”，回传所选择的性别值
			confirmedChange();
		} else if (id == R.id.male_layout) {
			// 1 is male and 2 is female, matching the marks drawn in initView.
			userSex = 1;
			maleSelect.setVisibility(View.VISIBLE);
			femaleSelect.setVisibility(View.INVISIBLE);
		} else if (id == R.id.female_layout) {
			userSex = 2;
			maleSelect.setVisibility(View.INVISIBLE);
			femaleSelect.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reuses the launching intent, so its other extras travel back too, and puts the current
	 * choice under usersex before leaving.
	 */
	protected void confirmedChange() {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("usersex", userSex);
		intent.putExtras(bundle);
		mActivity.setResult(Activity.RESULT_OK, intent);
		this.onBackPressed();
	}

	@Override
	protected void findView() throws Exception {

	}

	@Override
	protected void initView() {
		// 获取原来的性别值
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing usersex key gives -1. That value, like any other besides 1 or 2, falls to the
		// branch below that hides both marks.
		userSex = bundle.getInt("usersex", -1);
		// 绘制内容布局
		setContentView(R.layout.user_change_sex_layout);
		// 绘制标题面板
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar);
		titleView = (TextView) topbar.findViewById(R.id.back_title_text);
		titleView.setText(R.string.user_gender);
		titleView.setOnClickListener(this);
		titleView.setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);
		topbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search_top_background));
		// 绘制内容栏
		findViewById(R.id.male_layout).setOnClickListener(this);
		findViewById(R.id.female_layout).setOnClickListener(this);
		maleSelect = (ImageView) findViewById(R.id.male_selected);
		femaleSelect = (ImageView) findViewById(R.id.female_selected);
		// 绘制性别选择
		if (userSex == 1) {
			maleSelect.setVisibility(View.VISIBLE);
			femaleSelect.setVisibility(View.INVISIBLE);
		} else if (userSex == 2) {
			maleSelect.setVisibility(View.INVISIBLE);
			femaleSelect.setVisibility(View.VISIBLE);
		} else {
			maleSelect.setVisibility(View.INVISIBLE);
			femaleSelect.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void setListener() throws Exception {
	}

}
