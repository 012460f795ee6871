/*
 * Shows a notice with the given theme; the layout is set in onCreate, so the OK button exists only
 * once the dialog is first shown, and tapping it dismisses the dialog.
 */
package com.galtedex.multiscreen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galtedex.ott.phone.R;

/**
 * 第一次推送到电视播放时的提示：之后请用机顶盒遥控播放。点"知道了"关闭。
 */
public class FirstDLNADialog extends Dialog {

	public FirstDLNADialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_dlna_dialog);
		findViewById(R.id.bt_first_dlna_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
