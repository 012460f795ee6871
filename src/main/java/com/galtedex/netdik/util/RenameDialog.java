/*
 * Shows one dialog in one of three modes chosen by type: rename (input prefilled with the old
 * name), add folder (old name shown only as a hint) or delete (input hidden, old name shown as the
 * prompt). onCreate builds the views once, and show re-applies the mode settings on each display.
 * A text watcher keeps confirm enabled only while the input is non-empty. Confirm hands the text
 * and stored Content to the caller's OnCustomDialogListener, then clears the input, hides the
 * keyboard and dismisses. setOldContent and setOldName let one instance be reused for another
 * item.
 */
package com.galtedex.netdik.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.netdik.constant.Constant;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.util.IDFTextUtil;

public class RenameDialog extends Dialog implements View.OnClickListener {

	private LinearLayout editbg;
	private EditText inputEdit;// 输入框
	private TextView deleteTip;// 删除提示
	private TextView titleText;// 标题
	private String title;// 标题的内容
	private Button cancelBtn;// 取消按钮
	private Button confirmBtn;// 确认按钮
	private TextView subTitle;// 副标题（ 只用于新增文件夹和重命名）
	private TextWatcher textWatcher;
	private String oldName;// 旧名称
	private Content oldContent;// 旧内容
	private Context context;
	private int type;// 弹窗类型

	public RenameDialog(Context context, String title, String oldName, int type,
			OnCustomDialogListener customListener) {
		super(context);
		this.title = title;
		this.customListener = customListener;
		this.oldName = oldName;
		this.type = type;
		this.context=context;
	}
	/**
	 * Takes the name from the Content, so oldContent must not be null; the name-only constructor
	 * leaves oldContent null, and that null is what confirm then passes to the listener.
	 */
	public RenameDialog(Context context, String title,Content oldContent,int type,OnCustomDialogListener customListener){
		super(context);
		this.title = title;
		this.customListener = customListener;
		this.oldContent=oldContent;
		this.oldName=oldContent.getContentName();
		this.type=type;
		this.context=context;
	}

	/**
	 * 弹出外部实现的接口与dialog的关联类
	 */
	private OnCustomDialogListener customListener;

	/**
	 * 外部自己实现的接口，用于实现获取dialog上控件的值
	 */
	public interface OnCustomDialogListener {
		/**
		 * Receives the input text and the Content given to the dialog; in delete mode the input is
		 * hidden and this class never fills it.
		 */
		public void backString(String inputText,Content content);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.netdisk_dialog);
		inputEdit = (EditText) findViewById(R.id.delete_edit);
		deleteTip = (TextView) findViewById(R.id.delete_tip);

		// 初始化标题
		titleText = (TextView) findViewById(R.id.dialog_title);
		titleText.setText(title);
		titleText.setTextColor(context.getResources().getColor(R.color.black));
		// 设置输入框内容
		subTitle = (TextView) findViewById(R.id.dialog_sub_title);
		editbg = (LinearLayout) findViewById(R.id.delete_input_layout);
		// 按弹窗类型设置
		if (type == Constant.DIALOG_RENAME) {
			subTitle.setText(R.string.netdisk_dialog_rename_tips);
			subTitle.setVisibility(View.VISIBLE);
			inputEdit.setText(oldName);
			// Places the cursor after the last character, so "report.txt" puts it at 10.
			inputEdit.setSelection(oldName.length());
			deleteTip.setVisibility(View.GONE);
			editbg.setBackgroundResource(R.drawable.netdisk_search_bg);
		} else if (type == Constant.DIALOG_ADDFOLDER) {
			subTitle.setText(R.string.netdisk_dialog_addfolder_tips);
			subTitle.setVisibility(View.VISIBLE);
			inputEdit.setHint(oldName);
			inputEdit.setSelection(0);
			deleteTip.setVisibility(View.GONE);
			editbg.setBackgroundResource(R.drawable.netdisk_search_bg);
		} else if (type == Constant.DIALOG_DELETE) {
			inputEdit.setVisibility(View.GONE);
			deleteTip.setVisibility(View.VISIBLE);
			deleteTip.setText(oldName);
			editbg.setBackgroundResource(R.color.transparent);
		}

		// 初始化取消按钮和确认按钮
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);

		// The watcher is added after the text is set above, so onCreate's setText does not toggle
		// confirm; the later setText calls in show and onClick do.
		textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					confirmBtn.setEnabled(true);
					confirmBtn.setTextColor(context.getResources().getColor(R.color.netdisk_blue_dialog_front));
				} else if (s.length() == 0) {
					confirmBtn.setEnabled(false);
					confirmBtn.setTextColor(context.getResources().getColor(R.color.black_overlay));
				}
			}
		};
		// 输入监听
		inputEdit.addTextChangedListener(textWatcher);

	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		int id = v.getId();
		// 取消按钮监听
		if (id == R.id.cancel_btn) {
			// 取消之后隐藏软键盘,并取消dialog
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			dismiss();
		// 确定按钮监听
		} else if (id == R.id.confirm_btn) {
			// The listener is called before the input is cleared, so it receives the typed text;
			// the clearing then fires the watcher and disables confirm for the next display.
			customListener.backString(inputEdit.getText().toString(),oldContent);
			// 点击确认之后清空输入框
			inputEdit.setText("");
			// 确认之后隐藏软键盘,并取消dialog
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			dismiss();
		}
	}

	@Override
	public void show() {
		// On first display super.show runs onCreate, so the views used below already exist; the
		// mode settings are repeated so that a reused dialog picks up a name set by setOldName or
		// setOldContent.
		super.show();
		// 按弹窗类型设置
		if (type == Constant.DIALOG_RENAME) {
			if (!IDFTextUtil.isNull(oldName)) {
				inputEdit.setText(oldName);
				inputEdit.setSelection(oldName.length());
			}
			deleteTip.setVisibility(View.GONE);
			
		} else if (type == Constant.DIALOG_ADDFOLDER) {
			if (!IDFTextUtil.isNull(oldName)) {
				// Clearing fires the watcher, which leaves confirm disabled until the user types a
				// folder name.
				inputEdit.setText("");
				inputEdit.setHint(oldName);
				inputEdit.setSelection(0);
			}
			deleteTip.setVisibility(View.GONE);
		} else if (type == Constant.DIALOG_DELETE) {
			deleteTip.setVisibility(View.VISIBLE);
			deleteTip.setText(oldName);
			// Delete mode has no visible input for the watcher to react to, so confirm is enabled
			// directly.
			confirmBtn.setEnabled(true);
		}
	}
	/**
	 * 不更改启动重命名的时候需要重设内容
	 */
	public void setOldContent(Content oldContent){
		this.oldContent=oldContent;
		this.oldName=oldContent.getContentName();
	}
	/**
	 * 重设弹出框标识名称
	 */
	public void setOldName(String name){
		this.oldName=name;
	}

}
