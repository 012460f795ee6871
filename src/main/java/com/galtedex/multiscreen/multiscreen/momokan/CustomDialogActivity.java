/*
 * Builds its dialog layout in code: a message view filled from the "msg" extra and a single OK
 * button. Only that button returns RESULT_OK; leaving with back gives the caller the default
 * RESULT_CANCELED.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 摸摸看断开时的提示框(对话框样式)：显示intent中"msg"的文字，确定按钮关闭它并返回结果，
 * ReflectionActivity收到结果后退出。
 */
public class CustomDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView msg = new TextView(this);
		// Framework ids let the two views be found without any layout resource.
		msg.setId(android.R.id.message);
		msg.setText(getIntent().getStringExtra("msg"));
		layout.addView(msg);
		Button ok = new Button(this);
		ok.setId(android.R.id.button1);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		setResult(RESULT_OK);
		finish();
	}
}
