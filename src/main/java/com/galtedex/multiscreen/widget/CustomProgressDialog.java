/*
 * Builds a dialog with the transparent style and the progress layout; the constructor is private,
 * so createDialog is the only way to get one, and it comes already filled with its content.
 */
package com.galtedex.multiscreen.widget;

import android.app.Dialog;
import android.content.Context;

import com.galtedex.ott.phone.R;

/**
 * 请求进行中显示的等待框：转动的进度圈和"请稍候"，按返回键可取消。
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.transparentDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		return dialog;
	}
}
